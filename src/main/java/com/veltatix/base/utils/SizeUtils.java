/*
 * Converts dp or sp to whole pixels with the app's current display density.
 */
package com.veltatix.base.utils;

/**
 * Unit conversion with the display's density.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds: 10dp at density 2.75 gives 28.
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Utils.getApp().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
