package com.meicam.sdk;

/**
 * Stand-in for the video SDK: a fraction, used for frame rates and pixel aspect ratios.
 */
public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }

    @Override
    public String toString() {
        return num + "/" + den;
    }
}
