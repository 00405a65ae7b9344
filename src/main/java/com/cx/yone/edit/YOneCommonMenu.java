/*
 * Confirm menu that adds loading, AI-recognize and save controls and links to an optional
 * BaseYOnePresenter. initView looks up the views and then asks getYonePresenter for the presenter.
 * initData, confirm and window detach are forwarded to that presenter when one exists. Subclasses
 * supply the adapter and both presenters, since the defaults here return null.
 */
package com.cx.yone.edit;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltatix.myvideo.R;
import com.veltatix.myvideo.adapter.BaseSelectAdapter;
import com.veltatix.myvideo.view.CommonConfirmDialog;
import com.veltatix.myvideo.view.base.BaseConfirmMenuView;
import com.veltatix.myvideo.view.presenter.BaseConfirmPresenter;

public class YOneCommonMenu<T> extends BaseConfirmMenuView<T> {
    protected View mAddOpt;
    protected View mBottomConfigBtn;
    protected View mLoadingView;
    protected TextView mLoadingTipView;
    protected View mDotLoadingView;

    protected CheckBox mCBRecognize;
    protected TextView mCBTxt;
    protected View mAIRecognize;
    protected TextView mIVSave;

    CommonConfirmDialog dialog;

    /**
     * Null unless a subclass overrides getYonePresenter, and every use below checks for null.
     */
    protected BaseYOnePresenter<? extends YOneCommonMenu, T> mYonePresenter;

    public YOneCommonMenu(Context context) {
        super(context);
    }

    @Override
    protected BaseConfirmPresenter<? extends BaseConfirmMenuView> getPresenter() {
        return null;
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.view_yone_menu_base_confirm;
    }

    @Override
    protected void onItemClicked(T info, boolean selected) {

    }

    @Override
    protected void setContentText(TextView mContentText) {

    }

    @Override
    public void initView() {
        super.initView();
        mAddOpt = findViewById(R.id.iv_add);
        mBottomConfigBtn = findViewById(R.id.confirm_bottom_btn);
        mLoadingView = findViewById(R.id.fl_loading_container);
        mDotLoadingView = findViewById(R.id.dot_loading_view);
        mLoadingTipView = findViewById(R.id.tv_empty_tip);
        mAIRecognize = findViewById(R.id.ll_ai_recogize);
        mCBRecognize = findViewById(R.id.cb_ai_recogize);
        mCBTxt = findViewById(R.id.tv_cb_txt);
        mIVSave = findViewById(R.id.iv_save);
        // Set last in initView, so it stays null until initView has run.
        mYonePresenter = getYonePresenter();
    }

    @Override
    public void initData() {
        if (mPresenter != null) {
            mPresenter.getData(getContext());
        }
        if (mYonePresenter != null) {
            mYonePresenter.getData(getContext());
        }
    }

    @Override
    public BaseSelectAdapter<T> getAdapter() {
        return null;
    }

    protected BaseYOnePresenter<? extends YOneCommonMenu, T> getYonePresenter() {
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the presenter from EventBus when the menu leaves the window, which pairs
        // with the registration made in attachView.
        if (mYonePresenter != null) {
            mYonePresenter.detach();
        }
    }

    protected void controlLoadingView(boolean show) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows or hides both the container and the dot animation. The container turns black behind
     * the dots and transparent when they hide. It assumes mLoadingView was found whenever
     * mDotLoadingView was.
     */
    protected void controlDotLoadingView(boolean show) {
        controlLoadingView(show);
        if (mDotLoadingView != null) {
            mDotLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                mLoadingView.setBackgroundColor(Color.BLACK);
            } else {
                mLoadingView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    protected void childConfirmHandle() {
        // The base confirm handling runs first, then the presenter's confirm.
        super.childConfirmHandle();
        if (mYonePresenter != null) {
            mYonePresenter.confirm();
        }
    }

    /**
     * Showing a tip also reveals the loading container, but only when the tip view exists.
     */
    protected void setLoadingTipTxt(String msg) {
        if (mLoadingTipView != null) {
            controlLoadingView(true);
            mLoadingTipView.setText(msg);
        }
    }

    /**
     * The dialog is created once and reused. Its text and listener are replaced on each call, so
     * only the latest listener gets the confirm click.
     */
    public void showDialog(String msg, CommonConfirmDialog.OnConfirmClickListener listener) {
        if (dialog == null) {
            dialog = new CommonConfirmDialog(getContext(), R.style.dialog);
        }
        dialog.setConfirmTipTxt(msg);
        dialog.setOnConfirmClickListener(listener);
        dialog.show();
    }
}
