/*
 * Shows one asset type as a horizontal, paged RecyclerView and drives its downloads through a
 * presenter the class builds by reflection. initData reads the type, category and kind from the
 * arguments and asks the presenter for page 0. The presenter answers through the AssetsView
 * callbacks, which fill the adapter, select the asset getAssetId names, and switch between the
 * list and an error hint. Scrolling to the end asks for the next page. A tap on a ready item
 * selects it; any other tap starts a download whose progress and end come back by position.
 */
package com.veltatix.business.assets.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.base.model.BaseMvpFragment;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.base.view.decoration.ItemDecoration;
import com.veltatix.business.R;
import com.veltatix.business.assets.iview.AssetsView;
import com.veltatix.business.assets.presenter.AssetsPresenter;
import com.veltatix.engine.asset.AssetsManager;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.asset.bean.RequestParam;
import com.veltatix.third.adpater.BaseQuickAdapter;
import com.veltatix.third.adpater.BaseViewHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of the assets of the type in the argument "asset.type" (of the category "asset.category"
 * and kind "asset.kind" where given), a page at a time, in the item layout the subclass gives. Tapping a downloaded item selects it and hands it to the subclass;
 * tapping another downloads it first.
 */
public abstract class FlowFragment<P extends AssetsPresenter<AssetsView>> extends BaseMvpFragment<P> implements AssetsView {
    /** Space left of each item, in pixels. */
    protected int leftItemDecoration;
    /**
     * Null until initView; isActive and getItemCount treat that as having no list.
     */
    protected FlowAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mHintText;
    private int mAssetType;
    /**
     * Category and kind stay -1 when the arguments give no value, and are passed to the presenter
     * as they are.
     */
    private int mCategory = -1;
    private int mKind = -1;
    /**
     * Position of the item whose download was started last; only that item's finish selects it and
     * hands it on, so an earlier download that ends later only redraws its row.
     */
    private int mDownloadPosition = -1;

    /** The arguments of a list of the request's type, category and kind. */
    protected static Bundle assetArguments(RequestParam param) {
        Bundle bundle = new Bundle();
        bundle.putInt("asset.type", param.type);
        bundle.putInt("asset.category", param.categoryId);
        bundle.putInt("asset.kind", param.kind);
        return bundle;
    }

    protected abstract int getItemLayoutResId();

    /** The package id of the asset in use, selected when the list arrives; null for none. */
    protected abstract String getAssetId();

    protected abstract void onAdapterItemClick(int position);

    /** P as the subclass names it (FlowFragment&lt;FlowPresenter&gt;). */
    @SuppressWarnings("unchecked")
    @Override
    protected P createPresenter() {
        // Walks up from the runtime class to the direct subclass of FlowFragment, since only that
        // class's generic superclass names P. For B extends A and A extends
        // FlowFragment<FlowPresenter>, the loop stops at A and reads FlowPresenter.
        Class<?> clazz = getClass();
        while (clazz.getSuperclass() != FlowFragment.class) {
            clazz = clazz.getSuperclass();
        }
        // The cast holds only when the direct subclass names a concrete class as P; a type
        // variable in that place would throw ClassCastException.
        Type presenter = ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // P needs a no-argument constructor; a missing or inaccessible one ends up as
            // IllegalStateException.
            return (P) ((Class<?>) presenter).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create presenter " + presenter, e);
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_sticker_common_list;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mHintText = view.findViewById(R.id.tv_hint);
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManagerWrapper.HORIZONTAL, false));
        mAdapter = new FlowAdapter(getItemLayoutResId());
        mRecyclerView.setAdapter(mAdapter);
        // Only a left gap, so the row starts leftItemDecoration pixels in and each item sits that
        // far from the one before; the field must be set before initView to take effect.
        mRecyclerView.addItemDecoration(new ItemDecoration(leftItemDecoration, 0, 0, 0));
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            AssetInfo info = mAdapter.getItem(position);
            // A tap with no item behind it does nothing.
            if (info == null) {
                return;
            }
            // Ready means downloaded and current; an outdated package is downloaded again even
            // though a copy exists.
            if (info.isHadDownloaded() && !info.needUpdate()) {
                mAdapter.select(position);
                onAdapterItemClick(position);
            } else {
                mDownloadPosition = position;
                // Progress 0 before the redraw makes convert show iv_downloading at once, since it
                // shows it for 0 to 99 on an item that isn't ready.
                info.setDownloadProgress(0);
                mAdapter.notifyItemChanged(position);
                mPresenter.downloadAsset(info, position);
            }
        });
        mAdapter.setOnLoadMoreListener(() -> {
            // The presenter returns false once its last answer said there is no next page;
            // loadMoreEnd then stops further load-more calls, the true hiding the end-of-list
            // footer.
            if (!mPresenter.loadMoreData(mAssetType, -1, mCategory, mKind, false)) {
                mAdapter.loadMoreEnd(true);
            }
        }, mRecyclerView);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Type falls back to 0 and category and kind to -1, matching the keys assetArguments
            // writes.
            mAssetType = bundle.getInt("asset.type");
            mCategory = bundle.getInt("asset.category", -1);
            mKind = bundle.getInt("asset.kind", -1);
        }
        // Page 0 is asked for with needUpdate true; the presenter hands that flag back unchanged
        // in its callbacks.
        mPresenter.loadData(mAssetType, -1, mCategory, mKind, true);
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    public boolean isActive() {
        // The presenter drops every answer while this is false, so callbacks never reach a
        // detached fragment or a null adapter.
        return isAdded() && mAdapter != null;
    }

    @Override
    public void onNewDataBack(List<AssetInfo> assetInfoList, int errorCode, boolean needUpdate) {
        mAdapter.setNewData(assetInfoList);
        // Selection goes by package id, not position, so it follows the asset into a new list; an
        // id not in the list, or a null one, clears it.
        mAdapter.select(getAssetId());
        showHint(errorCode);
    }

    @Override
    public void onMoreDataBack(List<AssetInfo> assetInfoList, int errorCode, boolean needUpdate) {
        // A null page adds nothing but still ends the loading state, so load-more can fire again.
        if (assetInfoList != null) {
            mAdapter.addData(assetInfoList);
        }
        mAdapter.loadMoreComplete();
    }

    @Override
    public void onDataError(int errorCode, boolean needUpdate) {
        // An error empties the list, so showHint always shows the hint here.
        mAdapter.setNewData(new ArrayList<>());
        mAdapter.loadMoreComplete();
        showHint(errorCode);
    }

    private void showHint(int errorCode) {
        // The hint replaces the list only when there are no items; errorCode is read only then, so
        // a code that comes with a full list shows nothing.
        boolean empty = getItemCount() <= 0;
        mHintText.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            mHintText.setText(AssetsManager.get().getErrorMsg(getContext(), errorCode));
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter == null ? 0 : mAdapter.getData().size();
    }

    @Override
    public void onDownloadProgress(int position) {
        // Only a redraw; convert reads the item's current progress.
        mAdapter.notifyItemChanged(position);
    }

    /** The item tapped last is selected and handed on once downloaded. */
    @Override
    public void onDownloadFinish(int position, AssetInfo assetInfo) {
        if (position == mDownloadPosition) {
            mAdapter.select(position);
            onAdapterItemClick(position);
        } else {
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onDownloadError(int position) {
        mAdapter.notifyItemChanged(position);
    }

    /**
     * The items: the cover (view iv_cover, selected for the selected item) and, while the package
     * downloads, iv_downloading over it.
     */
    protected static class FlowAdapter extends BaseQuickAdapter<AssetInfo, BaseViewHolder> {
        /**
         * -1 for no selection.
         */
        private int mSelectedPosition = -1;

        FlowAdapter(int layoutResId) {
            super(layoutResId);
        }

        void select(String packageId) {
            int position = -1;
            // A null or empty id skips the loop and clears the selection; the first item with the
            // id wins.
            for (int i = 0; i < getData().size() && !TextUtils.isEmpty(packageId); i++) {
                if (packageId.equals(getData().get(i).getPackageId())) {
                    position = i;
                    break;
                }
            }
            select(position);
        }

        void select(int position) {
            int old = mSelectedPosition;
            mSelectedPosition = position;
            // Both the old and the new row are redrawn, so the old cover loses its selected state;
            // selecting -1 redraws only the old one.
            if (old >= 0) {
                notifyItemChanged(old);
            }
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, AssetInfo item) {
            ImageView cover = helper.getView(R.id.iv_cover);
            // The cover path is preferred; without one, the cover id is loaded instead.
            if (TextUtils.isEmpty(item.getCoverPath())) {
                ImageLoader.loadUrl(mContext, item.getCoverId(), cover);
            } else {
                ImageLoader.loadUrl(mContext, item.getCoverPath(), cover);
            }
            cover.setSelected(helper.getAdapterPosition() == mSelectedPosition);
            helper.setText(R.id.tv_name, item.getName());
            int progress = item.getDownloadProgress();
            // An outdated item at progress 40 shows the mark; at 100 or at a negative progress it
            // is hidden, as it is for any item ready to use.
            helper.setVisible(R.id.iv_downloading, !(item.isHadDownloaded() && !item.needUpdate())
                    && progress >= 0 && progress < 100);
        }
    }
}
