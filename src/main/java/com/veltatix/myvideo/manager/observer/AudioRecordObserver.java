/*
 * Recording listener base with empty methods, so a subclass overrides only the
 * AudioRecordObservable events it needs.
 */
package com.veltatix.myvideo.manager.observer;

public abstract class AudioRecordObserver {
    public void onRecordStart(Long id, String filePath) {

    }

    public void onRecordProgress(float[] wave, int during, String path) {

    }

    public void onRecordFail(String msg) {

    }

    public void onRecordEnd() {

    }

}
