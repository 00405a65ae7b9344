/*
 * Holds the geometry OperationBox needs for one edited item. The corner list and sub-boxes are
 * kept as given, hasCorner tells which handles to draw, and cornerPoint places each handle on its
 * corner.
 */
package com.veltatix.player.view.bean;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * The box OperationBox draws round the item being edited: its four corners in view coordinates
 * (the item's top left, top right, bottom right and bottom left, turned with it), the boxes of its
 * parts (the texts of a compound caption) and the handles shown at its corners.
 */
public class OperationBoxInfo {
    /** Handle at the top left corner: delete the item. */
    public static final int CORNER_DELETE = 1;
    /** Handle at the top right corner: a caption's alignment, a sticker's flip. */
    public static final int CORNER_CHANGE = 2;
    /** Handle at the bottom left corner: a sticker's sound. */
    public static final int CORNER_VOLUME = 3;
    /** Handle at the bottom right corner: drag it to scale (and turn) the item. */
    public static final int CORNER_SCALE = 4;

    private final List<PointF> mCornerPointList;
    private final List<List<PointF>> mSubBoxList;
    private final int[] mCorners;

    public OperationBoxInfo(List<PointF> cornerPointList, List<List<PointF>> subBoxList, int... corners) {
        mCornerPointList = cornerPointList;
        // A null list of sub-boxes becomes an empty one, so callers may loop over it without a
        // check.
        mSubBoxList = subBoxList == null ? new ArrayList<>() : subBoxList;
        mCorners = corners;
    }

    public List<PointF> getCornerPointList() {
        return mCornerPointList;
    }

    public List<List<PointF>> getSubBoxList() {
        return mSubBoxList;
    }

    /**
     * Scans the handles given to the constructor in turn; when none were given, every handle is
     * absent.
     */
    public boolean hasCorner(int corner) {
        for (int shown : mCorners) {
            if (shown == corner) {
                return true;
            }
        }
        return false;
    }

    /** Where a handle sits: the corner point it is drawn on. */
    public PointF cornerPoint(int corner) {
        // The index is the handle constant and the value is its corner in the list, so
        // CORNER_SCALE (4) reads entry 2, the bottom right. Entry 0 is never a handle, and a
        // constant outside 1 to 4 throws.
        int[] pointOfCorner = {-1, 0, 1, 3, 2};
        return mCornerPointList.get(pointOfCorner[corner]);
    }
}
