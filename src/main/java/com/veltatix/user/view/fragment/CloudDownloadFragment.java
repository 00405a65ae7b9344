/*
 * Shows cloud drafts that are still downloading, with pull refresh and load more turned off. Data
 * arrives from CloudDraftManager's observer and from the presenter's first load on lazy load.
 * Progress and success callbacks update rows matched by uuid. Tapping a row's select icon toggles
 * its selected flag. onDelete gathers the selected rows and, after a confirm dialog, passes them
 * to the presenter and removes the selected rows locally.
 */
package com.veltatix.user.view.fragment;

import android.view.View;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.view.PullToRefreshAndPushToLoadView;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.user.CloudDraftManager;
import com.veltatix.user.R;
import com.veltatix.user.bean.CloudDraftData;
import com.veltatix.user.manager.observer.DataObserver;
import com.veltatix.user.view.DownloadConfirmPop;
import com.veltatix.user.view.iview.CloudUpDownloadView;
import com.veltatix.user.view.presenter.CloudUpDownloadPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :下载中
 */
public class CloudDownloadFragment extends BaseCloudUpDownloadFragment implements CloudUpDownloadView {
    private DataObserver mDataObserver;

    public static CloudDownloadFragment create() {
        return new CloudDownloadFragment();
    }

    @Override
    protected void onLazyLoad() {
        // The download list is fetched the first time the tab is shown.
        mPresenter.getDownloadList();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Puts the adapter in downloading mode and disables both gestures, so the list changes
        // only through the observer and the callbacks.
        mAdapter.setIsDownloading(true);
        mRefreshLayout.setCanLoadMore(false);
        mRefreshLayout.setCanRefresh(false);
    }

    @Override
    public void initListener() {
        CloudDraftManager.getInstance().registerDataObserver(mDataObserver = new DataObserver() {
            @Override
            public void onDownloadDataChanged(List<CloudDraftData> downloadList) {
                // A new ArrayList is passed, so the adapter does not hold the manager's own list
                // object.
                onNewDataBack(new ArrayList<>(downloadList));
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_select_clicked) {
                CloudDraftData item = mAdapter.getItem(position);
                // The selected flag is what onDelete and cancelDownload later read to pick rows.
                item.setSelected(!item.isSelected());
                mAdapter.notifyItemChanged(position);
            }
        });
        mRefreshLayout.setOnRefreshAndLoadMoreListener(new PullToRefreshAndPushToLoadView.PullToRefreshAndPushToLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Both indicators are closed, whichever gesture fired.
                finishLoading();
                finishRefresh();
            }

            @Override
            public void onLoadMore() {
                finishLoading();
                finishRefresh();
            }
        });
    }

    @Override
    public void onDownloadProgress(String uuid, int progress) {
        List<CloudDraftData> data = mAdapter.getData();
        // An empty list returns at once; otherwise every row with a matching uuid gets the new
        // progress, with payload 1 for a partial rebind.
        if (CommonUtils.isEmpty(data)) {
            return;
        }
        for (int index = 0; index < data.size(); index++) {
            CloudDraftData item = data.get(index);
            if (uuid.equals(item.getUuid())) {
                item.setProgress(progress);
                mAdapter.getItem(index).getState();
                mAdapter.notifyItemChanged(index, 1);
            }
        }
    }

    @Override
    public void onDownloadSuccess(String uuid, CloudDraftData cloudDraftData) {
        List<CloudDraftData> data = mAdapter.getData();
        for (int index = 0; index < data.size(); index++) {
            CloudDraftData item = data.get(index);
            if (uuid.equals(item.getUuid())) {
                // Only the state is copied from the given draft, and the whole row is rebound
                // since no payload is passed.
                item.setState(cloudDraftData.getState());
                mAdapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onDelete() {
        List<CloudDraftData> data = mAdapter.getData();
        List<CloudDraftData> deleteList = new ArrayList<>();
        //逆序
        for (int i = data.size() - 1; i >= 0; i--) {
            CloudDraftData item = data.get(i);
            if (item.isSelected()) {
                deleteList.add(item);
            }
        }
        // With nothing selected, no dialog is shown.
        if (deleteList.size() > 0) {
            showCancelDownloadDialog(deleteList);
        }
    }

    private void showCancelDownloadDialog(List<CloudDraftData> deleteData) {
        // 点击取消下载的时候，弹窗弹出，点击确认的时候就取消下载，其他时间不取消
        new DownloadConfirmPop.Builder().setHintText(R.string.hint_cloud_cancel_download_pop_top)
                .setCancelText(R.string.cancel).setConfirmText(R.string.confirm)
                .build(getActivity(), new IUserPlugin.OnEventListener<Object>() {
                    @Override
                    public void onConfirm(Object o) {
                        cancelDownload(deleteData);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    private void cancelDownload(List<CloudDraftData> list) {
        // The presenter gets the chosen list first; rows are then removed by their current
        // selected flag, walking backwards so each removal does not shift rows not yet visited.
        mPresenter.cancelDownload(list);
        List<CloudDraftData> data = mAdapter.getData();
        for (int i = data.size() - 1; i >= 0; i--) {
            CloudDraftData item = data.get(i);
            if (item.isSelected()) {
                mAdapter.remove(i);
            }
        }
    }

    @Override
    public void refreshData(boolean isRefresh) {
        // Only true starts the refresh animation; with refresh disabled in initView, false is the
        // usual no-op.
        if (isRefresh) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initListener never ran, so there is no observer to remove.
        if (mDataObserver != null) {
            CloudDraftManager.getInstance().unRegisterDataObserver(mDataObserver);
        }
    }
}
