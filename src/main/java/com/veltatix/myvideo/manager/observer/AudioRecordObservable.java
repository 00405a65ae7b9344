/*
 * Delivers audio recording events (start, progress, failure, end) to registered
 * AudioRecordObserver instances on the main thread. Each dispatch method checks whether the caller
 * is already on the main looper and loops over the observers inline. Otherwise it wraps the same
 * loop in a Runnable for ThreadUtils.runOnUiThread. The observer list is mObservers, inherited
 * from android.database.Observable and shared by every dispatch method and by register and
 * unregister.
 */
package com.veltatix.myvideo.manager.observer;

import android.database.Observable;
import android.os.Looper;

import com.veltatix.base.utils.ThreadUtils;

public class AudioRecordObservable extends Observable<AudioRecordObserver> {
    public void onRecordStart(final Long id, final  String filePath) {
        // Comparing the loopers tells whether the current thread is the main thread; on it the
        // callbacks run synchronously, before this method returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // Walking from the last index down lets an observer unregister itself inside its
            // callback without shifting the observers still to be called.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onRecordStart(id, filePath);
            }
        }else {
            // The posted Runnable reads mObservers when it runs, not when it is posted, so
            // observers added or removed in between decide who is notified.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        mObservers.get(i).onRecordStart(id, filePath);
                    }
                }
            });
        }
    }

    /**
     * Every observer receives the same wave array instance, so a change made to it by one observer
     * or by the caller is seen by the rest.
     */
    public void onRecordProgress(final float[] wave, final int during, final String path) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onRecordProgress(wave, during, path);
            }
        }else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        mObservers.get(i).onRecordProgress(wave, during, path);
                    }
                }
            });
        }
    }

    public void onRecordFail(final String msg) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onRecordFail(msg);
            }
        }else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        mObservers.get(i).onRecordFail(msg);
                    }
                }
            });
        }
    }

    public void onRecordEnd() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onRecordEnd();
            }
        }else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = mObservers.size() - 1; i >= 0; i--) {
                        mObservers.get(i).onRecordEnd();
                    }
                }
            });
        }
    }

    @Override
    public void registerObserver(AudioRecordObserver observer) {
        // The framework Observable throws IllegalStateException on a duplicate registration, so
        // this check turns a repeat into a no-op; a null observer still reaches super and throws
        // IllegalArgumentException.
        if (!mObservers.contains(observer)) {
            super.registerObserver(observer);
        }
    }

    @Override
    public void unregisterObserver(AudioRecordObserver observer) {
        // Super throws IllegalStateException for an observer that is not registered, so
        // unregistering twice is ignored here.
        if (mObservers.contains(observer)) {
            super.unregisterObserver(observer);
        }
    }

}
