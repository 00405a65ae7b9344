/*
 * Passes the animation type, kind and caption clip to CaptionAnimationPresenter and lets
 * FlowFragment list the assets. The caption's current animation is marked through the presenter's
 * id, and each tapped item goes to the presenter to apply. The clip is held in a field, and
 * updateCaptionClip keeps fragment and presenter on the same clip.
 */
package com.veltatix.myvideo.fragment;

import android.os.Bundle;

import com.veltatix.business.assets.fragment.FlowFragment;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.fragment.presenter.CaptionAnimationPresenter;

/**
 * An animation tab of the caption panel: "none" and the in (type 32), out (33) or combined (34)
 * animations; the one picked goes on the caption.
 */
public class CaptionAnimationFragment extends FlowFragment<CaptionAnimationPresenter> {
    private MeicamCaptionClip mCaptionClip;

    public static CaptionAnimationFragment create(int type, int kind, MeicamCaptionClip clip) {
        CaptionAnimationFragment fragment = new CaptionAnimationFragment();
        fragment.mCaptionClip = clip;
        Bundle bundle = new Bundle();
        bundle.putInt("asset.type", type);
        bundle.putInt("asset.kind", kind);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // The presenter gets type, kind and clip before the base initData runs, as getAssetId
        // reads from the presenter.
        mPresenter.initData(getArguments().getInt("asset.type"), getArguments().getInt("asset.kind"), mCaptionClip);
        super.initData();
    }

    public void updateCaptionClip(MeicamCaptionClip clip) {
        mCaptionClip = clip;
        // Before the presenter exists the clip is only stored; initData hands it over later.
        if (mPresenter != null) {
            mPresenter.updateCaptionClip(clip);
        }
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_sticker_animation_effect;
    }

    @Override
    protected String getAssetId() {
        return mPresenter.getAnimationId();
    }

    @Override
    protected void onAdapterItemClick(int position) {
        mPresenter.applyCaptionAnimation(mAdapter.getItem(position));
    }
}
