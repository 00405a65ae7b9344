/*
 * Shows a pull-to-refresh list of cloud draft rows and leaves it to subclasses to decide where the
 * rows come from. initView builds the RecyclerView and the CloudDraftAdapter, then calls the
 * subclass's initListener, so a subclass can already use mRefreshLayout and mAdapter there. Rows
 * come back through onNewDataBack, which replaces the list and ends the refresh, or through
 * onMoreDataBack, which appends and ends the load-more. Manager state is a flag on the adapter,
 * while each row keeps its own selected flag, which exitManagerState clears for every row.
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
import com.veltatix.user.bean.CloudDraftData;
import com.veltatix.user.view.presenter.CloudUpDownloadPresenter;

import java.util.List;

/**
 * A tab of the cloud draft box: a list of cloud drafts that can be pulled to refresh and pushed to
 * load more. In manager state each row shows its selection (iv_select_clicked) instead of its
 * menu (more_click_view).
 */
public abstract class BaseCloudUpDownloadFragment extends BaseMvpFragment<CloudUpDownloadPresenter> {
    /**
     * Created in initView and null before it, so every method that touches it needs the view to
     * exist first.
     */
    protected CloudDraftAdapter mAdapter;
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
        mAdapter = new CloudDraftAdapter();
        recyclerView.setAdapter(mAdapter);
        // Must come after both fields are set, because subclasses set up mRefreshLayout and reach
        // mAdapter in their listeners.
        initListener();
    }

    public abstract void initListener();

    @Override
    protected void initData() {
    }

    @Override
    protected void onLazyLoad() {
    }

    public abstract void refreshData(boolean autoRefresh);

    public void onDelete() {
    }

    public void onDownload() {
    }

    public void deleteDraft() {
    }

    public void goManagerState() {
        mAdapter.setManagerState(true);
    }

    public void exitManagerState() {
        // Clears every row's flag first, so manager state starts with nothing selected when
        // entered again; the one notify in setManagerState then redraws the cleared icons.
        for (CloudDraftData data : mAdapter.getData()) {
            data.setSelected(false);
        }
        mAdapter.setManagerState(false);
    }

    /**
     * Scans all rows and stops at the first selected one; an empty list gives false.
     */
    public boolean hasSelectData() {
        for (CloudDraftData data : mAdapter.getData()) {
            if (data.isSelected()) {
                return true;
            }
        }
        return false;
    }

    public void onNewDataBack(List<CloudDraftData> list) {
        mAdapter.setNewData(list);
        finishRefresh();
    }

    public void onMoreDataBack(List<CloudDraftData> list) {
        mAdapter.addData(list);
        finishLoading();
    }

    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    public void finishLoading() {
        mRefreshLayout.finishLoadMore();
    }

    /**
     * A row: cover, name and state (with its progress while it goes up or down); the list of the
     * drafts coming down has no row menu.
     */
    public static class CloudDraftAdapter extends BaseQuickAdapter<CloudDraftData, BaseViewHolder> {
        private boolean mIsDownloading;
        private boolean mManagerState;

        CloudDraftAdapter() {
            super(R.layout.item_cloud_draft);
        }

        /**
         * Redraws every row, because this flag decides whether each row's menu view is shown.
         */
        public void setIsDownloading(boolean isDownloading) {
            mIsDownloading = isDownloading;
            notifyDataSetChanged();
        }

        void setManagerState(boolean managerState) {
            mManagerState = managerState;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, CloudDraftData item) {
            ImageLoader.loadUrl(mContext, item.getCover(), (ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_state, stateText(item));
            // The menu is hidden in two cases: the list holds drafts coming down, or manager state
            // is on; a normal list outside manager state shows it.
            helper.getView(R.id.more_click_view).setVisibility(mIsDownloading || mManagerState ? View.GONE : View.VISIBLE);
            ImageView select = helper.getView(R.id.iv_select_clicked);
            // The selection icon appears only in manager state, and its image follows the row's
            // own selected flag.
            select.setVisibility(mManagerState ? View.VISIBLE : View.GONE);
            select.setImageResource(item.isSelected() ? R.mipmap.icon_all_selected : R.mipmap.icon_all_unselected);
            // Both child views go to the adapter's child-click callback, so a listener can tell a
            // menu tap from a selection tap by view id.
            helper.addOnClickListener(R.id.more_click_view).addOnClickListener(R.id.iv_select_clicked);
        }

        private String stateText(CloudDraftData item) {
            // Negative progress is shown as 0; an uploading row with progress -1 formats as 0.
            int progress = Math.max(item.getProgress(), 0);
            switch (item.getState()) {
                case CloudDraftData.STATE_UPLOADING:
                    return mContext.getString(R.string.cloud_draft_state_uploading, progress);
                case CloudDraftData.STATE_DOWNLOADING:
                    return mContext.getString(R.string.cloud_draft_state_downloading, progress);
                case CloudDraftData.STATE_DOWNLOADED:
                    return mContext.getString(R.string.cloud_draft_state_downloaded);
                case CloudDraftData.STATE_DELETING:
                    return mContext.getString(R.string.cloud_draft_state_deleting);
                // Every state not listed, STATE_UPLOADED included, falls here and shows the
                // uploaded text.
                default:
                    return mContext.getString(R.string.cloud_draft_state_uploaded);
            }
        }
    }
}
