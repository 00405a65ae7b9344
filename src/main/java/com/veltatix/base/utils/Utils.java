/*
 * Keeps one Application for the whole library and registers it with AppManager in init. If init
 * was never called, getApp asks ActivityThread for the current Application by reflection and
 * passes it to init. isFastClick keeps the time of the last accepted click in shared static state.
 */
package com.veltatix.base.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.veltatix.base.manager.AppManager;

import java.util.Locale;

/**
 * Holds the Application for the other utilities and answers small questions about the app.
 */
public final class Utils {
    /**
     * Milliseconds, compared with elapsedRealtime, which wall-clock changes do not affect.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    @SuppressLint("StaticFieldLeak")
    private static Application sApp;
    /**
     * -1 means no click accepted yet, so the first click is never fast.
     */
    private static long sLastClickTime = -1;

    private Utils() {
    }

    /**
     * Keeps the Application and starts following its activities in AppManager.
     */
    public static void init(Application app) {
        sApp = app;
        AppManager.getInstance().register(app);
    }

    /**
     * The Application given to init, or else the running one.
     */
    public static Application getApp() {
        if (sApp == null) {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    init(app);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Utils.init was not called", e);
            }
        }
        return sApp;
    }

    /**
     * True for a click less than half a second after the last accepted one; such clicks are
     * meant to be ignored.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: accepted at 1000 ms, a click at 1300 is fast and leaves the time at 1000; one
        // at 1500 is accepted and becomes the new last time.
        if (sLastClickTime >= 0 && now - sLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * versionName from the app's package, or "" when it has none.
     */
    public static String getAppVersionName() {
        try {
            String name = getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when the app runs in Chinese.
     */
    public static boolean isZh() {
        Locale locale = getApp().getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }
}
