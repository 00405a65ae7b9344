/*
 * Ties a presenter to the activity lifecycle. It is created and attached before super.onCreate, so
 * it is ready in initData, initView and requestData, and it is detached after the activity is
 * destroyed. It is attached only when the activity also implements IBaseView.
 */
package com.veltatix.base.model;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A BaseActivity with a presenter: P is created from the type argument and attached to this
 * activity before initData runs, and detached when the activity is destroyed.
 */
public abstract class BaseMvpActivity<P extends Presenter> extends BaseActivity {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate, which runs the setup hooks that may already use
        // mPresenter.
        mPresenter = createPresenter();
        if (mPresenter != null && this instanceof IBaseView) {
            mPresenter.attachView((IBaseView) this);
        }
        super.onCreate(savedInstanceState);
    }

    protected P createPresenter() {
        // Subclasses may override this to build the presenter themselves; the default reads the
        // type argument and gives null when there is none.
        return PresenterFactory.create(getClass(), BaseMvpActivity.class);
    }

    /**
     * Runs the task once the window's views have been laid out.
     */
    protected void delayToDealOnUiThread(Runnable task) {
        getWindow().getDecorView().post(task);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
