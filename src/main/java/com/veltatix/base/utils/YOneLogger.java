/*
 * Forwards debug and error lines to the xlog Log class, using YOneLogger as the tag when the
 * caller gives none.
 */
package com.veltatix.base.utils;

import com.tencent.mars.xlog.Log;

/**
 * The app's persistent log: it writes through the mars xlog facade (set up by the Application),
 * so the lines land in the day's log files as well as in logcat.
 */
public final class YOneLogger {
    /**
     * Default tag for the one-argument overloads.
     */
    private static final String TAG = "YOneLogger";

    private YOneLogger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Writes out what the log still buffers.
     */
    public static void endFlush() {
        Log.appenderFlush();
    }
}
