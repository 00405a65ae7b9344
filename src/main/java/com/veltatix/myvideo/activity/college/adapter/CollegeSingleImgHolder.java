/*
 * Holder for posts with exactly one image; it adds the ImageView that CollegeAdapter loads and
 * makes open the image preview.
 */
package com.veltatix.myvideo.activity.college.adapter;

import android.view.View;
import android.widget.ImageView;

import com.veltatix.myvideo.R;

public class CollegeSingleImgHolder extends CollegeBaseHolder {
    public ImageView iv_single_img;
    public CollegeSingleImgHolder(View itemView) {
        super(itemView);
        iv_single_img = itemView.findViewById(R.id.iv_single_img);
    }

    @Override
    int getLayoutId() {
        return R.layout.item_college_single_img;
    }
}
