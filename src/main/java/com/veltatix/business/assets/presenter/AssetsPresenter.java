/*
 * Requests pages of one asset list from AssetsManager and passes each answer to the view, keeping
 * the next page number and whether more pages exist between calls. loadData always starts again at
 * page 0, and loadMoreData goes on from the last successful answer. A first page that fails falls
 * back to the type's local assets, and a later page that fails reports an empty page. Downloads go
 * through the same manager and are reported by position; each callback is dropped when the view is
 * gone or inactive.
 */
package com.veltatix.business.assets.presenter;

import com.veltatix.base.model.Presenter;
import com.veltatix.business.assets.iview.AssetsView;
import com.veltatix.engine.asset.AssetsManager;
import com.veltatix.engine.asset.IAssetsManager;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.asset.bean.AssetList;
import com.veltatix.engine.asset.bean.RequestParam;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.net.custom.SimpleDownListener;
import com.veltatix.net.model.Progress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills an AssetsView with the server's list of one asset type a page at a time and downloads
 * its items. Without the server, the first page is the type's downloaded assets.
 */
public class AssetsPresenter<V extends AssetsView> extends Presenter<V> {
    /** The "general" aspect ratio flag: assets for every ratio. */
    private static final int ALL_ASPECT_RATIO = 7807;
    /** errorCode of a failed request (AssetsManager.getErrorMsg: network error). */
    private static final int ERROR_NET = 3;

    /**
     * Set only on a successful answer, so a page that failed is asked for again by the next
     * loadMoreData.
     */
    private int mNextPage;
    /**
     * False until an answer arrives, so loadMoreData refuses until a page has succeeded; loadData
     * doesn't reset it.
     */
    private boolean mHasNext;

    public void loadData(int type, int subType, int category, int kind, boolean needUpdate) {
        // Starts over: page 0 goes to onNewDataBack, which replaces the whole list.
        mNextPage = 0;
        request(new RequestParam(type, subType, category, kind), 0, needUpdate);
    }

    /**
     * Asks for the next page; false when the last answer said there is none.
     */
    public boolean loadMoreData(int type, int subType, int category, int kind, boolean needUpdate) {
        if (!mHasNext) {
            return false;
        }
        request(new RequestParam(type, subType, category, kind), mNextPage, needUpdate);
        return true;
    }

    /**
     * The first page's items before the view gets them; a subclass puts its own entries first.
     */
    protected List<AssetInfo> handleDataInFirstPage(List<AssetInfo> list) {
        return list;
    }

    private boolean isViewActive() {
        return getView() != null && getView().isActive();
    }

    private void request(final RequestParam param, final int page, final boolean needUpdate) {
        // Every request passes ALL_ASPECT_RATIO and the same 0 argument; only param and page
        // change, and the callback keeps both to tell a first page from a later one.
        AssetsManager.get().getAssetList(param, ALL_ASPECT_RATIO, 0, page, new RequestCallback<AssetList>() {
            @Override
            public void onSuccess(BaseResponse<AssetList> response) {
                AssetList data = response.getData();
                // A success with no data is handled like any failed request, including the local
                // fallback for page 0.
                if (data == null) {
                    onError(response);
                    return;
                }
                // Paging state is stored before the activity check, so a list that answers while
                // its view is inactive still moves on a page.
                mHasNext = data.hasNext;
                mNextPage = page + 1;
                if (!isViewActive()) {
                    return;
                }
                // An empty list is told with the hint of its sub list (0 all, 1 purchased, 2 custom).
                int errorCode = param.subType > 0 ? param.subType : 0;
                if (page == 0) {
                    // Only the first page goes through handleDataInFirstPage, so a subclass's
                    // entries appear once, at the top.
                    getView().onNewDataBack(handleDataInFirstPage(data.realAssetList), errorCode, needUpdate);
                } else {
                    getView().onMoreDataBack(data.realAssetList, errorCode, needUpdate);
                }
            }

            @Override
            public void onError(BaseResponse<AssetList> response) {
                if (!isViewActive()) {
                    return;
                }
                // A failed later page reports an empty page with the network error, so the view
                // ends its loading state and can ask again.
                if (page > 0) {
                    getView().onMoreDataBack(new ArrayList<>(), ERROR_NET, needUpdate);
                    return;
                }
                // A failed first page shows the type's downloaded assets instead, still with
                // ERROR_NET, so an empty local list shows the network message.
                AssetsManager.get().getLocalAssetList(param.type, new IAssetsManager.AssetCallback() {
                    @Override
                    public void onSuccess(List<AssetInfo> list) {
                        getView().onNewDataBack(handleDataInFirstPage(list), ERROR_NET, needUpdate);
                    }

                    @Override
                    public void onFailure() {
                        getView().onDataError(ERROR_NET, needUpdate);
                    }
                });
            }
        });
    }

    /**
     * Downloads and installs the item; the view hears its progress, end or failure by position.
     */
    public void downloadAsset(final AssetInfo assetInfo, final int position) {
        AssetsManager.get().downloadAsset(assetInfo, true, new SimpleDownListener(assetInfo.getDownloadUrl()) {
            @Override
            public void onProgress(Progress progress) {
                // Each callback checks the view again, since a download can outlast the screen
                // that started it; an event that arrives while the view is inactive is lost.
                if (isViewActive()) {
                    getView().onDownloadProgress(position);
                }
            }

            @Override
            public void onError(Progress progress) {
                if (isViewActive()) {
                    getView().onDownloadError(position);
                }
            }

            @Override
            public void onFinish(File file, Progress progress) {
                if (isViewActive()) {
                    getView().onDownloadFinish(position, assetInfo);
                }
            }
        });
    }
}
