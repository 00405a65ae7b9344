/*
 * Keeps a filter-and-adjust clip's text and a table of effect clips by string key, next to the
 * shared LClipInfo timing.
 */
package com.veltatix.engine.local;

import java.util.HashMap;

/**
 * Saved form of a filter-and-adjust clip: its range and its effects by key.
 */
public class LMeicamTimelineVideoFilterAndAdjustClip extends LClipInfo {
    private String text;
    private HashMap<String, LMeicamTimelineVideoFxClip> filterAndAdjustClipInfos = new HashMap<>();

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public HashMap<String, LMeicamTimelineVideoFxClip> getFilterAndAdjustClipInfos() {
        return filterAndAdjustClipInfos;
    }

    /**
     * Replaces the whole table; the map is kept as given, and setting null stores null.
     */
    public void setFilterAndAdjustClipInfos(HashMap<String, LMeicamTimelineVideoFxClip> filterAndAdjustClipInfos) {
        this.filterAndAdjustClipInfos = filterAndAdjustClipInfos;
    }
}
