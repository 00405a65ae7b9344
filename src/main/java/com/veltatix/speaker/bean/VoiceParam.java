/*
 * Collects the source path, timeline in and out points, trim in and out points and playback speed
 * of one clip, built from either a video clip or an audio clip through two static factories. Every
 * setter returns the same instance, so each factory fills it in one chained call.
 */
package com.veltatix.speaker.bean;

import com.veltatix.engine.bean.MeicamAudioClip;
import com.veltatix.engine.bean.MeicamVideoClip;

public class VoiceParam {
    private String path;
    private long inP;
    private long outP;
    /**
     * Defaults to 1.0 and stays there for audio clips, whose factory never sets it.
     */
    private double speed = 1.0f;

    private long trInP;
    private long trOutP;

    /**
     * Copies the video clip's values as they are, including its speed; videoClip is dereferenced
     * directly, so it must not be null.
     */
    public static VoiceParam create(MeicamVideoClip videoClip) {
        // The out point is not scaled by speed; speed is passed on separately.
        // The in point and trim points stay unscaled.
        long outPoint = videoClip.getOutPoint();
        return new VoiceParam().setPath(videoClip.getFilePath())
                .setInP(videoClip.getInPoint())
                .setOutP(outPoint)
                .setSpeed(videoClip.getSpeed())
                .setTrInP(videoClip.getTrimIn())
                .setTrOutP(videoClip.getTrimOut());
    }

    /**
     * Makes the same copy as the video factory except for speed, so the result keeps the default
     * 1.0.
     */
    public static VoiceParam create(MeicamAudioClip audioClip) {
        return new VoiceParam().setPath(audioClip.getFilePath())
                .setInP(audioClip.getInPoint())
                .setOutP(audioClip.getOutPoint())
                .setTrInP(audioClip.getTrimIn())
                .setTrOutP(audioClip.getTrimOut());
    }

    public String getPath() {
        return path;
    }

    public VoiceParam setPath(String path) {
        this.path = path;
        return this;
    }

    public long getInP() {
        return inP;
    }

    public VoiceParam setInP(long inP) {
        this.inP = inP;
        return this;
    }

    public double getSpeed() {
        return speed;
    }

    public VoiceParam setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public long getOutP() {
        return outP;
    }

    public VoiceParam setOutP(long outP) {
        this.outP = outP;
        return this;
    }

    public long getTrInP() {
        return trInP;
    }

    public VoiceParam setTrInP(long trInP) {
        this.trInP = trInP;
        return this;
    }

    public long getTrOutP() {
        return trOutP;
    }

    public VoiceParam setTrOutP(long trOutP) {
        this.trOutP = trOutP;
        return this;
    }

    @Override
    public String toString() {
        // Speed is left out of the text form.
        return "VoiceParam(" +
                "path=" + path +
                ",inP=" + inP +
                ",outP=" + outP +
                ",trInP=" + trInP +
                ",trOutP=" + trOutP +
                ")";
    }
}
