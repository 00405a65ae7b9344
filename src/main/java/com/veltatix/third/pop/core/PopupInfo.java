package com.veltatix.third.pop.core;

/**
 * How a popup may be closed, set through {@link com.veltatix.third.pop.XPopup.Builder}.
 */
public class PopupInfo {
    /**
     * Back closes the popup; when false, Back is swallowed while it shows.
     */
    public boolean dismissOnBackPressed = true;
    /**
     * A tap outside the popup's content closes it.
     */
    public boolean dismissOnTouchOutside = true;
    /**
     * The popup closes itself once one of its own actions is done. The popups here are all custom
     * views that call dismiss() themselves, so core has no action that reads it.
     */
    public boolean autoDismiss = true;
}
