/*
 * Gives every DownloadListener event an empty body, so a caller can override just onFinish or
 * onProgress. The tag is passed to DownloadListener unchanged.
 */
package com.veltatix.net.custom;

import com.veltatix.net.model.Progress;
import com.veltatix.net.server.download.DownloadListener;

import java.io.File;

/**
 * A download listener that ignores every event; callers override the ones they need.
 */
public class SimpleDownListener extends DownloadListener {

    public SimpleDownListener(String tag) {
        super(tag);
    }

    @Override
    public void onStart(Progress progress) {
    }

    @Override
    public void onProgress(Progress progress) {
    }

    @Override
    public void onError(Progress progress) {
    }

    @Override
    public void onFinish(File file, Progress progress) {
    }

    @Override
    public void onRemove(Progress progress) {
    }
}
