/*
 * A video preview fragment that overlays a CaptionBox on the live window and resizes it to match
 * whenever the window is resized. It feeds the box caption outline points converted from canonical
 * coordinates to view pixels. Every point list passes through transformCoordinates, which maps
 * each point with the live window.
 */
package com.dranetro.cutsame.fragment;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dranetro.cutsame.R;
import com.dranetro.cutsame.fragment.interf.CaptionOperationListener;
import com.dranetro.cutsame.view.CaptionBox;
import com.veltatix.base.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CaptionEditVideoFragment extends BaseVideoFragment {

    private CaptionBox mCaptionBox;

    @Override
    protected int bindLayout() {
        return R.layout.cut_same_fragment_video;
    }


    /**
     * Stores showButton under SHOW_BUTTON, which the base class reads in initData.
     */
    public static CaptionEditVideoFragment newInstance(boolean showButton) {
        CaptionEditVideoFragment captionEditVideoFragment = new CaptionEditVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_BUTTON, showButton);
        captionEditVideoFragment.setArguments(bundle);
        return captionEditVideoFragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mCaptionBox = rootView.findViewById(R.id.caption_box);
    }

    /**
     * mCaptionBox is assigned in initView, so this must not be called before the view exists.
     */
    public void setCaptionOperationListener(CaptionOperationListener captionOperationListener) {
        mCaptionBox.setOperationListener(captionOperationListener);
    }

    @Override
    protected void onLiveWindowSizeChanged() {
        // Posted so the live window's new layout params have taken effect and getWidth and
        // getHeight report the fitted size.
        mCaptionBox.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mCaptionBox.getLayoutParams();
                layoutParams.width = mNvsLiveWindow.getWidth();
                layoutParams.height = mNvsLiveWindow.getHeight();
                mCaptionBox.setLayoutParams(layoutParams);
            }
        });
    }

    public void showCaptionBox(List<PointF> pointFList) {
        // The box is made visible even when fewer than four points are given, in which case it
        // receives null.
        mCaptionBox.setVisibility(View.VISIBLE);
        mCaptionBox.setPointFList(transformCoordinates(pointFList));
    }

    public void showCaptionBox(List<PointF> pointFList, List<List<PointF>> offsetFList) {
        // When CommonUtils.isEmpty reports either list empty, nothing changes, including
        // visibility.
        if (!CommonUtils.isEmpty(offsetFList) && !CommonUtils.isEmpty(pointFList)) {
            mCaptionBox.setVisibility(View.VISIBLE);
            List<List<PointF>> transformOffsetList = new ArrayList<>();
            for (List<PointF> pfList : offsetFList) {
                // Each offset list is mapped separately; one with fewer than four points becomes a
                // null entry.
                transformOffsetList.add(transformCoordinates(pfList));
            }
            mCaptionBox.setPointFList(transformCoordinates(pointFList), transformOffsetList);
        }
    }

    public void notShowCaptionBox() {
        // INVISIBLE hides the box but keeps its layout size, unlike GONE.
        mCaptionBox.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps canonical points to live window view coordinates.
     *
     * @param pointFList the canonical points, at least four
     * @return the mapped points, or null if fewer than four points are given
     */
    private List<PointF> transformCoordinates(List<PointF> pointFList) {
        if (pointFList == null || pointFList.size() < 4) {
            return null;
        }
        List<PointF> list = new ArrayList<>(pointFList.size());
        for (int i = 0; i < pointFList.size(); i++) {
            // Mapping keeps the input order, so each output index matches its input point.
            list.add(mNvsLiveWindow.mapCanonicalToView(pointFList.get(i)));
        }
        return list;
    }
}
