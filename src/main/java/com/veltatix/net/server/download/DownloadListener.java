/*
 * Callback base that DownloadTask calls through OkGo.runOnUiThread, once per registered listener,
 * each call getting the Progress captured when the event was posted; only onFinish also gets the
 * written file.
 */
package com.veltatix.net.server.download;

import com.veltatix.net.model.Progress;

import java.io.File;

/**
 * What a download reports to, on the main thread: start, progress, then finish with the file, an
 * error, or its removal.
 */
public abstract class DownloadListener {
    // Private: a subclass made inside a method sees that method's own tag (DownloadManager).
    private final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);
}
