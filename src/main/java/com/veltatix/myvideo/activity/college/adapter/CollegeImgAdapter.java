/*
 * Shows a post's image URLs as grid thumbnails, and tapping one opens the full-screen preview of
 * the whole list at that image. The list is kept by reference and replaced wholesale by
 * refreshData, which CollegeAdapter calls when a recycled grid row is bound to another post.
 */
package com.veltatix.myvideo.activity.college.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.utils.ImageLoader;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.college.PreImageActivity;

import java.util.ArrayList;
import java.util.List;

public class CollegeImgAdapter extends RecyclerView.Adapter<CollegeImgAdapter.ImageHolder>{
    Context mContext;
    List<String> mList;
    public CollegeImgAdapter(Context context, List<String> data) {
        mContext = context;
        mList = data;
        // No RecyclerView observes the adapter yet at construction; the list is read once
        // setAdapter attaches it.
        notifyDataSetChanged();
    }

    public void refreshData(List<String> data) {
        mList = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_college_img, parent, false);
        return new ImageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        ImageLoader.loadUrl(mContext, mList.get(position), holder.iv_image);
        // The bound position is captured, so the preview opens on the tapped image; the cast
        // requires mList to be an ArrayList.
        holder.iv_image.setOnClickListener(v -> {
            PreImageActivity.open(mContext, (ArrayList<String>) mList, position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no thumbnails.
        return mList == null? 0: mList.size();
    }

    protected static class ImageHolder extends RecyclerView.ViewHolder{
        ImageView iv_image;

        public ImageHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
        }
    }
}
