/*
 * Carries the source file, its trim range and full length, playback speed and pitch, volume, fades
 * and sound-effect ids for the audio and video clip kinds that extend it. The class is abstract,
 * so only LMeicamAudioClip or LMeicamVideoClip objects are made, and each adds its own fields on
 * top.
 */
package com.veltatix.engine.local;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved form of what video and audio clips share.
 */
public abstract class LMeicamMediaClip extends LClipInfo {
    private String filePath;
    private long trimIn;
    private long trimOut;
    private long originalDuration;
    /**
     * These defaults (speed 1, pitch kept, volume 1) are set by field initializers. A subclass's
     * implicit no-argument constructor runs them, so a clip read from JSON that lacks these keys
     * still gets them.
     */
    private double speed = 1;
    private boolean keepAudioPitch = true;
    private float volume = 1;
    private long fadeInDuration;
    private long fadeOutDuration;
    /**
     * No setter exists; callers add or remove ids in the list returned by getAudioFxs, which is
     * the list that is saved.
     */
    private List<String> audioFxs = new ArrayList<>();

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public long getOriginalDuration() {
        return originalDuration;
    }

    public void setOriginalDuration(long originalDuration) {
        this.originalDuration = originalDuration;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public boolean isKeepAudioPitch() {
        return keepAudioPitch;
    }

    public void setKeepAudioPitch(boolean keepAudioPitch) {
        this.keepAudioPitch = keepAudioPitch;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public long getFadeInDuration() {
        return fadeInDuration;
    }

    public void setFadeInDuration(long fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
    }

    public long getFadeOutDuration() {
        return fadeOutDuration;
    }

    public void setFadeOutDuration(long fadeOutDuration) {
        this.fadeOutDuration = fadeOutDuration;
    }

    /** The sound effects by their effect ids. */
    public List<String> getAudioFxs() {
        return audioFxs;
    }
}
