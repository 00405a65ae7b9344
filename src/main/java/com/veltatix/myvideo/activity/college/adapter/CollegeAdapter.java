/*
 * Feeds a RecyclerView of posts that each show a name, avatar, time and title, plus an optional
 * video cover, single image or image grid. getItemViewType picks the kind from each item's data.
 * onCreateViewHolder wraps one shared base layout in the matching holder subclass.
 * onBindViewHolder fills the common fields and then casts the holder by the same type to fill its
 * extra view. refreshData and loadMore both write the shared mList.
 */
package com.veltatix.myvideo.activity.college.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.util.ScreenUtils;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.college.PreImageActivity;
import com.veltatix.myvideo.activity.college.PreVideoActivity;
import com.veltatix.myvideo.activity.college.vo.CollegeVo;

import java.util.ArrayList;
import java.util.List;

public class CollegeAdapter extends RecyclerView.Adapter<CollegeBaseHolder> {
    private List<CollegeVo> mList;
    /**
     * View type codes; getItemViewType returns them, and both onCreateViewHolder and
     * onBindViewHolder use them, so the cast in onBindViewHolder matches the holder class created
     * for that type.
     */
    private static final int ITEM_TEXT = 0;
    private static final int ITEM_VIDEO = 1;
    private static final int ITEM_SINGLE_PIC = 2;
    private static final int ITEM_GRID = 3;

    private Context mContext;
    public CollegeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list by reference, so a later loadMore appends into this same list object.
     */
    public void refreshData(List<CollegeVo> data) {
        mList = data;
        notifyDataSetChanged();
    }

    /**
     * Notifies only the appended range; with 10 items shown and 5 loaded, start is 10 and the call
     * is notifyItemRangeInserted(10, 5). When nothing was set yet, start stays 0. data must be
     * non-null because its size is read.
     */
    public void loadMore(List<CollegeVo> data) {
        int start = 0;
        if (mList == null) {
            mList = data;
        } else {
            start = mList.size();
            mList.addAll(data);
        }
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * Video is checked first, so an item with a video URL and three images is ITEM_VIDEO. One
     * image gives ITEM_SINGLE_PIC and two or more give ITEM_GRID. A null or empty image list with
     * no video falls through to ITEM_TEXT.
     */
    @Override
    public int getItemViewType(int position) {
        CollegeVo collegeVo = mList.get(position);
        if (!TextUtils.isEmpty(collegeVo.getVideoUrl())) {//加载视频
            return ITEM_VIDEO;
        }
        if (collegeVo.getImageUrl() != null && collegeVo.getImageUrl().size() > 0) {//加载图片
            if (collegeVo.getImageUrl().size() == 1) {
                return ITEM_SINGLE_PIC;
            } else {
                return ITEM_GRID;
            }
        }
        return ITEM_TEXT;
    }

    @NonNull
    @Override
    public CollegeBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type inflates the same item_college_base layout; only the holder subclass wrapped
        // around it differs.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_college_base, parent, false);
        switch (viewType) {
            case ITEM_VIDEO:{
                return new CollegeVideoHolder(view);
            }
            case ITEM_SINGLE_PIC:{
                return new CollegeSingleImgHolder(view);
            }
            case ITEM_GRID:{
                return new CollegeGridHolder(view);
            }
            default:{
                // Text-only posts get an anonymous base holder whose getLayoutId returns 0 and
                // which has no extra view to fill.
                return new CollegeBaseHolder(view) {
                    @Override
                    int getLayoutId() {
                        return 0;
                    }
                };
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CollegeBaseHolder holder, int position) {
        CollegeVo collegeVo = mList.get(position);
        holder.tv_content.setText(collegeVo.getTitle());
        holder.tv_time.setText(collegeVo.getCreateTime());
        holder.tv_name.setText(collegeVo.getName());
        ImageLoader.loadUrl(mContext, collegeVo.getHeadUrl(), holder.iv_avatar);
        // The type is recomputed from the item itself, which is what makes the casts below match
        // the holder built for this position.
        int viewType = getItemViewType(position);
        if (viewType == ITEM_SINGLE_PIC) {
            CollegeSingleImgHolder singleImgHolder = (CollegeSingleImgHolder) holder;
            ImageLoader.loadUrl(mContext, collegeVo.getImageUrl().get(0), singleImgHolder.iv_single_img);
            // The listener is set again on every bind, so a recycled holder opens the images of
            // its current item rather than the one it showed before.
            singleImgHolder.iv_single_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the preview at index 0; the cast needs the image list object to be an
                    // ArrayList.
                    PreImageActivity.open(mContext, (ArrayList<String>) collegeVo.getImageUrl(), 0);
                }
            });
        } else if (viewType == ITEM_VIDEO) {
            CollegeVideoHolder videoHolder = (CollegeVideoHolder) holder;
            ImageLoader.loadUrl(mContext, collegeVo.getCoverUrl(), videoHolder.iv_thumb);
            videoHolder.iv_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreVideoActivity.open(mContext, collegeVo.getVideoUrl(), collegeVo.getCoverUrl());
                }
            });
        } else if (viewType == ITEM_GRID) {
            CollegeGridHolder gridHolder = (CollegeGridHolder) holder;
            // Exactly 4 images lay out as 2 columns (2x2); any other count of 2 or more uses 3
            // columns.
            int spanCount = collegeVo.getImageUrl().size() == 4? 2: 3;
            ViewGroup.LayoutParams params = gridHolder.pic_recycler.getLayoutParams();
            // Each column is given 72dp, so 4 images make the grid 144dp wide and 5 images make it
            // 216dp wide.
            params.width = ScreenUtils.dp2px(mContext, 72 * spanCount);
            gridHolder.pic_recycler.setLayoutParams(params);
            // A recycled grid row keeps its layout manager, and only the span count is updated;
            // the cast relies on this method being what installed a GridLayoutManager.
            if (gridHolder.pic_recycler.getLayoutManager() != null) {
                GridLayoutManager layoutManager = (GridLayoutManager) gridHolder.pic_recycler.getLayoutManager();
                layoutManager.setSpanCount(spanCount);
            } else {
                gridHolder.pic_recycler.setLayoutManager(new GridLayoutManager(mContext, spanCount));
            }
            // A recycled row reuses its inner adapter and only swaps in this post's image list.
            if (gridHolder.pic_recycler.getAdapter() != null) {
                CollegeImgAdapter adapter = (CollegeImgAdapter) gridHolder.pic_recycler.getAdapter();
                adapter.refreshData(collegeVo.getImageUrl());
            } else {
                CollegeImgAdapter adapter = new CollegeImgAdapter(mContext, collegeVo.getImageUrl());
                gridHolder.pic_recycler.setAdapter(adapter);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Before any data is set, the list is null and the adapter reports zero rows.
        return mList == null? 0: mList.size();
    }

}
