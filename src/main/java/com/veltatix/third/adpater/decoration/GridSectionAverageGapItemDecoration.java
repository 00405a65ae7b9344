/*
 * Works out each cell's left and right offsets from its span index so that gaps and edge padding
 * add up evenly, and a bottom offset from the vertical gap; the dp values become px with the
 * screen density on every call.
 */
package com.veltatix.third.adpater.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cells of a GridLayoutManager so that all cells of a row get the same width: the given
 * gap between columns and the edge padding at both ends of the row, in dp. A row below each cell
 * gets the vertical gap. Items that span the whole row (section headers) get no spacing.
 */
public class GridSectionAverageGapItemDecoration extends RecyclerView.ItemDecoration {
    private final float mGapHorizontalDp;
    private final float mGapVerticalDp;
    private final float mEdgePaddingDp;

    public GridSectionAverageGapItemDecoration(float gapHorizontalDp, float gapVerticalDp, float edgePaddingDp) {
        mGapHorizontalDp = gapHorizontalDp;
        mGapVerticalDp = gapVerticalDp;
        mEdgePaddingDp = edgePaddingDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any other layout manager gets no offsets.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Full-width items keep outRect as it was passed in.
        if (params.getSpanSize() >= spanCount) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        float gap = mGapHorizontalDp * density;
        float edge = mEdgePaddingDp * density;
        // the share of gaps and padding every cell gives up, so all cells keep the same width
        float each = (2 * edge + (spanCount - 1) * gap) / spanCount;
        int first = params.getSpanIndex();
        int last = first + params.getSpanSize() - 1;
        // Example with 3 spans, gap 10 px and edge 20 px: each is 20, so the columns get
        // left/right offsets of 20/0, 10/10 and 0/20; neighbouring cells then sum to the gap of
        // 10, and every cell loses 20.
        float left = edge + first * (gap - each);
        float right = each - (edge + last * (gap - each));
        // Rounding each side on its own may leave a cell one px off its neighbours.
        outRect.set(Math.round(left), 0, Math.round(right), Math.round(mGapVerticalDp * density));
    }
}
