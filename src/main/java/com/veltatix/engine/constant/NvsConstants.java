/*
 * String names handed to the video SDK, plus two builders that assemble the beauty and shape
 * parameter lists from them. Each builder returns a new list, so callers may change it freely.
 */
package com.veltatix.engine.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the video SDK parameters the engine sets. Beauty and shape are parameters of a clip's
 * "AR Scene" effect; each list entry is {type, parameter name}, type "float", "string" or
 * "boolean".
 */
public class NvsConstants {
    public static final String AR_SCENE = "AR Scene";
    /** Switches beauty on for the clip. */
    public static final String BEAUTY_EFFECT = "Beauty Effect";
    /** Switches face shaping on for the clip. */
    public static final String BEAUTY_SHAPE = "Beauty Shape";
    public static final String BEAUTY_STRENGTH = "Beauty Strength";
    public static final String BEAUTY_WHITENING = "Beauty Whitening";
    public static final String BEAUTY_REDDENING = "Beauty Reddening";
    /**
     * The six face parts that can be shaped: each takes a shape package ("<part> Package Id") and
     * a degree from -1 to 1 ("<part> Degree").
     */
    public static final String[] SHAPE_PARTS = {"Face Size", "Eye Size", "Nose Width", "Chin Length", "Mouth Size",
            "Forehead Height"};

    /**
     * Gives three float entries, in the order strength, whitening, reddening.
     */
    public static List<String[]> getBeautyParam() {
        List<String[]> params = new ArrayList<>();
        params.add(new String[]{"float", BEAUTY_STRENGTH});
        params.add(new String[]{"float", BEAUTY_WHITENING});
        params.add(new String[]{"float", BEAUTY_REDDENING});
        return params;
    }

    /**
     * Gives 12 entries in part order, with the package id before the degree: {"string","Face Size
     * Package Id"}, then {"float","Face Size Degree"}, then Eye Size, and so on.
     */
    public static List<String[]> getShapeParam() {
        List<String[]> params = new ArrayList<>();
        for (String part : SHAPE_PARTS) {
            params.add(new String[]{"string", part + " Package Id"});
            params.add(new String[]{"float", part + " Degree"});
        }
        return params;
    }
}
