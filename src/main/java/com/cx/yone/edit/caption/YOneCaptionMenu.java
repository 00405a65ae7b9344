/*
 * Caption settings menu built on YOneCommonMenu: a vertical list drawn by YOneCaptionAdapter, an
 * AI-recognize checkbox tied to the caption's recognizeCaption flag, and YOneCaptionPresenter for
 * clicks and confirm. The constructor passes the edit context to the adapter, hides the tab and
 * add button, and shows the recognize controls. On confirm the presenter calls captionConfirm,
 * which resets the adapter so that its final caption event is sent.
 */
package com.cx.yone.edit.caption;

import android.content.Context;
import android.util.TypedValue;
import android.widget.CompoundButton;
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

public class YOneCaptionMenu extends YOneCommonMenu<IBaseInfo> {

    private final YOneEditContext mYoneContext;

    public YOneCaptionMenu(Context context, YOneEditContext yoneContext) {
        super(context);
        this.mYoneContext = yoneContext;
        // mAdapter and the views used below must already be set by getAdapter and initView when
        // this body runs.
        mAdapter.refreshYoneContext(yoneContext);
        mAssetsTypeTab.setVisibility(GONE);
        mAddOpt.setVisibility(GONE);
        mAIRecognize.setVisibility(VISIBLE);
        // Rows get no click listener from the menu.
        mAdapter.setOnItemClickListener(null);
        mCBRecognize.setChecked(yoneContext.getAICaption().recognizeCaption);
        mCBTxt.setVisibility(VISIBLE);
        mCBTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.yone_tip_textSize));
        mCBTxt.setText("注:仅显示解说字幕");
    }

    @Override
    public void initView() {
        super.initView();
        LinearLayoutManagerWrapper linearLayoutManagerWrapper =new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManagerWrapper);
        mRecyclerView.addItemDecoration(new ItemDecoration(15, 15));
        mCBRecognize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener reads mYoneContext when the box changes, not when it is attached,
                // so it uses the context the constructor stores.
                mYoneContext.getAICaption().recognizeCaption = isChecked;
            }
        });
    }

    @Override
    protected BaseConfirmPresenter<? extends BaseConfirmMenuView> getPresenter() {
        // Each call builds and attaches a fresh presenter, which then reaches this menu through
        // getView.
        YOneCaptionPresenter captionPresenter = new YOneCaptionPresenter();
        captionPresenter.attachView(this);
        return captionPresenter;
    }

    @Override
    public BaseSelectAdapter<IBaseInfo> getAdapter() {
        // Created lazily, so repeated calls return the same adapter.
        if (mAdapter == null) {
            mAdapter = new YOneCaptionAdapter();
        }
        return mAdapter;
    }

    @Override
    protected void onItemClicked(IBaseInfo info, boolean isSelected) {
        mPresenter.onItemClicked(info, isSelected);
    }

    @Override
    protected void setContentText(TextView mContentText) {
        mContentText.setText(R.string.main_yone_menu_name_text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void updateView(List<IBaseInfo> datalist) {
        mAdapter.setNewData(datalist);
    }

    public void captionConfirm() {
        if (mAdapter != null) {
            mAdapter.reset();
        }
    }
}
