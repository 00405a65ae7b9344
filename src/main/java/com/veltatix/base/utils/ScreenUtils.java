/*
 * Reads the app's current display metrics for width and height, and the platform dimension
 * resource for the status bar.
 */
package com.veltatix.base.utils;

import android.content.res.Resources;

/**
 * Size of the screen and of its status bar, in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform has no such dimen, and 0 is returned.
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
