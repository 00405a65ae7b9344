package com.tencent.mars.xlog;

/**
 * Stand-in for Tencent Mars xlog's Log facade (a native library no registry serves): every line
 * goes to android.util.Log and, once an Xlog is set, to its log file as well.
 */
public class Log {
    private static volatile Xlog sImp;

    public static void setLogImp(Xlog imp) {
        sImp = imp;
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
        write('D', tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
        write('E', tag, msg);
    }

    private static void write(char level, String tag, String msg) {
        if (sImp != null) {
            Xlog.write(level, tag, String.valueOf(msg));
        }
    }

    /**
     * Each line is written out as it comes, so nothing is left to flush.
     */
    public static void appenderFlush() {
    }
}
