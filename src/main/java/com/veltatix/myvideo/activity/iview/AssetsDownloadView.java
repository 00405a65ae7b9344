/*
 * Callbacks a view implements to receive pages of asset info, load failures flagged as lazy or
 * first load, and row updates by position.
 */
package com.veltatix.myvideo.activity.iview;

import com.veltatix.base.model.IBaseView;
import com.veltatix.engine.asset.bean.AssetInfo;

import java.util.List;

public interface AssetsDownloadView extends IBaseView {
    void onAssetListBack(List<AssetInfo> assetInfoList,boolean isLazyLoad);
    void onLoadAssetFailed(boolean isLazyLoad);

    void onDownloadUpdate(int position);
}
