/*
 * Lets a presenter drive a view's loading dialog and error display through three optional
 * callbacks.
 */
package com.veltatix.base.model;

/**
 * View side of a Presenter. The dialog and error hooks do nothing unless a view overrides them.
 */
public interface IBaseView {

    default void onShowDialog() {
    }

    default void onDismissDialog() {
    }

    default void onError(NvsError error) {
    }
}
