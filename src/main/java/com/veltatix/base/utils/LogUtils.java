/*
 * Builds one logcat line per call from any number of values, tagged with the first calling class
 * that is not LogUtils; when the shared switch is off, log returns before any joining or stack
 * walk.
 */
package com.veltatix.base.utils;

import android.util.Log;

/**
 * Logcat logging with the calling class as tag; the parts of one call are joined by spaces, a
 * Throwable is written with its stack trace. getConfig().setLogSwitch(false) silences it.
 */
public final class LogUtils {
    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    private static void log(int priority, Object... contents) {
        if (!CONFIG.mLogSwitch) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (Object content : contents) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                // Example: d("size", 3, null) logs "size 3 null", because String.valueOf turns a
                // null item into the text null.
                sb.append(content instanceof Throwable ? Log.getStackTraceString((Throwable) content) : String.valueOf(content));
            }
        }
        Log.println(priority, callerTag(), sb.toString());
    }

    private static String callerTag() {
        // The stack of a fresh Throwable starts inside callerTag, log and d or e, so the first
        // frame of another class is the caller; a.b.Main$1 gives the tag Main.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (!className.equals(LogUtils.class.getName())) {
                String simple = className.substring(className.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return "LogUtils";
    }

    public static final class Config {
        private volatile boolean mLogSwitch = true;

        public Config setLogSwitch(boolean logSwitch) {
            mLogSwitch = logSwitch;
            return this;
        }
    }
}
