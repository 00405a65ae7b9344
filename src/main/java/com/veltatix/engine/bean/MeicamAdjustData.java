/*
 * Holds one Serializable set of basic adjustment values with getters only. Every value starts at
 * 0, so a fresh object means no adjustment.
 */
package com.veltatix.engine.bean;

import java.io.Serializable;

/**
 * The values of the basic picture adjustments (each -1 to 1, 0 for none; amount, degree and black
 * point 0 to 1).
 */
public class MeicamAdjustData implements Serializable {
    /**
     * Nothing in this class writes these fields after construction; they are read only through the
     * getters below.
     */
    private float amount;
    private float degree;
    private float blackPoint;
    private float brightness;
    private float contrast;
    private float saturation;
    private float highlight;
    private float shadow;
    private float temperature;
    private float tint;

    public float getAmount() {
        return amount;
    }

    public float getDegree() {
        return degree;
    }

    public float getBlackPoint() {
        return blackPoint;
    }

    public float getBrightness() {
        return brightness;
    }

    public float getContrast() {
        return contrast;
    }

    public float getSaturation() {
        return saturation;
    }

    public float getHighlight() {
        return highlight;
    }

    public float getShadow() {
        return shadow;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getTint() {
        return tint;
    }
}
