/*
 * Ties a track index, kept by LTrackInfo, to the audio clips on that track; clips are added
 * through the list that the getter returns.
 */
package com.veltatix.engine.local;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved form of an audio track.
 */
public class LMeicamAudioTrack extends LTrackInfo {
    private List<LMeicamAudioClip> clipInfoList = new ArrayList<>();

    public LMeicamAudioTrack(int index) {
        super(index);
    }

    public List<LMeicamAudioClip> getClipInfoList() {
        return clipInfoList;
    }
}
