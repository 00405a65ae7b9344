/*
 * Runs the compiling tab, which tracks each job through two phases: upload progress keyed by
 * project id, then server compile progress keyed by job id. The compile observer scales upload
 * progress to 0–50 and records the project id in uploadProjectSet. When an upload succeeds, it
 * stores the job id on the row and requests job info. The job state listener then maps server
 * progress to 50–100 for recorded projects, or shows it unchanged for others. It removes rows
 * whose job reaches 100. onDestroy detaches both observers and the listener from the manager
 * singleton.
 */
package com.veltatix.user.view.fragment;

import android.view.Gravity;

import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.view.PullToRefreshAndPushToLoadView;
import com.veltatix.user.R;
import com.veltatix.user.bean.VideoCompileBean;
import com.veltatix.user.manager.CloudCompileManager;
import com.veltatix.user.view.iview.CloudDraftView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * desc   :云剪任务模块的合成中tab页
 */
public class CloudCompilingFragment extends BaseCloudCompileFragment implements CloudDraftView {
    /**
     * Index of the row whose delete icon was last tapped; set before onDelete, which removes that
     * row.
     */
    private int mCurrentClickedPosition;
    // 云端草稿的manager里的监听-上传监听
    private CloudCompileManager.CompileUpDownloadDataObserver mCompileUploadDataObserver;
    // 云端草稿的上传进度的监听
    private CloudCompileManager.CompileObserver mCompileObserver;
    /**
     * Project ids whose upload progress was seen by this fragment; it decides whether server
     * progress is shown in the upper half of the bar.
     */
    Set<String> uploadProjectSet = new HashSet<>();

    public static CloudCompilingFragment create() {
        return new CloudCompilingFragment();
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
        // 上传列表发生变化，比如上传好了一个之后，那就从不再包含它的列表显示
        CloudCompileManager.getInstance().registerUpDownloadDataObserver(mCompileUploadDataObserver = new CloudCompileManager.CompileUpDownloadDataObserver(){
            @Override
            public void onUploadDataChanged(List<VideoCompileBean> list) {
                // The upload list after a change becomes this tab's data.
                onNewDataBack(list);
            }

            @Override
            public void onDownloadDataChanged(List<VideoCompileBean> list) {

            }
        });
        CloudCompileManager.getInstance().registerCompileObserver(mCompileObserver = new CloudCompileManager.CompileObserver() {
            @Override
            public void onProgress(String projectId, float progress) {
                List<VideoCompileBean> data = mAdapter.getData();
                VideoCompileBean item = null;
                int index = -1;
                // Stops at the first row with this project id; later duplicates are not updated.
                for (int i = 0; i < data.size(); i++) {
                    VideoCompileBean bean = data.get(i);
                    if (projectId.equals(bean.getProjectId())) {
                        item = bean;
                        index = i;
                        break;
                    }
                }
                if (item != null) {
                    // Recorded so that later server progress for this project is offset by 50.
                    uploadProjectSet.add(projectId);
                    // Upload fills the first half of the bar, for example upload progress 60
                    // becomes 30; payload 1 rebinds only the progress part.
                    item.setCompileProgress((int) (progress * 0.5f));
                    mAdapter.notifyItemChanged(index, 1);
                }
            }

            @Override
            public void onSuccess(String projectId, String jobId) {
                List<VideoCompileBean> data = mAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    VideoCompileBean item = data.get(i);
                    if (projectId.equals(item.getProjectId())) {
                        // The job id is stored on the row because job state callbacks find rows by
                        // job id, not project id.
                        item.setJobId(jobId);
                        break;
                    }
                }
                List<Integer> jobIds = new ArrayList<>();
                // jobId must be a decimal integer string; otherwise Integer.valueOf throws
                // NumberFormatException here.
                jobIds.add(Integer.valueOf(jobId));
                CloudCompileManager.getInstance().getJobInfo(jobIds);
            }

            @Override
            public void onError(String projectId) {
                // Only a toast is shown; the row stays in the list.
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(R.string.cloud_compile_error);
            }
        });
        mRefreshLayout.setOnRefreshAndLoadMoreListener(new PullToRefreshAndPushToLoadView.PullToRefreshAndPushToLoadMoreListener() {
            @Override
            public void onRefresh() {
                finishRefresh();
            }

            @Override
            public void onLoadMore() {
                finishLoading();
            }
        });
        CloudCompileManager.getInstance().setJobStateChangedListener(new CloudCompileManager.JobStateChangedListener() {
            @Override
            public void onChanged(CloudCompileManager.JobItem jobItem) {
                List<VideoCompileBean> data = mAdapter.getData();
                // Progress 100 marks the end of the job, whether it succeeded or failed, so the
                // row leaves this tab either way.
                if (jobItem.progress == 100) { // 如果完成了
                    // 视频合成失败
                    int state = jobItem.state;
                    if (state == 2 || state == 3) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(R.string.cloud_compile_error);
                    }
                    // 将这个成功或失败的视频项从正在合成中的列表中去除
                    for (int i = 0; i < data.size(); i++) {
                        VideoCompileBean item = data.get(i);
                        if (jobItem.jobId.equals(item.getJobId())) {
                            mAdapter.remove(i);
                        }
                    }
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        VideoCompileBean item = data.get(i);
                        if (jobItem.jobId.equals(item.getJobId())) {
                            int compileProgressFromServer = jobItem.progress;
                            // For a recorded upload, server progress 40 becomes 20 + 50 = 70; for
                            // a job not uploaded here the server value 40 is shown as is.
                            int compileProgress = uploadProjectSet.contains(item.getProjectId()) ? (int) (0.5f * jobItem.progress) + 50 : compileProgressFromServer;
                            item.setCompileProgress(compileProgress);
                            mAdapter.notifyItemChanged(i, 1);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
        // item的子view的点击监听
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete) {
                // Stored first because onDelete(null) removes this row locally right away, before
                // the presenter's delete reloads the list without it.
                mCurrentClickedPosition = position;
                VideoCompileBean videoCompileBean = mAdapter.getItem(position);
                onDelete(null);
                // The job id and project id are read before onDelete removes the row at this
                // position.
                mPresenter.deleteCompilingJob(videoCompileBean.getJobId(), videoCompileBean.getProjectId());
            }
        });
    }

    @Override
    public void onResume() {
        // Reloads the compiling list each time the tab becomes visible.
        super.onResume();
        // 获取合成中列表数据
        mPresenter.getCompilingData();
    }

    @Override
    public void onDownload() {

    }

    @Override
    public void onDelete(String token) {
        // Removes the row at the stored position without waiting for the presenter's result.
        mAdapter.remove(mCurrentClickedPosition);
    }

    @Override
    public void refreshData(boolean isRefresh) {
        // Only true starts the refresh animation, whose handler just closes it; false does
        // nothing.
        if (isRefresh) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both observers and the job state listener from the manager singleton so it no
        // longer calls into this destroyed fragment.
        CloudCompileManager.getInstance().unregisterCompileObserver(mCompileObserver);
        CloudCompileManager.getInstance().unregisterUpDownloadDataObserver(mCompileUploadDataObserver);
        CloudCompileManager.getInstance().setJobStateChangedListener(null);
    }
}
