package com.app.hubert.guide.util;

import android.content.Context;

/**
 * Stand-in for the screen helper of the NewbieGuide library (no registry serves it).
 */
public class ScreenUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
