/*
 * Lists the stickers of one asset category and hands the tapped item to a listener. Nothing is
 * applied to a clip here: create only stores the listener and the request arguments for the base
 * class.
 */
package com.veltatix.myvideo.fragment;

import com.veltatix.business.assets.fragment.FlowFragment;
import com.veltatix.business.assets.presenter.FlowPresenter;
import com.veltatix.engine.asset.bean.RequestParam;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.interfaces.OnAssetsClickedListener;

/**
 * A tab of the sticker panel: the stickers of a category; the one picked goes to the listener.
 */
public class StickerAllFragment extends FlowFragment<FlowPresenter> {
    private OnAssetsClickedListener mListener;

    public static StickerAllFragment create(RequestParam param, OnAssetsClickedListener listener) {
        StickerAllFragment fragment = new StickerAllFragment();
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
        // No clip is tied to this list, so there is no current asset id to report.
        return null;
    }

    @Override
    protected void onAdapterItemClick(int position) {
        // The item, possibly null, goes to the listener unchanged; without a listener a tap does
        // nothing.
        if (mListener != null) {
            mListener.onItemClicked(mAdapter.getItem(position));
        }
    }
}
