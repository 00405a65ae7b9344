/*
 * Shows one page of cloud assets of a type taken from the fragment arguments, with
 * pull-to-refresh, paged loading, a retry screen and per-row downloads. User actions call the
 * presenter's refresh, loadMore and downloadAsset. The presenter answers through onAssetListBack,
 * onLoadAssetFailed and onDownloadUpdate. Those callbacks update the adapter and the loading,
 * failed and refresh indicators. mAssetType is passed on every presenter call, so all requests
 * stay on the same asset type.
 */
package com.veltatix.myvideo.downLoad;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.base.model.BaseMvpFragment;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.iview.AssetsDownloadView;
import com.veltatix.myvideo.activity.presenter.AssetsDownloadPresenter;
import com.veltatix.third.adpater.BaseQuickAdapter;

import java.util.List;

/**
 * 云资源列表
 */
public class AssetListFragment extends BaseMvpFragment<AssetsDownloadPresenter> implements AssetsDownloadView {
    /**
     * Defaults to 0 when no arguments are set; read once in initData and reused by every refresh
     * and load-more request.
     */
    private int mAssetType = 0;
    private RecyclerView mRvAssetList;

    private AssetDownloadListAdapter mAssetListAdapter;
    private LinearLayout mLlLoading;
    private LinearLayout mLlLoadFailed;
    private Button mBtReload;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected int bindLayout() {
        return R.layout.asset_download_list_fragment;
    }

    @Override
    protected void initView(View parentView) {
        mLlLoading = parentView.findViewById(R.id.ll_loading);
        mSwipeRefreshLayout = parentView.findViewById(R.id.swipe_refresh_layout);
        mRvAssetList = parentView.findViewById(R.id.rv_asset_list);
        mLlLoadFailed = parentView.findViewById(R.id.ll_load_failed);
        mBtReload = parentView.findViewById(R.id.bt_reload);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        int ratio = 1;
        if (bundle != null) {
            mAssetType = bundle.getInt("asset.type");
            // Without arguments, or without a "ratio" key, the adapter gets ratio mask 1.
            ratio = bundle.getInt("ratio", 1);
        }
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_ff4db6ac));
        if (getContext() != null) {
            mAssetListAdapter = new AssetDownloadListAdapter(ratio);
            mRvAssetList.setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
            mRvAssetList.addItemDecoration(new AssetListDecoration(getContext(), AssetListDecoration.VERTICAL_LIST));
            mRvAssetList.setAdapter(mAssetListAdapter);
        }
        // The first page is requested right away; its result arrives through onAssetListBack with
        // isLoadMore false.
        mPresenter.refresh(mAssetType);
        initListener();
    }


    private void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.refresh(mAssetType);
            }
        });
        mAssetListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtils.d("hasNext=" + mPresenter.hasNext());
                // The presenter's hasNext decides whether to fetch another page or tell the
                // adapter the list has ended.
                if (mPresenter.hasNext()) {
                    mPresenter.loadMore(mAssetType);
                } else {
                    mAssetListAdapter.loadMoreEnd();
                }
            }
        }, mRvAssetList);

        mAssetListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 点击下载，更新进度
                AssetInfo item = mAssetListAdapter.getItem(position);
                if (item != null) {
                    // Taps start a download only for assets not yet downloaded or needing an
                    // update; finished rows ignore the tap.
                    if (!item.isHadDownloaded() || item.needUpdate()) {
                        mPresenter.downloadAsset(item, position);
                    }
                }
            }
        });
        mBtReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches from the failure view back to the loading view before retrying the
                // first page.
                mLlLoadFailed.setVisibility(View.GONE);
                mLlLoading.setVisibility(View.VISIBLE);
                mPresenter.refresh(mAssetType);
            }
        });
    }

    private void closeRefresh() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    /**
     * 展示资源列表
     */
    @Override
    public void onAssetListBack(List<AssetInfo> list, boolean isLoadMore) {
        // A load-more result is appended and the footer is reset or ended based on hasNext. A
        // refresh result replaces the whole list and hides both status views.
        if (isLoadMore) {
            if (list != null) {
                mAssetListAdapter.addData(list);
            }
            if (mPresenter.hasNext()) {
                mAssetListAdapter.loadMoreComplete();
            } else {
                mAssetListAdapter.loadMoreEnd();
            }
        } else {
            mLlLoading.setVisibility(View.GONE);
            mLlLoadFailed.setVisibility(View.GONE);
            mAssetListAdapter.setNewData(list);
        }
        closeRefresh();
    }

    /**
     * 展示加载失败
     */
    @Override
    public void onLoadAssetFailed(boolean isLoadMore) {
        // A failed first load shows the retry view. A failed page load only resets the footer,
        // leaving the loaded rows in place.
        if (!isLoadMore) {
            mLlLoadFailed.setVisibility(View.VISIBLE);
            mLlLoading.setVisibility(View.GONE);
        } else {
            if (mPresenter.hasNext()) {
                mAssetListAdapter.loadMoreComplete();
            } else {
                mAssetListAdapter.loadMoreEnd();
            }
        }
        closeRefresh();
    }

    @Override
    public void onDownloadUpdate(int position) {
        // Rebinding the single row reruns the adapter's convert, which updates its button or
        // progress bar from the item's current state.
        mAssetListAdapter.notifyItemChanged(position);
    }

}
