package com.meicam.sdk;

/**
 * Stand-in for the video SDK: a clip on an audio track (see NvsClip for its times).
 */
public class NvsAudioClip extends NvsClip {
    NvsAudioClip(String filePath, long fileDuration, long trimIn, long trimOut) {
        super(filePath, fileDuration, trimIn, trimOut);
    }

    @Override
    public String toString() {
        return "audio " + describe();
    }
}
