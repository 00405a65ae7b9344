/*
 * Holds a reference to its view between attachView and detachView; callers must check getView for
 * null once the view is gone.
 */
package com.veltatix.base.model;

/**
 * Presenter of an MVP pair: it holds its view while attached.
 */
public class Presenter<V extends IBaseView> {
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * Null once the view is detached.
     */
    public V getView() {
        return mView;
    }
}
