/*
 * Fetches pages of downloadable assets for a package type, pushes them to an AssetsDownloadView,
 * and reports download events back by list position. refresh resets the page counter to zero
 * before requesting, while loadMore reuses the current counter. The counter advances only after a
 * successful response that carries a non-null raw list. hasNext exposes the flag from the latest
 * successful response.
 */
package com.veltatix.myvideo.activity.presenter;

import com.veltatix.base.model.Presenter;
import com.veltatix.engine.asset.AssetsManager;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.asset.bean.AssetList;
import com.veltatix.engine.asset.bean.RequestParam;
import com.veltatix.myvideo.activity.iview.AssetsDownloadView;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.net.custom.SimpleDownListener;
import com.veltatix.net.model.Progress;

import java.io.File;

public class AssetsDownloadPresenter extends Presenter<AssetsDownloadView> {
    private AssetsManager mAssetApi;
    /**
     * Page index sent with the next request; while it is zero, results and failures are reported
     * as a first load rather than a lazy load.
     */
    private int mCurrentRequestPage = 0;
    private boolean mHasNext;

    public AssetsDownloadPresenter() {
        mAssetApi = AssetsManager.get();
    }

    public void refresh(int packageType) {
        mCurrentRequestPage = 0;
        getAssetList(packageType);
    }

    public void loadMore(int packageType) {
        getAssetList(packageType);
    }

    private void getAssetList(int packageType) {
        RequestParam requestParam = new RequestParam(packageType, -1, 20, -1);
        mAssetApi.getAssetList(requestParam, 7807, 0, mCurrentRequestPage, new RequestCallback<AssetList>() {
            @Override
            public void onSuccess(BaseResponse<AssetList> response) {

                if(response.getData()!=null){
                    mHasNext = response.getData().hasNext;
                    // The lazy-load flag is computed before the counter advances, so after refresh
                    // page 0 reports false, the counter becomes 1, and the next loadMore reports
                    // true.
                    getView().onAssetListBack(response.getData().realAssetList, mCurrentRequestPage != 0);
                    // When the raw list is null the counter stays put, so the next loadMore asks
                    // for the same page again.
                    if ( response.getData().list != null) {
                        mCurrentRequestPage++;
                    }
                }else {
                    getView().onLoadAssetFailed(mCurrentRequestPage != 0);
                }
            }

            @Override
            public void onError(BaseResponse<AssetList> response) {
                getView().onLoadAssetFailed(mCurrentRequestPage != 0);
            }
        });
    }

    public boolean hasNext() {
        return mHasNext;
    }

    public void downloadAsset(final AssetInfo assetInfo, final int position) {

        // Progress, error and finish each call the listener base first, then only ask the view to
        // refresh the row at the given position.
        mAssetApi.downloadAsset(assetInfo, true, new SimpleDownListener(assetInfo.getDownloadUrl()) {
            @Override
            public void onProgress(Progress progress) {
                super.onProgress(progress);
                getView().onDownloadUpdate(position);
            }

            @Override
            public void onError(Progress progress) {
                super.onError(progress);
                getView().onDownloadUpdate(position);
            }

            @Override
            public void onFinish(File file, Progress progress) {
                super.onFinish(file, progress);
                getView().onDownloadUpdate(position);
            }
        });
    }
}
