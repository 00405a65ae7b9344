/*
 * Holds at most one child: showView swaps it in and makes the container visible, and dismissView
 * empties and hides it. mShowView mirrors that child.
 */
package com.veltatix.myvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The container over the editor's preview: it shows one view at a time (TopViewHelper's
 * speech-identify bar) and is hidden while it shows none.
 */
public class TopContainer extends FrameLayout {
    private View mShowView;

    public TopContainer(Context context) {
        this(context, null);
    }

    public TopContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view shown, or null. */
    public View getShowView() {
        return mShowView;
    }

    /** Shows the view in place of the one shown before. */
    public void showView(View view) {
        // Removing first keeps a single child and lets the same view be shown again, since adding
        // a view that still has a parent throws.
        removeAllViews();
        mShowView = view;
        addView(view);
        setVisibility(VISIBLE);
    }

    public void dismissView() {
        removeAllViews();
        mShowView = null;
        setVisibility(GONE);
    }
}
