/*
 * Declares only accessors. In point, out point and duration each have their own setter, so nothing
 * here keeps them consistent. The file path, icon, subtype, index, colour and fades are read-only
 * through this interface.
 */
package com.veltatix.engine.interf;

/**
 * A clip as a track view draws it: its place on the timeline, what it shows and how it may be
 * dragged and trimmed.
 */
public interface IClip {
    long getInPoint();

    void setInPoint(long inPoint);

    long getOutPoint();

    void setOutPoint(long outPoint);

    long getDuration();

    void setDuration(long duration);

    /** Length of the clip's media, the most it can be trimmed out to. */
    long getOriginalDuration();

    void setOriginalDuration(long originalDuration);

    String getFilePath();

    String getIconFilePath();

    String getDisplayName();

    void setDisplayName(String displayName);

    int getSubType();

    int getClipIndexInTrack();

    int getBackGroundColor();

    long getFadeIn();

    long getFadeOut();

    /** The sound wave samples drawn on an audio clip. */
    float[] getRecordArray();

    void setRecordArray(float[] recordArray);

    boolean canDrag();

    /** True when the clip may be made longer than its media. */
    boolean canExceedLength();
}
