package com.meicam.sdk;

/**
 * Stand-in for the video SDK: the picture size of a timeline and its pixel aspect ratio.
 */
public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;

    NvsVideoResolution copy() {
        NvsVideoResolution copy = new NvsVideoResolution();
        copy.imageWidth = imageWidth;
        copy.imageHeight = imageHeight;
        copy.imagePAR = imagePAR == null ? null : new NvsRational(imagePAR.num, imagePAR.den);
        return copy;
    }
}
