/*
 * Broadcasts download events to every registered DownLoadObserver, using the observer list and
 * registration methods of Android's Observable.
 */
package com.veltatix.engine.observer;

import android.database.Observable;

import com.veltatix.engine.DownloadManager;

/**
 * The DownLoadObservers of a DownloadManager or of one of its tasks.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DownloadObservable extends Observable<DownLoadObserver> {

    public void notifyProgress(String tag, int progress) {
        // Walks from last to first, so an observer that unregisters itself during its callback
        // does not make the loop skip the next one; removing index i only shifts entries already
        // visited.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onProgress(tag, progress);
        }
    }

    public void notifySuccess(String tag, DownloadManager.DownloadParam downloadParam) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onSuccess(tag, downloadParam);
        }
    }

    public void notifyFailed(String tag) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onFailed(tag);
        }
    }

    public void notifyStateChanged(int remaining) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onStateChanged(remaining);
        }
    }
}
