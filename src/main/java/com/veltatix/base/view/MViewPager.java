/*
 * Turns swipe paging off unless the flag is set: both touch entry points answer false while
 * mScroll is false. The pager then neither takes touches from its children nor drags itself, and
 * page changes from code go through as usual.
 */
package com.veltatix.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages turn by swiping only after setScroll(true); setCurrentItem always works.
 */
public class MViewPager extends ViewPager {
    /**
     * False by default, so a new pager ignores swipes until setScroll(true).
     */
    private boolean mScroll;

    public MViewPager(Context context) {
        super(context);
    }

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        mScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so with scrolling off the superclass never sees the event and
        // never starts a drag.
        return mScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScroll && super.onTouchEvent(ev);
    }
}
