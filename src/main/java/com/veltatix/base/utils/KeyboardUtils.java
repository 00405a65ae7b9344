/*
 * Shows and hides the soft keyboard through the system InputMethodManager, reached from the
 * Application context.
 */
package com.veltatix.base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Focuses the view and shows the keyboard for it; flags as for InputMethodManager.showSoftInput.
     */
    public static void showSoftInput(View view, int flags) {
        // The view must be focusable and focused, or showSoftInput has no effect.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm().showSoftInput(view, flags);
    }

    public static void hideSoftInput(View view) {
        // Needs the view's window token, so the view must be attached to a window.
        imm().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager imm() {
        return (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
