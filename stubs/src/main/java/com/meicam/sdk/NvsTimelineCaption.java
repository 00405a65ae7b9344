package com.meicam.sdk;

/**
 * Stand-in for the video SDK: a caption on a timeline, modular or normal, with its text and the
 * caption style package it was added with (null for none).
 */
public class NvsTimelineCaption extends NvsTimelineItem {
    private final boolean mModular;
    private final String mStyleId;
    private String mText;

    NvsTimelineCaption(boolean modular, String text, long inPoint, long duration, String styleId) {
        super(inPoint, duration);
        mModular = modular;
        mText = text == null ? "" : text;
        mStyleId = styleId;
    }

    public boolean isModular() {
        return mModular;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
    }

    @Override
    public String toString() {
        return (mModular ? "modular" : "normal") + " caption " + range() + " style " + mStyleId + " text \"" + mText + "\"";
    }
}
