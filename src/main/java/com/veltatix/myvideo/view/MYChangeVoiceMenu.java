/*
 * Fills the hooks of BaseConfirmMenuView for voices: a MenuItemAdapter for the list, the menu's
 * title text, and a ChangeVoicePresenter that item clicks are forwarded to.
 */
package com.veltatix.myvideo.view;

import android.content.Context;
import android.widget.TextView;

import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.adapter.BaseSelectAdapter;
import com.veltatix.myvideo.adapter.MenuItemAdapter;
import com.veltatix.myvideo.view.base.BaseConfirmMenuView;
import com.veltatix.myvideo.view.presenter.BaseConfirmPresenter;
import com.veltatix.myvideo.view.presenter.ChangeVoicePresenter;

import java.util.List;

/**
 * Confirm menu that lists the voices a clip's sound can be changed to; the assets type tab is
 * hidden.
 */
public class MYChangeVoiceMenu extends BaseConfirmMenuView<IBaseInfo> {

    public MYChangeVoiceMenu(Context context) {
        super(context);
        mAssetsTypeTab.setVisibility(GONE);
    }

    @Override
    public BaseSelectAdapter<IBaseInfo> getAdapter() {
        // Made on first request and reused after that.
        if (mAdapter == null) {
            mAdapter = new MenuItemAdapter();
        }
        return mAdapter;
    }

    @Override
    protected void onItemClicked(IBaseInfo voice, boolean refresh) {
        // Forwards the voice and the refresh flag unchanged to the presenter.
        mPresenter.onItemClicked(voice, refresh);
    }

    @Override
    protected void setContentText(TextView contentView) {
        contentView.setText(R.string.edit_menu_change_voice);
    }

    @Override
    protected BaseConfirmPresenter<? extends BaseConfirmMenuView> getPresenter() {
        // Each call makes and attaches a new presenter.
        ChangeVoicePresenter presenter = new ChangeVoicePresenter();
        presenter.attachView(this);
        return presenter;
    }

    public void updateView(List<IBaseInfo> data) {
        // Uses mAdapter without the lazy creation that getAdapter does.
        mAdapter.setNewData(data);
    }
}
