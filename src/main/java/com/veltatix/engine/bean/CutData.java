/*
 * Carries the crop state between the crop screen and the clip as plain values: transform entries
 * by name, the chosen ratio flag and its number, and a format marker.
 */
package com.veltatix.engine.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The crop of a clip as the crop screen works on it: the transform ("transX", "transY",
 * "scaleX", "scaleY", "rotationZ"), the aspect ratio (a CommonData.AspectRatio flag, 0 for free)
 * and its value, and whether it came from the old storyboard format.
 */
public class CutData {
    /**
     * Starts empty; setTransformData keeps the given map itself, so later changes the caller makes
     * to that map show here.
     */
    private Map<String, Float> transformData = new HashMap<>();
    /**
     * 0, free, until set.
     */
    private int ratio;
    private float ratioValue;
    /**
     * True until setIsOldData(false), so a CutData that nothing marks counts as old-format data.
     */
    private boolean isOldData = true;

    public Map<String, Float> getTransformData() {
        return transformData;
    }

    public void setTransformData(Map<String, Float> transformData) {
        this.transformData = transformData;
    }

    public void putTransformData(String key, float value) {
        transformData.put(key, value);
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public float getRatioValue() {
        return ratioValue;
    }

    public void setRatioValue(float ratioValue) {
        this.ratioValue = ratioValue;
    }

    public boolean isOldData() {
        return isOldData;
    }

    public void setIsOldData(boolean isOldData) {
        this.isOldData = isOldData;
    }
}
