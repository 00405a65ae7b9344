/*
 * Creates each shared pool on first use and keeps it for the life of the process; main-thread
 * posting uses a new Handler on the main Looper each call.
 */
package com.veltatix.base.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pools and posting to the main thread.
 */
public final class ThreadUtils {
    private static ExecutorService sIoPool;
    private static ExecutorService sSinglePool;
    private static ExecutorService sCachedPool;

    private ThreadUtils() {
    }

    /**
     * A pool for file and network work, sized 2 * CPUs + 1.
     */
    public static synchronized ExecutorService getIoPool() {
        // Class-level synchronized so two first callers cannot create two pools. Example: 4 cores
        // give 9 threads.
        if (sIoPool == null) {
            sIoPool = Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors() + 1);
        }
        return sIoPool;
    }

    /**
     * One thread: tasks run one after another in the order given.
     */
    public static synchronized ExecutorService getSinglePool() {
        if (sSinglePool == null) {
            sSinglePool = Executors.newSingleThreadExecutor();
        }
        return sSinglePool;
    }

    public static synchronized ExecutorService getCachedPool() {
        if (sCachedPool == null) {
            // Starts a thread per task when none is idle and reuses idle ones.
            sCachedPool = Executors.newCachedThreadPool();
        }
        return sCachedPool;
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // Always posts, even from the main thread, so the runnable runs no sooner than delayMillis
        // from now.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
