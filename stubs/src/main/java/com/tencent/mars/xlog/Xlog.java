package com.tencent.mars.xlog;

/**
 * Stand-in for Tencent Mars xlog's file appender (a native library no registry serves). Opening
 * it changes nothing: the lines go to android.util.Log through Log.
 */
public class Xlog {

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays, String pubKey) {
    }

    public static void setConsoleLogOpen(boolean open) {
    }
}
