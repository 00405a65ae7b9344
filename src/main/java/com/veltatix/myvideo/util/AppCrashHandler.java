/*
 * Installs itself as the process's default uncaught exception handler and keeps the one it
 * replaces. On a crash it logs the error, tries to save the draft, flushes the logger, and then
 * calls the earlier handler. The order matters: the earlier handler comes last because it ends the
 * process.
 */
package com.veltatix.myvideo.util;

import android.app.Application;

import com.veltatix.base.utils.CrashUtils;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.draft.DraftManager;

/**
 * The app's handler of uncaught exceptions: it writes the crash log (CrashUtils), saves the draft
 * open in the editor, then hands the exception on to the handler that was there before (which ends
 * the process). Errors the app catches itself are logged through handleException.
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Eagerly created single instance; the constructor is private.
     */
    private static final AppCrashHandler INSTANCE = new AppCrashHandler();

    /**
     * The handler that was installed before init; null if init never ran or there was none.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private AppCrashHandler() {
    }

    public static AppCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // The check keeps a second init from storing this handler as its own predecessor, which
        // would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(thread, ex);
        // Guarded so that a failure while saving still lets the log flush and the earlier handler
        // run.
        try {
            saveDraft();
        } catch (Throwable e) {
            YOneLogger.e("save draft on crash: " + e);
        }
        // Flushes before handing on, because the earlier handler ends the process.
        YOneLogger.endFlush();
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /** Writes the error to the crash log; the name of the log file, or null. */
    public String handleException(Thread thread, Throwable ex) {
        return CrashUtils.saveCrashInfo2File(ex);
    }

    /** Saves the editor's current timeline into its draft (nothing without one). */
    public void saveDraft() {
        DraftManager.getInstance().saveDraft();
    }
}
