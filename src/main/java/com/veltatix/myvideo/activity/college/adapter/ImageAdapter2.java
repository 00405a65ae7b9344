/*
 * Pages through full-size images in a ViewPager, with one zoomable PhotoView per page. Either
 * notify overload replaces the URL list and redraws. Each page loads its bitmap at original size
 * with Glide. For images taller than the screen, the zoom levels are reset so the image first
 * fills the screen width from its top-left corner. Tapping a loaded image finishes the hosting
 * Activity, and pages are plain views, so isViewFromObject compares them directly.
 */
package com.veltatix.myvideo.activity.college.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.veltatix.base.utils.ScreenUtils;
import com.veltatix.myvideo.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter2 extends PagerAdapter {

    private List<String> imageList;
    /**
     * SIZE_ORIGINAL keeps the bitmap at its real pixel size, which the scale math in
     * instantiateItem depends on.
     */
    private RequestOptions requestOptions = new RequestOptions().override(Target.SIZE_ORIGINAL);
    private Context mContext;

    public ImageAdapter2(Context context) {
        mContext = context;
    }

    public void notify(List<String> data) {
        this.imageList = data;
        notifyDataSetChanged();
    }

    /**
     * Wraps a single URL in a new one-element list, so the pager shows exactly one page.
     */
    public void notify(String data) {
        this.imageList = new ArrayList<>();
        this.imageList.add(data);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_pre_imag, container, false);
        PhotoView photoView = itemView.findViewById(R.id.iv_img);
        String url = imageList.get(position);
        Glide.with(mContext).asBitmap().load(url).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int screenW = ScreenUtils.getScreenWidth();
                int screenH = ScreenUtils.getScreenHeight();
                // Images that are not taller than the screen keep this maximum zoom of 4 and the
                // default levels.
                photoView.getAttacher().setMaximumScale(4);
                photoView.setImageBitmap(resource);
                if (resource.getHeight() > screenH) {//图片尺寸大于屏幕
                    // Example on a 1080x1920 screen with a 1000x3840 image: scaleRatio is
                    // 3840/1920 = 2, the height-fitted width is 1000/2 = 500, and scaleRatio2 is
                    // 1080/500 = 2.16, the zoom that fills the width. The maximum then becomes
                    // 5.16.
                    float scaleRatio = (float) resource.getHeight() / screenH;
                    float scaleRatio2 = (float) screenW / ((float) resource.getWidth() / scaleRatio);
                    photoView.getAttacher().setMaximumScale(scaleRatio2 + 3);//通常设置最大缩放并不是当适应宽度时的缩放，此处建议加3，
                    // The maximum is raised before this branch, so a fit-width level stays below
                    // it. When that level is at or under the current minimum, it becomes the new
                    // minimum; otherwise it becomes the medium step.
                    if (scaleRatio2 <= photoView.getAttacher().getMinimumScale()) {
                        photoView.getAttacher().setMinimumScale(scaleRatio2);//设置拖入默认缩放
                    } else {
                        photoView.getAttacher().setMediumScale(scaleRatio2);//设置适应比例
                    }
                    // The zoom is applied without animation, with the focus at (0,0), so the tall
                    // image opens on its top edge.
                    photoView.getAttacher().setScale(scaleRatio2, 0, 0, false);//初始显示该缩放
                }
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page closes only when the adapter was built with an Activity
                        // context.
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).finish();
                        }
                    }
                });
            }
        });
        // The pager needs the page added to the container here; the returned view is the key that
        // destroyItem and isViewFromObject receive.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageList == null? 0: imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
