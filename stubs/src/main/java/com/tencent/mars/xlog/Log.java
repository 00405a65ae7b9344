package com.tencent.mars.xlog;

/**
 * Stand-in for Tencent Mars xlog's Log facade (a native library no registry serves): every line
 * goes to android.util.Log, whichever appender is set.
 */
public class Log {

    public static void setLogImp(Xlog imp) {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    /**
     * Nothing is buffered, so there is nothing to write out.
     */
    public static void appenderFlush() {
    }
}
