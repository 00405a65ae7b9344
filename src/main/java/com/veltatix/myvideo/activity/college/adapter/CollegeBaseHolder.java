/*
 * Base holder for feed items: it finds the shared author, time and text views and inflates each
 * subclass's media layout into the item's media frame.
 */
package com.veltatix.myvideo.activity.college.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.myvideo.R;

/**
 * Holder of one feed item (item_college_base): author, time and text, and below them the item
 * type's own layout (getLayoutId(), none when 0), inflated into the base view before the
 * subclass looks up its views.
 */
public abstract class CollegeBaseHolder extends RecyclerView.ViewHolder {
    public TextView tv_content;
    public TextView tv_time;
    public TextView tv_name;
    public ImageView iv_avatar;

    public CollegeBaseHolder(View itemView) {
        super(itemView);
        tv_content = itemView.findViewById(R.id.tv_content);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_name = itemView.findViewById(R.id.tv_name);
        iv_avatar = itemView.findViewById(R.id.iv_avatar);
        // getLayoutId runs inside this constructor, before the subclass's fields are set, so it
        // must return a constant that needs none of them; 0 means the item has no media part.
        if (getLayoutId() != 0) {
            ViewGroup media = itemView.findViewById(R.id.fl_college_media);
            // Attached to the frame at once, so the subclass can find the inflated views through
            // itemView after super returns.
            LayoutInflater.from(itemView.getContext()).inflate(getLayoutId(), media, true);
        }
    }

    abstract int getLayoutId();
}
