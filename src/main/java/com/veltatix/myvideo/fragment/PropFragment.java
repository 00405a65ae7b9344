/*
 * Lists the props of one asset category and puts the tapped one on a single video clip. create
 * stores the clip and listener on the instance and passes the request on as the base class's asset
 * arguments. getAssetId gives the base class the clip's current prop package id. A tap sets the
 * prop through VideoClipCommand, seeks the timeline, and then tells the listener.
 */
package com.veltatix.myvideo.fragment;

import com.veltatix.business.assets.fragment.FlowFragment;
import com.veltatix.business.assets.presenter.FlowPresenter;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.asset.bean.RequestParam;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.command.VideoClipCommand;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.interfaces.OnAssetsClickedListener;

/**
 * A tab of the prop panel: the props of a category. The prop picked is put on the clip, then the
 * listener hears it.
 */
public class PropFragment extends FlowFragment<FlowPresenter> {
    private MeicamVideoClip mVideoClip;
    private OnAssetsClickedListener mListener;

    /**
     * Either the clip or the listener may be null; the click handler checks both before use.
     */
    public static PropFragment create(MeicamVideoClip clip, RequestParam param, OnAssetsClickedListener listener) {
        PropFragment fragment = new PropFragment();
        fragment.mVideoClip = clip;
        fragment.mListener = listener;
        fragment.setArguments(assetArguments(param));
        return fragment;
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_sticker_animation_effect;
    }

    @Override
    protected String getAssetId() {
        return mVideoClip == null ? null : mVideoClip.getPropPackageId();
    }

    @Override
    protected void onAdapterItemClick(int position) {
        AssetInfo info = mAdapter.getItem(position);
        if (mVideoClip != null && info != null) {
            VideoClipCommand.setProp(mVideoClip, info.getAssetPath(), info.getPackageId());
            // Seeks only when a prop was actually set on a clip.
            EditorEngine.getInstance().seekTimeline();
        }
        // The listener hears every tap, even with no clip or a null item, so it may receive null.
        if (mListener != null) {
            mListener.onItemClicked(info);
        }
    }
}
