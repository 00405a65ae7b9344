/*
 * Holds a helper that widens a child view's touch area through its parent.
 */
package com.veltatix.third.pop.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ViewUtil {

    /**
     * Widens the view's touch area by px on every side, through a TouchDelegate on its parent
     * (a parent holds one delegate, so the last call on it wins). Measured after layout.
     */
    public static void expandTouchArea(final View view, final int px) {
        // The view must already have a parent when this is called.
        final View parent = (View) view.getParent();
        // Posted so that the hit rect, in the parent's coordinates, is read after layout has given
        // the view its bounds.
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.left -= px;
            bounds.top -= px;
            bounds.right += px;
            bounds.bottom += px;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
