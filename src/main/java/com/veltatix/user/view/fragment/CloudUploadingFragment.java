/*
 * Shows the drafts CloudDraftManager is uploading, rebuilding the list in full from the manager's
 * upload list each time. The list refills on lazy load, on refreshData and whenever the registered
 * DataObserver hears of an upload change. The observer is removed in onDestroy.
 */
package com.veltatix.user.view.fragment;

import com.veltatix.draft.data.DraftData;
import com.veltatix.user.CloudDraftManager;
import com.veltatix.user.bean.CloudDraftData;
import com.veltatix.user.manager.observer.DataObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传中: the drafts CloudDraftManager is uploading, each with its progress.
 */
public class CloudUploadingFragment extends BaseCloudUpDownloadFragment {
    private DataObserver mDataObserver;

    public static CloudUploadingFragment create() {
        return new CloudUploadingFragment();
    }

    @Override
    public void initListener() {
        // Both gestures are off, because the list only changes when the manager reports a change.
        mRefreshLayout.setCanLoadMore(false);
        mRefreshLayout.setCanRefresh(false);
        CloudDraftManager.getInstance().registerDataObserver(mDataObserver = new DataObserver() {
            @Override
            public void onUploadDataChanged(List<DraftData> draftDataList) {
                showUploads(draftDataList);
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        showUploads(CloudDraftManager.getInstance().getUploadList());
    }

    private void showUploads(List<DraftData> draftDataList) {
        // Each DraftData becomes a new row and the whole list replaces the old one through
        // onNewDataBack, so an empty upload list clears the view.
        List<CloudDraftData> list = new ArrayList<>();
        for (DraftData draftData : draftDataList) {
            list.add(CloudDraftData.create(draftData));
        }
        onNewDataBack(list);
    }

    @Override
    public void refreshData(boolean autoRefresh) {
        showUploads(CloudDraftManager.getInstance().getUploadList());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CloudDraftManager.getInstance().unRegisterDataObserver(mDataObserver);
    }
}
