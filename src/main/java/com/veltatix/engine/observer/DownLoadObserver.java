/*
 * All four callbacks have empty bodies; T is the payload type of the DownloadParam handed to
 * onSuccess.
 */
package com.veltatix.engine.observer;

import com.veltatix.engine.DownloadManager;

/**
 * Hears a DownloadManager's downloads by task tag; an observer overrides what it needs.
 */
public abstract class DownLoadObserver<T> {

    public void onSuccess(String tag, DownloadManager.DownloadParam<T> downloadParam) {
    }

    public void onFailed(String tag) {
    }

    public void onProgress(String tag, int progress) {
    }

    /** remaining: how many tasks the manager still runs. */
    public void onStateChanged(int remaining) {
    }
}
