/*
 * Keeps a video track's clips and its transitions in two separate lists, both filled through their
 * getters; the track index goes to LTrackInfo.
 */
package com.veltatix.engine.local;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved form of a video track.
 */
public class LMeicamVideoTrack extends LTrackInfo {
    private List<LMeicamVideoClip> clipInfoList = new ArrayList<>();
    private List<LMeicamTransition> transitions = new ArrayList<>();

    public LMeicamVideoTrack(int index) {
        super(index);
    }

    public List<LMeicamVideoClip> getClipInfoList() {
        return clipInfoList;
    }

    public List<LMeicamTransition> getTransitions() {
        return transitions;
    }
}
