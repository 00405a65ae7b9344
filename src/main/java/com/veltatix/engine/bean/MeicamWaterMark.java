/*
 * Plain holder of a timeline's watermark settings, Serializable so it can be stored or deep-copied
 * with the timeline. It checks nothing, so a null path or a negative or zero margin or size is
 * kept exactly as set.
 */
package com.veltatix.engine.bean;

import java.io.Serializable;

/**
 * The watermark of a timeline: the picture drawn on it, its margins from the corner and its size,
 * in pixels of the timeline.
 */
public class MeicamWaterMark implements Serializable {
    private String watermarkFilePath;
    private int marginX;
    private int marginY;
    /**
     * The size is kept as given; nothing here falls back to the picture's own dimensions when it
     * is zero.
     */
    private int displayWidth;
    private int displayHeight;

    public String getWatermarkFilePath() {
        return watermarkFilePath;
    }

    public void setWatermarkFilePath(String watermarkFilePath) {
        this.watermarkFilePath = watermarkFilePath;
    }

    public int getMarginX() {
        return marginX;
    }

    public void setMarginX(int marginX) {
        this.marginX = marginX;
    }

    public int getMarginY() {
        return marginY;
    }

    public void setMarginY(int marginY) {
        this.marginY = marginY;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }
}
