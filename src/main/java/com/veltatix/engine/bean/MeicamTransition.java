/*
 * Holds a video transition's settings beside its SDK transition, so they can be shown, copied and
 * set again. Duration is the only setting pushed to the SDK; the icon fields are only kept for
 * display. The index and track index are set from within the package as clips move, and copyTo
 * makes the same transition for another place.
 */
package com.veltatix.engine.bean;

import com.meicam.sdk.NvsVideoTransition;

/**
 * A transition on a video track from the clip at its index to the next clip: built in (type
 * "builtin", desc its name) or from a package (desc the package id), with its duration in
 * microseconds and the icon the menu shows for it. Its duration is set on the SDK transition too.
 */
public class MeicamTransition extends NvsObject<NvsVideoTransition> {
    public static final String TYPE_BUILTIN = "builtin";
    /**
     * One second, since durations are in microseconds.
     */
    public static final long DEFAULT_DURATION = 1_000_000L;

    private final String type;
    private final String desc;
    private int index;
    private int trackIndex;
    private long duration = DEFAULT_DURATION;
    private int iconResourceId;
    private String iconPath;

    MeicamTransition(NvsVideoTransition transition, String type, String desc, int index) {
        super(transition);
        this.type = type;
        this.desc = desc;
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    /** The index of the clip the transition leaves. */
    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        // The kept duration changes even with no SDK transition attached; copyTo later sets it on
        // a new one.
        if (getObject() != null) {
            getObject().setVideoTransitionDuration(duration, 0);
        }
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /** A copy for another place: same settings, the given index. */
    MeicamTransition copyTo(NvsVideoTransition transition, int index) {
        MeicamTransition copy = new MeicamTransition(transition, type, desc, index);
        // The other fields are copied directly.
        copy.trackIndex = trackIndex;
        copy.iconResourceId = iconResourceId;
        copy.iconPath = iconPath;
        // Set through setDuration, so the new SDK transition also gets the duration.
        copy.setDuration(duration);
        return copy;
    }
}
