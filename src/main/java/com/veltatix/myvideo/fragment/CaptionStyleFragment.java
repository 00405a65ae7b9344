package com.veltatix.myvideo.fragment;

import android.os.Bundle;

import com.veltatix.business.assets.fragment.FlowFragment;
import com.veltatix.business.assets.presenter.FlowPresenter;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.command.CaptionCommand;
import com.veltatix.myvideo.R;

/**
 * The style tab of the caption panel: the caption styles; the one picked becomes the caption's
 * style, then the listener hears it.
 */
public class CaptionStyleFragment extends FlowFragment<FlowPresenter> {
    private static final int TYPE_CAPTION_STYLE = 3;
    private MeicamCaptionClip mCaptionClip;
    private CaptionStyleEventListener mListener;

    public static CaptionStyleFragment create(MeicamCaptionClip clip, CaptionStyleEventListener listener) {
        CaptionStyleFragment fragment = new CaptionStyleFragment();
        fragment.mCaptionClip = clip;
        fragment.mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putInt("asset.type", TYPE_CAPTION_STYLE);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void updateCaptionClip(MeicamCaptionClip clip) {
        mCaptionClip = clip;
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_sticker_animation_effect;
    }

    @Override
    protected String getAssetId() {
        return mCaptionClip == null ? null : mCaptionClip.getStyleId();
    }

    @Override
    protected void onAdapterItemClick(int position) {
        AssetInfo info = mAdapter.getItem(position);
        if (EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_CAPTION_STYLE, null, info.getPackageId())) {
            EditorEngine.getInstance().seekTimeline();
            if (mListener != null) {
                mListener.onCaptionStyleChanged(mCaptionClip);
            }
        }
    }

    public interface CaptionStyleEventListener {
        void onCaptionStyleChanged(MeicamCaptionClip clip);
    }
}
