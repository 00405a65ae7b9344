/*
 * Runs the completed-videos tab, a list of VideoCompileBean rows whose data comes from the shared
 * CloudCompileManager singleton and its presenter. initListener registers two observers on the
 * manager: one for list changes and one for download progress. Progress is matched to rows by job
 * id. onResume asks the presenter for the download list each time the tab shows. A delete click
 * stores the row index before onDelete removes that row, and onDestroy unregisters both observers.
 */
package com.veltatix.user.view.fragment;

import com.veltatix.base.view.PullToRefreshAndPushToLoadView;
import com.veltatix.engine.DownloadManager;
import com.veltatix.user.R;
import com.veltatix.user.bean.VideoCompileBean;
import com.veltatix.user.manager.CloudCompileManager;
import com.veltatix.user.view.iview.CloudDraftView;
import com.veltatix.user.view.presenter.CloudDraftPresenter;

import java.util.List;

/**
 * desc   :云剪任务模块的完成视频tab页
 */
public class CloudCompileDownloadFragment extends BaseCloudCompileFragment implements CloudDraftView {
    /**
     * Index of the row whose delete icon was last tapped; onDelete reads it, so it must be set
     * before onDelete is called.
     */
    private int mCurrentClickedPosition;
    // 云端草稿的manager里的监听
    private CloudCompileManager.CompileUpDownloadDataObserver mCompileUploadDataObserver;
    // 监听完成的视频的下载进度的信息
    private CloudCompileManager.CompileDownloadObserver mDownloadObserver;

    public static CloudCompileDownloadFragment create() {
        return new CloudCompileDownloadFragment();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void initListener() {
        // Changes to either the upload list or the download list reload this tab with the
        // download list (the completed videos).
        CloudCompileManager.getInstance().registerUpDownloadDataObserver(mCompileUploadDataObserver = new CloudCompileManager.CompileUpDownloadDataObserver() {
            @Override
            public void onUploadDataChanged(List<VideoCompileBean> templateList) {
                // An upload change carries the upload list, not the completed list, so the
                // presenter is asked to load the download list again instead of using
                // templateList.
                mPresenter.getDownloadingData();
            }
            // 下载中的数据有变化
            @Override
            public void onDownloadDataChanged(List<VideoCompileBean> templateList) {
                // A download list change is used directly as this tab's new data.
                onNewDataBack(templateList);
            }
        });
        CloudCompileManager.getInstance().registerDownloadObserver(mDownloadObserver = new CloudCompileManager.CompileDownloadObserver() {
            @Override
            public void onSuccess(String templateName, DownloadManager.DownloadParam<String> param) {

            }

            @Override
            public void onProgress(String templateName, int progress) {
                // No break, so every row with this job id is updated; the payload 2 lets the
                // adapter rebind only the progress part of the row instead of the whole item.
                List<VideoCompileBean> data = mAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    VideoCompileBean item = data.get(i);
                    if (templateName.equals(item.getJobId())) {
                        item.setDownloadProgress(progress);
                        mAdapter.notifyItemChanged(i, 2);
                    }
                }
            }

            @Override
            public void onFailed(String templateName) {

            }
        });
        mRefreshLayout.setOnRefreshAndLoadMoreListener(new PullToRefreshAndPushToLoadView.PullToRefreshAndPushToLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull refresh and load more only close their indicators; new data arrives through
                // the observers and onResume instead.
                finishRefresh();
            }

            @Override
            public void onLoadMore() {
                finishLoading();
            }
        });
        // item的子view的点击监听
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete) {
                // Stored first because onDelete(null) removes the row at this position right away,
                // before the presenter's delete reloads the list without it.
                mCurrentClickedPosition = position;
                VideoCompileBean videoCompileBean = mAdapter.getItem(position);
                onDelete(null);
                // The presenter gets the job id read before the row was removed, since the row at
                // that position is gone after onDelete.
                mPresenter.deleteDownloadingJob(videoCompileBean.getJobId());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取当前下载列表的数据
        mPresenter.getDownloadingData();
    }

    @Override
    public void onDownload() {

    }

    @Override
    public void onDelete(String token) {
        // Removes the row at the stored click position without waiting for the server result.
        mAdapter.remove(mCurrentClickedPosition);
    }

    @Override
    public void refreshData(boolean isRefresh) {
        // Only true starts the refresh animation, which in turn just calls finishRefresh; false
        // does nothing.
        if (isRefresh) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both observers live on the singleton manager and must be removed here or it keeps
        // calling into this destroyed fragment.
        CloudCompileManager.getInstance().unregisterUpDownloadDataObserver(mCompileUploadDataObserver);
        CloudCompileManager.getInstance().unregisterDownloadObserver(mDownloadObserver);
    }
}
