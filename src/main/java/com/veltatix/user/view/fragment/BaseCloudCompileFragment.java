/*
 * Base for the cloud compile tabs. initView inflates the shared list layout, sets up a vertical
 * RecyclerView with one VideoCompileAdapter, and calls initListener once the views exist.
 * Subclasses load rows in refreshData and pass them to onNewDataBack, which replaces the adapter's
 * rows and ends the pull-to-refresh. initData and onLazyLoad are empty, so nothing loads unless a
 * subclass starts it.
 */
package com.veltatix.user.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.model.BaseMvpFragment;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.base.view.PullToRefreshAndPushToLoadView;
import com.veltatix.third.adpater.BaseQuickAdapter;
import com.veltatix.third.adpater.BaseViewHolder;
import com.veltatix.user.R;
import com.veltatix.user.bean.VideoCompileBean;
import com.veltatix.user.view.presenter.CloudDraftPresenter;

import java.util.List;

/**
 * A tab of the cloud compile box: a list of compile jobs, each row with its delete button.
 */
public abstract class BaseCloudCompileFragment extends BaseMvpFragment<CloudDraftPresenter> {
    protected VideoCompileAdapter mAdapter;
    protected PullToRefreshAndPushToLoadView mRefreshLayout;

    @Override
    protected int bindLayout() {
        return R.layout.fragment_cloud_list;
    }

    @Override
    protected void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new VideoCompileAdapter();
        recyclerView.setAdapter(mAdapter);
        // Called last, so subclasses can already use mAdapter and mRefreshLayout inside it.
        initListener();
    }

    public abstract void initListener();

    @Override
    protected void initData() {
    }

    @Override
    protected void onLazyLoad() {
    }

    /**
     * The subclass ends the indicator that matches the request, with finishRefresh or
     * finishLoading.
     */
    public abstract void refreshData(boolean isRefresh);

    public void onNewDataBack(List<VideoCompileBean> list) {
        // setNewData replaces all rows, even with an empty list. Only the refresh indicator is
        // ended here, so a load-more still needs finishLoading.
        mAdapter.setNewData(list);
        finishRefresh();
    }

    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    public void finishLoading() {
        mRefreshLayout.finishLoadMore();
    }

    /**
     * A row: cover, title, and how far the compile has come or, compiled, how far the video has
     * come down.
     */
    public static class VideoCompileAdapter extends BaseQuickAdapter<VideoCompileBean, BaseViewHolder> {

        /**
         * Package-private, so only code in this package creates the adapter.
         */
        VideoCompileAdapter() {
            super(R.layout.item_cloud_compile);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoCompileBean item) {
            ImageLoader.loadUrl(mContext, item.getCoverUrl(), (ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_name, item.getTitle());
            // Below 100 the row shows compile progress; at 100 it shows download progress, which
            // downloadVideo triggers by setting compile progress to 100. For example, compile 100
            // with download 40 shows the downloading text with 40.
            helper.setText(R.id.tv_state, item.getCompileProgress() < 100
                    ? mContext.getString(R.string.cloud_compile_state_compiling, item.getCompileProgress())
                    : mContext.getString(R.string.cloud_compile_state_downloading, item.getDownloadProgress()));
            // Only registers iv_delete for child clicks. The subclass handles the click and
            // chooses which delete to call.
            helper.addOnClickListener(R.id.iv_delete);
        }
    }
}
