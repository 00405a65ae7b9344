/*
 * Keeps two clip lists for one effect track, plain effect clips and filter-and-adjust clips; each
 * is filled through its getter and saved as its own list.
 */
package com.veltatix.engine.local;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved form of a track of timeline effects.
 */
public class LMeicamTimelineVideoFxTrack extends LTrackInfo {
    private List<LMeicamTimelineVideoFxClip> clipInfoList = new ArrayList<>();
    private List<LMeicamTimelineVideoFilterAndAdjustClip> filterAndAdjustClipList = new ArrayList<>();

    public LMeicamTimelineVideoFxTrack(int index) {
        super(index);
    }

    public List<LMeicamTimelineVideoFxClip> getClipInfoList() {
        return clipInfoList;
    }

    public List<LMeicamTimelineVideoFilterAndAdjustClip> getFilterAndAdjustClipList() {
        return filterAndAdjustClipList;
    }
}
