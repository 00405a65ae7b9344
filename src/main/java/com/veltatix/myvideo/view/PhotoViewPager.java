/*
 * Wraps ViewPager's intercept check in a try; this is the only behaviour it changes.
 */
package com.veltatix.myvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of zoomable pictures (PhotoView pages). A pinch that lifts one finger inside a page can
 * reach ViewPager's drag tracking with a pointer it no longer has, which throws; such an event
 * is left to the page.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves this event to the page, and the pager does not start a drag
            // on it.
            return false;
        }
    }
}
