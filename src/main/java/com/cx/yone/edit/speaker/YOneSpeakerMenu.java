/*
 * Shows the speech-synthesis settings as a vertical menu whose single row is drawn by
 * YOneSpeakerAdapter. The constructor passes the edit context to the adapter, hides the type tab
 * and the add button, and drops item clicks. The controls inside the row handle all interaction.
 * Detaching the view resets the adapter, which shuts down its speech player. updateView replaces
 * the rows with new data.
 */
package com.cx.yone.edit.speaker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/**
 * 语音合成
 */
public class YOneSpeakerMenu extends YOneCommonMenu<IBaseInfo> {

    private final YOneEditContext mYoneContex;

    public YOneSpeakerMenu(Context context, YOneEditContext mYoneContex) {
        super(context);
        this.mYoneContex = mYoneContex;
        // The adapter reads the AI speaker from this context while binding, so the context must be
        // set before any rows are bound.
        mAdapter.refreshYoneContext(mYoneContex);
        mAssetsTypeTab.setVisibility(View.GONE);
        mAddOpt.setVisibility(View.GONE);
        mAdapter.setOnItemClickListener(null);
    }

    @Override
    public void initView() {
        super.initView();
        LinearLayoutManagerWrapper manager = new LinearLayoutManagerWrapper(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new ItemDecoration(15, 15));
    }

    @Override
    public BaseSelectAdapter<IBaseInfo> getAdapter() {
        // The adapter is created lazily on first request and reused afterwards.
        if (mAdapter == null) {
            mAdapter = new YOneSpeakerAdapter();
        }
        return mAdapter;
    }

    @Override
    protected void onItemClicked(IBaseInfo info, boolean isSelect) {
        mPresenter.onItemClicked(info, isSelect);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mAdapter!=null){
            // Resetting here stops and shuts down the preview player when the menu leaves the
            // window.
            mAdapter.reset();
        }
    }

    @Override
    protected void setContentText(TextView textView) {
        textView.setText(R.string.main_yone_menu_name_speak);
    }

    @Override
    protected BaseConfirmPresenter<? extends BaseConfirmMenuView> getPresenter() {
        // Each call creates a new presenter and attaches it to this menu.
        YOneSpeakerPresenter presenter = new YOneSpeakerPresenter();
        presenter.attachView(this);
        return presenter;
    }

    public void updateView(List<IBaseInfo> infoList) {
        mAdapter.setNewData(infoList);
    }
}
