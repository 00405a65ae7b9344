/*
 * Gives a fragment a presenter that is created in onCreate, before any view exists, so it is ready
 * when initView and initData run, and that is detached in onDestroy.
 */
package com.veltatix.base.model;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A BaseFragment with a presenter: P is created from the type argument (or by createPresenter)
 * and attached to this fragment in onCreate, and detached in onDestroy.
 */
public abstract class BaseMvpFragment<P extends Presenter> extends BaseFragment {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // Attaches only if the fragment implements IBaseView; otherwise the presenter's getView
        // stays null.
        if (mPresenter != null && this instanceof IBaseView) {
            mPresenter.attachView((IBaseView) this);
        }
    }

    protected P createPresenter() {
        return PresenterFactory.create(getClass(), BaseMvpFragment.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
