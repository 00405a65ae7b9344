/*
 * Public-field mask state, Serializable so it is saved and deep-copied together with its clip.
 */
package com.veltatix.engine.bean;

import java.io.Serializable;

/**
 * The mask of a video clip as the mask editor keeps it: its type (0 for none), the size of the
 * mask's own picture, its region and the scale it was last drawn at.
 */
public class NvMaskModel implements Serializable {
    public int maskType;
    public float assetsWidth;
    public float assetsHeight;
    public MeicamMaskRegionInfo regionInfo;
    public Transform transform = new Transform();

    public static class Transform implements Serializable {
        /**
         * 1 means unscaled, and every new model starts there.
         */
        public float lastScale = 1;
    }
}
