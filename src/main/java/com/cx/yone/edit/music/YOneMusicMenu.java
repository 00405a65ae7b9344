/*
 * Builds the music panel as a vertical list with a single row type, YOneMusicAdapter. The
 * constructor passes the edit context to the adapter, hides the asset-type tab and the add button,
 * and removes the item click listener. onItemClicked is empty, so item clicks never reach
 * YOneMusicPresenter, and the row's own controls handle all input. updateView replaces the rows
 * wholesale.
 */
package com.cx.yone.edit.music;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cx.yone.edit.YOneCommonMenu;
import com.cx.yone.logic.ctx.YOneEditContext;
import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.base.view.decoration.ItemDecoration;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.adapter.BaseSelectAdapter;
import com.veltatix.myvideo.view.base.BaseConfirmMenuView;
import com.veltatix.myvideo.view.presenter.BaseConfirmPresenter;

import java.util.List;

public class YOneMusicMenu extends YOneCommonMenu<IBaseInfo> {
    YOneEditContext mYoneContext;
    public YOneMusicMenu(Context context, YOneEditContext editContext) {
        super(context);
        mYoneContext = editContext;
        // mAdapter must already exist once super(context) returns. getAdapter creates it lazily.
        mAdapter.refreshYoneContext(mYoneContext);
        mAssetsTypeTab.setVisibility(GONE);
        mAddOpt.setVisibility(GONE);
        mAdapter.setOnItemClickListener(null);
    }

    @Override
    public void initView() {
        super.initView();
        LinearLayoutManager sortLayoutManager = new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(sortLayoutManager);
        mRecyclerView.addItemDecoration(new ItemDecoration(15,15));
    }

    @Override
    public BaseSelectAdapter<IBaseInfo> getAdapter() {
        // The adapter is created once and then shared, and it is always a YOneMusicAdapter. The
        // presenter's cast in confirm depends on this.
        if (mAdapter == null) {
            mAdapter = new YOneMusicAdapter();
        }
        return mAdapter;
    }
    @Override
    protected void setContentText(TextView textView) {
        textView.setText(R.string.main_yone_menu_name_music);
    }

    @Override
    protected BaseConfirmPresenter<? extends BaseConfirmMenuView> getPresenter() {
        // Every call builds a new presenter and attaches this menu as its view.
        YOneMusicPresenter presenter = new YOneMusicPresenter();
        presenter.attachView(this);
        return presenter;
    }

    public void updateView(List<IBaseInfo> baseInfos) {
        mAdapter.setNewData(baseInfos);

    }

    @Override
    protected void onItemClicked(IBaseInfo baseInfo, boolean update) {

    }

}
