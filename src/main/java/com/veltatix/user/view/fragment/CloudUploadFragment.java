/*
 * Lists the cloud drafts already uploaded and downloads chosen ones into local drafts, using
 * mPresenter, mAdapter and mRefreshLayout from the base class. initListener wires a local-draft
 * observer and a download observer, and onDestroy unregisters both. A row tap or the row's manage
 * menu queues a download, first asking whether to replace or merge when a local copy exists;
 * download callbacks then update row state and progress by uuid. Deletes hold rows at state 5
 * while the request runs, remove them on success and restore the prior states on error. Each
 * loaded page reports the list size through OnDataUpdateListener.
 */
package com.veltatix.user.view.fragment;

import android.view.Gravity;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.view.PullToRefreshAndPushToLoadView;
import com.veltatix.draft.DraftManager;
import com.veltatix.draft.observer.DraftObserver;
import com.veltatix.engine.DownloadManager;
import com.veltatix.engine.observer.DownLoadObserver;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.user.CloudDraftManager;
import com.veltatix.user.R;
import com.veltatix.user.bean.CloudDraftData;
import com.veltatix.user.view.DownloadConfirmPop;
import com.veltatix.user.view.ManageCloudDraftPop;
import com.veltatix.user.view.iview.CloudUpDownloadView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 已上传
 */
public class CloudUploadFragment extends BaseCloudUpDownloadFragment implements CloudUpDownloadView {

    private DownLoadObserver<CloudDraftData> mDownloadObserver;

    /**
     * Shared by the click handlers and the dialog callbacks; the callbacks read the row again by
     * this index when the user answers.
     */
    private int mCurrentClickedPosition; //点击的item
    private DraftObserver mDraftObserver;
    /**
     * Set through create; CloudDraftFragment uses it to relabel tab 0 and update its bottom bar.
     */
    private OnDataUpdateListener mOnDataUpdateListener;
    
    public void setOnDataUpdateListener(OnDataUpdateListener onDataUpdateListener) {
        mOnDataUpdateListener = onDataUpdateListener;
    }

    public static CloudUploadFragment create(OnDataUpdateListener onDataUpdateListener) {
        CloudUploadFragment fragment = new CloudUploadFragment();
        fragment.setOnDataUpdateListener(onDataUpdateListener);
        return fragment;
    }
    @Override
    public void initListener() {
        // Any change to local drafts reloads page 0 of this list.
        mDraftObserver = new DraftObserver() {
            @Override
            public void onDraftChanged() {
                //刷新列表
                if (mPresenter != null){
                    mPresenter.getDraftList(0);
                }
            }
        };
        // 监听数据
        DraftManager.getInstance().registerDraftObserver(mDraftObserver);
        mDownloadObserver = new DownLoadObserver<CloudDraftData>() {
            @Override
            public void onSuccess(String s, DownloadManager.DownloadParam<CloudDraftData> downloadParam) {
                // Hands the finished download and the draft observer to the presenter, which
                // processes the downloaded data.
                mPresenter.handleDownloadData(s,downloadParam,mDraftObserver);
            }
        };
        // 监听数据
        CloudDraftManager.getInstance().registerDownloadObserver(mDownloadObserver);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mCurrentClickedPosition = position;
            CloudDraftData data = mAdapter.getItem(mCurrentClickedPosition);
            // Taps on rows in state 4 are ignored, so those rows cannot be queued again.
            if (data.getState() == 4){
                return;
            }
            // If a local copy exists, the choice goes to the replace-or-merge dialog; otherwise
            // the download is queued at once.
            if (data.isHaveOld()) {
                showReplaceDialog();
            } else {
                downloadDraft(mCurrentClickedPosition,data);
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.more_click_view){
                mCurrentClickedPosition = position;
                showManageDraftDialog(true);
            }else if (view.getId() == R.id.iv_select_clicked){
                CloudDraftData data = mAdapter.getItem(position);
                // Flips selection on the item itself, so batch delete and batch download later
                // find it by isSelected.
                data.setSelected(!data.isSelected());
                mAdapter.notifyItemChanged(position);

                if(mOnDataUpdateListener != null){
                    // Lets the parent recompute whether the bottom bar offers download.
                    mOnDataUpdateListener.onDataSelected();
                }
            }
        });

        mRefreshLayout.setOnRefreshAndLoadMoreListener(new PullToRefreshAndPushToLoadView.PullToRefreshAndPushToLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPresenter.getDraftList(0);
            }

            @Override
            public void onLoadMore() {
                // A false return means nothing more will load, so the load-more indicator is
                // stopped here.
                if (!loadMoreData(false)) {
                    finishLoading();
                }
            }
        });
    }
    /**
     * 下载草稿
     *  @param position
     * @param data
     */
    private void downloadDraft(int position,CloudDraftData data) {
        // Both target folders are set on the item before it is queued, so the presenter gets a
        // complete request.
        data.setDownloadFolder(mPresenter.getDownloadFolder(data));
        data.setFootageFolder(mPresenter.getFootageDownloadFolder());
        boolean addIntoQueueSuccess = mPresenter.downloadDraft(data);
        if (addIntoQueueSuccess) {//加入下载队列成功才更改状态
            // Progress is reset only after queueing succeeds; on failure the row keeps its
            // previous state and progress.
            data.setProgress(0);
            data.setState(3);//加入等待下载队列里面
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 显示替换或合并的对话框
     */
    private void showReplaceDialog() {
        DownloadConfirmPop.Builder builder = new DownloadConfirmPop.Builder();
        builder.build(getActivity(), new IUserPlugin.OnEventListener<Object>() {
            @Override
            public void onConfirm(Object o) {
                //替换
                CloudDraftData data = mAdapter.getItem(mCurrentClickedPosition);
                downloadDraft(mCurrentClickedPosition,data);
            }

            @Override
            public void onCancel() {
                //合并
                CloudDraftData data = mAdapter.getItem(mCurrentClickedPosition);
                // Merge gives the item a fresh random UUID in upper case through setNewUuid before
                // downloading, while replace downloads it unchanged.
                String uuid = String.valueOf(UUID.randomUUID()).toUpperCase();
                data.setNewUuid(uuid);
                downloadDraft(mCurrentClickedPosition,data);
            }
        }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 0, so pages loaded past the first are replaced.
        mPresenter.getDraftList(0);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    protected void initData() {
    }

    /**
     * 外部调用刷新数据
     */
    @Override
    public void refreshData(boolean autoRefresh) {
        if (autoRefresh) {
            // autoRefresh starts the refresh layout's own refresh, which reaches onRefresh and the
            // same page-0 load as the else branch.
            mRefreshLayout.autoRefresh();
        } else {
            mPresenter.getDraftList(0);
        }
    }

    @Override
    public void onDelete() {
        // Called through the parent's bottom bar when this is the visible page; both actions cover
        // every selected row.
        deleteDraft();
    }

    @Override
    public void onDownload() {
        downloadDraft();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy to match the registration in initListener, so the observers
        // outlive a destroyed view but not the fragment.
        DraftManager.getInstance().unregisterDraftObserver(mDraftObserver);
        CloudDraftManager.getInstance().unRegisterDownloadObserver(mDownloadObserver);
    }

    @Override
    public void onNewDataBack(List<CloudDraftData> list) {
        super.onNewDataBack(list);
        // Reports the adapter's whole row count after the base class has applied the list.
        int num = mAdapter.getItemCount();
        if (mOnDataUpdateListener != null){
            mOnDataUpdateListener.onDataUpDate(num);
        }
    }

    @Override
    public void onMoreDataBack(List<CloudDraftData> list) {
        super.onMoreDataBack(list);
        // Also a total: 20 rows plus a further page of 5 reports 25.
        int num = mAdapter.getItemCount();
        if (mOnDataUpdateListener != null){
            mOnDataUpdateListener.onDataUpDate(num);
        }
    }

    @Override
    public void onDownloadFailed(String uuid) {
        List<CloudDraftData> list = mAdapter.getData();
        if (CommonUtils.isEmpty(list)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            CloudDraftData data = list.get(i);
            // Every row with this uuid is updated, not just the first; uuid must be non-null
            // because equals is called on it.
            if (uuid.equals(data.getUuid())) {
                data.setState(2);
                mAdapter.notifyItemChanged(i);
            }
        }
        // The toast shows once per call, however many rows matched.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(R.string.download_fail);
    }

    @Override
    public void onDownloadProgress(String uuid, int progress) {
        List<CloudDraftData> list = mAdapter.getData();
        if (CommonUtils.isEmpty(list)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            CloudDraftData data = list.get(i);
            if (uuid.equals(data.getUuid())) {
                data.setProgress(progress);
                // Notifies with payload 1 rather than a plain change, so each progress tick asks
                // only for a partial rebind.
                mAdapter.notifyItemChanged(i,1);
            }
        }
    }

    @Override
    public void onDownloadSuccess(String uuid, CloudDraftData data) {
        List<CloudDraftData> downloadedDataList = mAdapter.getData();
        for (int i = 0; i < downloadedDataList.size(); i++) {
            CloudDraftData downloadedData = downloadedDataList.get(i);
            if (uuid.equals(downloadedData.getUuid())) {
                // The row takes whatever state the downloaded data carries; an empty adapter
                // simply skips the loop.
                downloadedData.setState(data.getState());
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    private void showManageDraftDialog(boolean isUpload) {
        if (getContext() == null) {
            return;
        }
        ManageCloudDraftPop.create(getContext(), isUpload, new ManageCloudDraftPop.ManageListener() {
            @Override
            public void onDelete() {
                CloudDraftData data = mAdapter.getItem(mCurrentClickedPosition);
                int oldState = data.getState();
                // State 5 is held while the delete request is pending, and oldState is kept so
                // onError can put it back.
                data.setState(5);
                mAdapter.notifyItemChanged(mCurrentClickedPosition);

                List<CloudDraftData> delData = new ArrayList<>();
                delData.add(data);

                mPresenter.deleteDraft(delData, new CloudDraftManager.CloudDeleteCallBack() {
                    @Override
                    public void onSuccess() {
                        // Looks the item up again because the list may have changed while the
                        // request ran; if the item is gone there is nothing to remove.
                        int index = mAdapter.getData().indexOf(data);
                        if (index >= 0) {
                            mAdapter.remove(index);
                        }
                    }

                    @Override
                    public void onError() {
                        data.setState(oldState);
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.showShort("删除失败");
                    }
                });
            }

            @Override
            public void onUpload() {
                CloudDraftData data = mAdapter.getItem(mCurrentClickedPosition);
                // Takes the same path as a row tap, including the replace-or-merge dialog.
                if (data.isHaveOld()) {
                    showReplaceDialog();
                } else {
                    downloadDraft(mCurrentClickedPosition,data);
                }
            }
        }).show();
    }

    /**
     * 加载更多数据
     *
     * @param showLoading
     * @return 是否成功加载
     */
    private boolean loadMoreData(boolean showLoading) {
        return mPresenter.loadMoreData();
    }

    public interface OnDataUpdateListener {
        /**
         * 已上传数据数量改变时回调
         */
        void onDataUpDate(int num);

        void onDataSelected();
    }

    @Override
    public void deleteDraft() {
        if (mAdapter == null) {
            return;
        }
        List<CloudDraftData> delData = new ArrayList<>();
        // Holds each selected item's prior state in the same order as delData, so onError can pair
        // them by index.
        List<Integer> oldStates = new ArrayList<>();
        List<CloudDraftData> data = mAdapter.getData();
        for (CloudDraftData item : data) {
            if (item.isSelected()) {
                delData.add(item);
                oldStates.add(item.getState());
                item.setState(5);
                mAdapter.notifyItemChanged(data.indexOf(item));
            }
        }

        // An empty selection still reaches the presenter, with an empty list.
        mPresenter.deleteDraft(delData, new CloudDraftManager.CloudDeleteCallBack() {
            @Override
            public void onSuccess() {
                List<CloudDraftData> list = mAdapter.getData();
                // 从后往前删除，避免删除后跳过下一项
                for (int i = list.size() - 1; i >= 0; i--) {
                    CloudDraftData singleData = list.get(i);
                    // Removal goes by the selected flag at callback time, not by delData.
                    if (singleData.isSelected()) {
                        mAdapter.remove(i);
                    }
                }
            }

            @Override
            public void onError() {
                for (int i = 0; i < delData.size(); i++) {
                    delData.get(i).setState(oldStates.get(i));
                }
                // One full refresh redraws every row whose state was restored above.
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShort("删除失败");
            }
        });
    }

    private void downloadDraft() {
        if (mAdapter == null) {
            return;
        }
        List<CloudDraftData> data = mAdapter.getData();
        // Each selected row is queued with its own index so that downloadDraft can refresh that
        // row.
        for (int i = 0; i < data.size(); i++) {
            CloudDraftData singleData = data.get(i);
            if (singleData.isSelected()) {
                downloadDraft(i,singleData);
            }
        }
    }
}
