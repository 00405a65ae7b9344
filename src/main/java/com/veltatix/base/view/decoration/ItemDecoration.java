/*
 * Gives every item of a RecyclerView the same fixed offsets: the four values are fixed at
 * construction and copied into outRect for each item, whatever its position.
 */
package com.veltatix.base.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same space around every item of a list, in pixels.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;

    /**
     * leftRight on both sides of each item, topBottom above and below it.
     */
    public ItemDecoration(int leftRight, int topBottom) {
        this(leftRight, topBottom, leftRight, topBottom);
    }

    public ItemDecoration(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Offsets add up between neighbours: with leftRight 8, two items side by side in a
        // horizontal row sit 16 px apart.
        outRect.set(mLeft, mTop, mRight, mBottom);
    }
}
