/*
 * Holder for posts with a video URL; it adds the cover ImageView that CollegeAdapter loads and
 * makes open the video preview.
 */
package com.veltatix.myvideo.activity.college.adapter;

import android.view.View;
import android.widget.ImageView;

import com.veltatix.myvideo.R;

public class CollegeVideoHolder extends CollegeBaseHolder {
    public ImageView iv_thumb;

    public CollegeVideoHolder(View itemView) {
        super(itemView);
        iv_thumb = itemView.findViewById(R.id.iv_thumb);
    }

    @Override
    int getLayoutId() {
        return R.layout.item_college_video;
    }
}
