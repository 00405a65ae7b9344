/*
 * Menu view on BaseConfirmMenuView that shows IBaseInfo entries through a ThemeAdapter, hides the
 * assets-type tab and passes item clicks to a ThemePresenter attached to this view.
 */
package com.veltatix.myvideo.view;

import android.content.Context;
import android.widget.TextView;

import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.adapter.BaseSelectAdapter;
import com.veltatix.myvideo.adapter.ThemeAdapter;
import com.veltatix.myvideo.view.base.BaseConfirmMenuView;
import com.veltatix.myvideo.view.presenter.BaseConfirmPresenter;
import com.veltatix.myvideo.view.presenter.ThemePresenter;

import java.util.List;

public class MYThemeMenu extends BaseConfirmMenuView<IBaseInfo> {

    public MYThemeMenu(Context context) {
        super(context);
        mAssetsTypeTab.setVisibility(GONE);
    }

    @Override
    public BaseSelectAdapter<IBaseInfo> getAdapter() {
        if (mAdapter == null) {
            // Created lazily, so repeated calls return the same adapter instance.
            mAdapter = new ThemeAdapter();
        }
        return mAdapter;
    }

    @Override
    protected void onItemClicked(IBaseInfo thumbnailCover, boolean refresh) {
        mPresenter.onItemClicked(thumbnailCover, refresh);
    }

    @Override
    protected void setContentText(TextView contentView) {
        contentView.setText(R.string.main_menu_name_theme);
    }

    @Override
    protected BaseConfirmPresenter<? extends BaseConfirmMenuView> getPresenter() {
        // Each call builds and attaches a new presenter; nothing here caches it.
        ThemePresenter presenter = new ThemePresenter();
        presenter.attachView(this);
        return presenter;
    }

    public void updateView(List<IBaseInfo> data) {
        // Reads mAdapter directly, so getAdapter must have run first; the adapter's list is
        // replaced with data.
        mAdapter.setNewData(data);
    }
}
