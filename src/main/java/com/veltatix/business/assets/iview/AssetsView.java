/*
 * The callbacks a presenter uses to drive an asset list view: isActive gates every call, first and
 * later pages arrive through separate methods, and downloads report by the item's position in the
 * list.
 */
package com.veltatix.business.assets.iview;

import com.veltatix.base.model.IBaseView;
import com.veltatix.engine.asset.bean.AssetInfo;

import java.util.List;

/**
 * A view of an asset list that AssetsPresenter fills: pages, errors (errorCode as
 * AssetsManager.getErrorMsg takes it) and per-item download state.
 */
public interface AssetsView extends IBaseView {
    boolean isActive();

    void onNewDataBack(List<AssetInfo> assetInfoList, int errorCode, boolean needUpdate);

    void onMoreDataBack(List<AssetInfo> assetInfoList, int errorCode, boolean needUpdate);

    void onDataError(int errorCode, boolean needUpdate);

    int getItemCount();

    void onDownloadProgress(int position);

    void onDownloadFinish(int position, AssetInfo assetInfo);

    void onDownloadError(int position);
}
