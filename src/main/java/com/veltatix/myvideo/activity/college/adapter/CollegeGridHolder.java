/*
 * Holder for posts with two or more images; it adds the nested RecyclerView that CollegeAdapter
 * fills as an image grid.
 */
package com.veltatix.myvideo.activity.college.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.myvideo.R;

public class CollegeGridHolder extends CollegeBaseHolder {
    public RecyclerView pic_recycler;

    public CollegeGridHolder(View itemView) {
        super(itemView);
        pic_recycler = itemView.findViewById(R.id.pic_recycler);
    }

    @Override
    int getLayoutId() {
        return R.layout.item_college_grid;
    }
}
