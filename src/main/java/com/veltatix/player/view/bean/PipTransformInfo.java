/*
 * Carries one clip's turned corners from the code that computes them to PipTransformView; the list
 * is stored as given, not copied.
 */
package com.veltatix.player.view.bean;

import android.graphics.PointF;

import java.util.List;

/**
 * The box PipTransformView draws round a video clip shown over the picture: the clip's four
 * corners in view coordinates (top left, top right, bottom right, bottom left, turned with it).
 */
public class PipTransformInfo {
    private final List<PointF> mCornerPointList;

    public PipTransformInfo(List<PointF> cornerPointList) {
        mCornerPointList = cornerPointList;
    }

    public List<PointF> getCornerPointList() {
        return mCornerPointList;
    }
}
