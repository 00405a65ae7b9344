/*
 * A confirm-style bottom menu that lists mixed (blend) modes with an opacity-style seek bar
 * underneath. The base view supplies the list, tabs and seek bar, while this class supplies the
 * adapter, title and presenter. Taps on non-null items go to the presenter. Callers restore a
 * saved state through setSelectedAndSeekBarProgress and replace the items through updateView.
 */
package com.veltatix.myvideo.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.adapter.BaseSelectAdapter;
import com.veltatix.myvideo.adapter.MixedModeAdapter;
import com.veltatix.myvideo.bean.EditMixedModeInfo;
import com.veltatix.myvideo.view.base.BaseConfirmMenuView;
import com.veltatix.myvideo.view.presenter.BaseConfirmPresenter;
import com.veltatix.myvideo.view.presenter.MixedModePresenter;

import java.util.List;

public class MYMixedModeMenuView extends BaseConfirmMenuView<IBaseInfo> {

    public MYMixedModeMenuView(Context context) {
        super(context);
        // Only one category of modes exists, so the assets tab row is hidden.
        mAssetsTypeTab.setVisibility(View.GONE);
    }


    @Override
    public BaseSelectAdapter<IBaseInfo> getAdapter() {
        // The adapter is created lazily on first request and reused after that.
        if (mAdapter == null) {
            mAdapter = new MixedModeAdapter();
        }
        return mAdapter;
    }

    @Override
    protected void onItemClicked(IBaseInfo iBaseInfo, boolean isInit) {
        if (iBaseInfo != null) {
            mPresenter.onItemClicked(iBaseInfo, isInit);
        }
    }

    /**
     * Every item is cast to EditMixedModeInfo, so the list must hold only that type. If no item
     * matches, the previous selection is kept, but the progress is still applied.
     */
    public void setSelectedAndSeekBarProgress(int mixedMode, float progress) {
        if (mAdapter == null) {
            // The progress is skipped too when the adapter is missing.
            return;
        }
        List<IBaseInfo> infoList = mAdapter.getData();
        for (int i = 0; i < infoList.size(); i++) {
            if (mixedMode == ((EditMixedModeInfo) infoList.get(i)).getMixedMode()) {
                //设置选中
                mAdapter.setSelectPosition(i);
                // Scrolling keeps the restored selection on screen.
                mRecyclerView.scrollToPosition(i);
                break;
            }
        }
        setProgress(progress);
    }



    @Override
    protected void setContentText(TextView contentTv) {
        contentTv.setText(R.string.sub_menu_name_edit_mixed_mode);
    }

    @Override
    protected BaseConfirmPresenter<? extends BaseConfirmMenuView> getPresenter() {
        // Each call builds a new presenter already bound to this view.
        MixedModePresenter presenter = new MixedModePresenter();
        presenter.attachView(this);
        return presenter;
    }

    public void updateView(List<IBaseInfo> list) {
        mAdapter.setNewData(list);
    }

    @Override
    public void initView() {
        super.initView();
        // Reset is turned off and the seek bar is shown whenever the view is built.
        setResetAble(false);
        showSeekBar();
        setSeekBarDesc(R.string.title_edit_not_opacity);
    }
}
