/*
 * Lists every compile job, compiling and downloading together, by always asking the presenter for
 * getAllData. The list reloads when CloudCompileManager reports a change of either kind, on every
 * resume and on pull-to-refresh; loading more is switched off. The manager observer registered in
 * initListener is removed in onDestroy, because the manager keeps a reference to it until then.
 */
package com.veltatix.user.view.fragment;

import com.veltatix.base.view.PullToRefreshAndPushToLoadView;
import com.veltatix.user.bean.VideoCompileBean;
import com.veltatix.user.manager.CloudCompileManager;
import com.veltatix.user.view.iview.CloudDraftView;

import java.util.List;

/**
 * 全部: every cloud compile job, those compiling and those compiled.
 */
public class CloudCompileAllFragment extends BaseCloudCompileFragment implements CloudDraftView {
    private CloudCompileManager.CompileUpDownloadDataObserver mDataObserver;

    public static CloudCompileAllFragment create() {
        return new CloudCompileAllFragment();
    }

    @Override
    public void initListener() {
        CloudCompileManager.getInstance().registerUpDownloadDataObserver(mDataObserver = new CloudCompileManager.CompileUpDownloadDataObserver() {
            @Override
            public void onUploadDataChanged(List<VideoCompileBean> list) {
                mPresenter.getAllData();
            }

            @Override
            public void onDownloadDataChanged(List<VideoCompileBean> list) {
                mPresenter.getAllData();
            }
        });
        // The whole list arrives in one call, so pushing to load more is off and onLoadMore only
        // ends the animation.
        mRefreshLayout.setCanLoadMore(false);
        mRefreshLayout.setOnRefreshAndLoadMoreListener(new PullToRefreshAndPushToLoadView.PullToRefreshAndPushToLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPresenter.getAllData();
            }

            @Override
            public void onLoadMore() {
                finishLoading();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.getAllData();
    }

    @Override
    public void onDownload() {
    }

    @Override
    public void onDelete(String token) {
    }

    @Override
    public void refreshData(boolean isRefresh) {
        // True starts the layout's own refresh; false reloads straight from the presenter without
        // showing the refresh.
        if (isRefresh) {
            mRefreshLayout.autoRefresh();
        } else {
            mPresenter.getAllData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CloudCompileManager.getInstance().unregisterUpDownloadDataObserver(mDataObserver);
    }
}
