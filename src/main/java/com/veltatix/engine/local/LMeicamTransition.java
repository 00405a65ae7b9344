/*
 * Keeps a transition's index, type, description, duration and icon as a plain bean. It is not an
 * LClipInfo, and it is held in a video track's transitions list apart from the clips.
 */
package com.veltatix.engine.local;

/**
 * Saved form of a transition.
 */
public class LMeicamTransition {
    private int index;
    private String type;
    private String desc;
    private long duration;
    /**
     * The icon has two fields, a resource id and a path; both are saved, and nothing here picks
     * one over the other.
     */
    private int iconResourceId;
    private String iconPath;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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
}
