/*
 * Static switch: debug sets a flag, and e writes to Android's error log under the tag OkGo only
 * while it is set.
 */
package com.veltatix.net.utils;

import android.util.Log;

/**
 * The network layer's log, off unless debug is switched on.
 */
public class OkLogger {
    private static final String TAG = "OkGo";
    private static boolean isLogEnable;

    public static void debug(boolean isEnable) {
        isLogEnable = isEnable;
    }

    public static void e(String msg, Throwable t) {
        if (isLogEnable) {
            Log.e(TAG, msg, t);
        }
    }
}
