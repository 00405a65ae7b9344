package com.meicam.sdk;

/**
 * Stand-in for the video SDK: an RGBA colour, each channel from 0 to 1.
 */
public class NvsColor {
    public float r;
    public float g;
    public float b;
    public float a;

    public NvsColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    @Override
    public String toString() {
        return "rgba(" + r + "," + g + "," + b + "," + a + ")";
    }
}
