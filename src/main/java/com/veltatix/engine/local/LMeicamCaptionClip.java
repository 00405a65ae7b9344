/*
 * Keeps a caption's type, text, style and key frames next to the timing and placement every
 * LClipInfo has, storing the live model's Style and MeicamKeyFrame types directly.
 */
package com.veltatix.engine.local;

import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamKeyFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved form of a caption.
 */
public class LMeicamCaptionClip extends LClipInfo {
    private String captionType;
    private String text;
    /**
     * Both indexes start at -1. The implicit no-argument constructor runs this initializer when
     * Gson reads a caption, so a key absent from the JSON leaves -1.
     */
    private int cutTxtIndex = -1;
    private int yoneIndexId = -1;
    private MeicamCaptionClip.Style style;
    private List<MeicamKeyFrame> keyFrames = new ArrayList<>();

    public String getCaptionType() {
        return captionType;
    }

    public void setCaptionType(String captionType) {
        this.captionType = captionType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCutTxtIndex() {
        return cutTxtIndex;
    }

    public void setCutTxtIndex(int cutTxtIndex) {
        this.cutTxtIndex = cutTxtIndex;
    }

    public int getYoneIndexId() {
        return yoneIndexId;
    }

    public void setYoneIndexId(int yoneIndexId) {
        this.yoneIndexId = yoneIndexId;
    }

    public MeicamCaptionClip.Style getStyle() {
        return style;
    }

    public void setStyle(MeicamCaptionClip.Style style) {
        this.style = style;
    }

    public List<MeicamKeyFrame> getKeyFrames() {
        return keyFrames;
    }

    /**
     * Replaces the list the getter returns, so a list fetched earlier is no longer the saved one;
     * null is stored as given.
     */
    public void setKeyFrames(List<MeicamKeyFrame> keyFrames) {
        this.keyFrames = keyFrames;
    }
}
