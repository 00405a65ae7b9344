/*
 * Adjust menu built on BaseConfirmMenuView. It hides the asset-type tab, supplies an AdjustAdapter
 * lazily, and on each item tap shows the seek bar, loads the item's value into it and forwards the
 * tap to an AdjustPresenter.
 */
package com.veltatix.myvideo.view;

import android.content.Context;
import android.widget.TextView;

import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.adapter.AdjustAdapter;
import com.veltatix.myvideo.adapter.BaseSelectAdapter;
import com.veltatix.myvideo.view.base.BaseConfirmMenuView;
import com.veltatix.myvideo.view.presenter.AdjustPresenter;
import com.veltatix.myvideo.view.presenter.BaseConfirmPresenter;

import java.util.List;

public class MYAdjustMenuView extends BaseConfirmMenuView<IBaseInfo> {
    public MYAdjustMenuView(Context context) {
        super(context);
        mAssetsTypeTab.setVisibility(GONE);
    }

    @Override
    public BaseSelectAdapter<IBaseInfo> getAdapter() {
        // The adapter is created on the first call and reused afterwards.
        if (mAdapter == null) {
            mAdapter = new AdjustAdapter();
        }
        return mAdapter;
    }

    public boolean needShowApply() {
        return mNeedShowApply;
    }

    @Override
    protected void onItemClicked(IBaseInfo baseInfo, boolean isApplyAll) {
        // A null item is ignored, so neither the seek bar nor the presenter is touched.
        if (baseInfo != null) {
            showSeekBar();
            setSeekPress(baseInfo);
            mPresenter.onItemClicked(baseInfo, isApplyAll);
        }
    }


    @Override
    protected void setContentText(TextView contentTvView) {
        contentTvView.setText(R.string.main_menu_name_adjust);
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.view_menu_adjust;
    }

    @Override
    protected BaseConfirmPresenter<? extends BaseConfirmMenuView> getPresenter() {
        // Each call builds a new presenter and attaches this view to it.
        AdjustPresenter presenter = new AdjustPresenter();
        presenter.attachView(this);
        return presenter;
    }

    public void updateView(List<IBaseInfo> list) {
        // Uses mAdapter directly, so getAdapter must already have run; the given list replaces all
        // current items.
        mAdapter.setNewData(list);
    }

}
