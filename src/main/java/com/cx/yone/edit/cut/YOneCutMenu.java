/*
 * Builds the cut options panel as a vertical list with a single row type, YOneCutAdapter. The
 * constructor passes the edit context to the adapter, hides the asset-type tab and the add button,
 * and removes the adapter's item click listener. After that, the rows' own controls handle all
 * input. Item clicks sent through onItemClicked go to YOneCutPresenter. updateView replaces the
 * rows wholesale.
 */
package com.cx.yone.edit.cut;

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

public class YOneCutMenu extends YOneCommonMenu<IBaseInfo> {

    private final YOneEditContext mYoneContext;
    public YOneCutMenu(Context context, YOneEditContext editContext) {
        super(context);
        mYoneContext = editContext;
        // mAdapter is used straight after super(context) returns, so it must already exist by
        // then. getAdapter creates it lazily.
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
        // The decoration adds 15-unit spacing between the vertically stacked rows.
        mRecyclerView.addItemDecoration(new ItemDecoration(15,15));
    }

    @Override
    public BaseSelectAdapter<IBaseInfo> getAdapter() {
        // The adapter is created once and returned on every later call, so every caller shares the
        // same instance.
        if (mAdapter == null) {
            mAdapter = new YOneCutAdapter();
        }
        return mAdapter;
    }

    @Override
    protected void onItemClicked(IBaseInfo baseInfo, boolean update) {
        mPresenter.onItemClicked(baseInfo, update);
    }


    @Override
    protected void setContentText(TextView textView) {
        textView.setText(R.string.main_yone_menu_name_cut);
    }


    @Override
    protected BaseConfirmPresenter<? extends BaseConfirmMenuView> getPresenter() {
        // Every call builds a new presenter and attaches this menu as its view.
        YOneCutPresenter presenter = new YOneCutPresenter();
        presenter.attachView(this);
        return presenter;
    }

    public void updateView(List<IBaseInfo> baseInfos) {
        mAdapter.setNewData(baseInfos);
    }

}
