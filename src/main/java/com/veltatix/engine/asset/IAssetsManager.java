/*
 * Asset operations for callers that need no particular implementation. Server pages and downloads
 * answer through the net callbacks, and local lists through AssetCallback. Observers hear of
 * assets added to the local database.
 */
package com.veltatix.engine.asset;

import android.content.Context;

import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.asset.bean.AssetList;
import com.veltatix.engine.asset.bean.RequestParam;
import com.veltatix.engine.asset.observer.AssetObserver;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.net.custom.SimpleDownListener;

import java.util.List;

/**
 * The assets: the server's lists, downloads installed into the video SDK, and the local database
 * of downloaded and made assets.
 */
public interface IAssetsManager {

    /**
     * Call it on each start, before any downloaded package is applied, since the SDK keeps no
     * package between starts.
     */
    void init();

    void getAssetList(RequestParam param, int aspectRatio, int ratioFlag, int page, RequestCallback<AssetList> callback);

    void downloadAsset(AssetInfo assetInfo, boolean notify, SimpleDownListener listener);

    void updateDatabase(AssetInfo assetInfo, boolean notify);

    void getLocalAssetList(int type, AssetCallback callback);

    void getCombinedLocalAssetList(int type, AssetCallback callback);

    String getErrorMsg(Context context, int errorCode);

    void registerAssetObserver(AssetObserver observer);

    void unregisterAssetObserver(AssetObserver observer);

    /**
     * In AssetsManager, exactly one of the two is called, once, before getLocalAssetList returns.
     */
    interface AssetCallback {
        void onSuccess(List<AssetInfo> list);

        void onFailure();
    }
}
