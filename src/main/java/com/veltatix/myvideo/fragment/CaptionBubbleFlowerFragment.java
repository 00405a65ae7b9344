/*
 * Gives CaptionBubbleFlowerPresenter the asset type and caption clip, and lets FlowFragment list
 * the packages. The package whose id the presenter reports is marked as current, and the presenter
 * applies each tapped item. updateCaptionClip keeps the fragment's and the presenter's clip the
 * same.
 */
package com.veltatix.myvideo.fragment;

import android.os.Bundle;

import com.veltatix.business.assets.fragment.FlowFragment;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.fragment.presenter.CaptionBubbleFlowerPresenter;

/**
 * The rich-word (type 30) or bubble (type 31) tab of the caption panel: "none" and the packages;
 * the one picked goes on the caption.
 */
public class CaptionBubbleFlowerFragment extends FlowFragment<CaptionBubbleFlowerPresenter> {
    private MeicamCaptionClip mCaptionClip;

    public static CaptionBubbleFlowerFragment create(int type, MeicamCaptionClip clip) {
        CaptionBubbleFlowerFragment fragment = new CaptionBubbleFlowerFragment();
        fragment.mCaptionClip = clip;
        Bundle bundle = new Bundle();
        bundle.putInt("asset.type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // The presenter is set up before the base class's initData, so the current package id can
        // be read from it.
        mPresenter.initData(getArguments().getInt("asset.type"), mCaptionClip);
        super.initData();
    }

    public void updateCaptionClip(MeicamCaptionClip clip) {
        mCaptionClip = clip;
        // A clip set before the presenter exists waits in the field for initData.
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
        return mPresenter.getCurrentPackageId();
    }

    @Override
    protected void onAdapterItemClick(int position) {
        mPresenter.applyBubbleOrFlower(mAdapter.getItem(position));
    }
}
