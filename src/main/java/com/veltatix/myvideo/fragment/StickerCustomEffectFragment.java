/*
 * Lists asset type 12 through the shared FlowFragment and FlowPresenter, using its own item layout
 * and a 7 dp left spacing. When an item is tapped, it passes that item's package id to an
 * onEventListener. Loading and paging live in the base class.
 */
package com.veltatix.myvideo.fragment;

import android.os.Bundle;

import com.veltatix.base.utils.SizeUtils;
import com.veltatix.business.assets.fragment.FlowFragment;
import com.veltatix.business.assets.iview.AssetsView;
import com.veltatix.business.assets.presenter.FlowPresenter;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;

public class StickerCustomEffectFragment extends FlowFragment<FlowPresenter> implements AssetsView {
    private onEventListener mOnEventListener;

    public StickerCustomEffectFragment(){
        super();
        // Inherited spacing field, set here as 7 dp in pixels.
        leftItemDecoration = SizeUtils.dp2px(7);
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_sticker_animation_effect;
    }

    @Override
    protected String getAssetId() {
        return null;
    }

    @Override
    protected void onAdapterItemClick(int position) {
        // Nothing happens if no listener is set or the position has no item.
        IBaseInfo iBaseInfo = mAdapter.getItem(position);
        if (iBaseInfo != null && mOnEventListener != null){
            mOnEventListener.onStickerClick(iBaseInfo.getPackageId());
        }
    }

    public static StickerCustomEffectFragment create() {
        StickerCustomEffectFragment flowFragment = new StickerCustomEffectFragment();
        Bundle bundle = new Bundle();
        // The asset type is handed over as the argument "asset.type".
        bundle.putInt("asset.type", 12);
        flowFragment.setArguments(bundle);
        return flowFragment;
    }

    public StickerCustomEffectFragment setOnEventListener(onEventListener listener){
        mOnEventListener = listener;
        return this;
    }

    public interface onEventListener{
        void onStickerClick(String packageId);
    }
}
