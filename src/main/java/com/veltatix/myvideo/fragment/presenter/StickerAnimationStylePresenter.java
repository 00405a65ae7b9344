/*
 * Adds to AnimationPresenter a hook that writes a picked style's row to the asset database again
 * through AssetsManager, passing false.
 */
package com.veltatix.myvideo.fragment.presenter;

import com.veltatix.engine.asset.AssetsManager;
import com.veltatix.engine.asset.bean.AssetInfo;

/**
 * The sticker animation styles of a kind: "none" first, then the packages.
 */
public class StickerAnimationStylePresenter extends AnimationPresenter {

    /**
     * A downloaded style was applied: its database row is written again, so it stays among the
     * local assets.
     */
    public void clickAssetItem(AssetInfo assetInfo) {
        AssetsManager.get().updateDatabase(assetInfo, false);
    }
}
