/*
 * Draws the theme's list divider between RecyclerView rows, reserving room for it after each
 * child. The divider runs as a horizontal line below each child in a vertical list, or as a
 * vertical line right of each child in a horizontal list. getItemOffsets makes the space and
 * onDraw paints into it, so both must use the same orientation.
 */
package com.veltatix.myvideo.downLoad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AssetListDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
    public static final int[] ATRRS = new int[]{
            android.R.attr.listDivider
    };
    private final Drawable mDivider;
    private int mOrientation;

    public AssetListDecoration(Context context, int orientation) {
        // Reads the divider drawable from the context's theme; the TypedArray is recycled right
        // after the single read.
        final TypedArray a = context.obtainStyledAttributes(ATRRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * 设置方向
     * @param orientation VERTICAL_LIST or HORIZONTAL_LIST
     */
    public void setOrientation(int orientation) {
        // Any orientation other than the two LinearLayoutManager constants is rejected, so onDraw
        // and getItemOffsets only ever see these two values.
        if (orientation == HORIZONTAL_LIST || orientation == VERTICAL_LIST) {
            mOrientation = orientation;
        } else {
            throw new IllegalArgumentException("invalid orientation");
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A horizontal list needs dividers that stand upright between columns, so it draws
        // vertical lines.
        if (mOrientation == HORIZONTAL_LIST) {
            drawVerticalLine(c, parent, state);
        } else {
            drawHorizontalLine(c, parent, state);
        }
    }

    /**
     * 绘制水平分割线
     */
    public void drawHorizontalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height, filling the gap getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * 绘制垂直分割线
     */
    public void drawVerticalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same idea turned sideways: the divider begins after the child's right margin and
            // spans the parent's padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom (or right) edge gets space, so the first row has no divider above it.
        if (mOrientation == VERTICAL_LIST) { // 水平分割线
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else { // 垂直分割线
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
