/*
 * Immutable value: all three fields are set once in the constructor. Neither the type nor the
 * duration is checked, so an unknown type or a zero or negative duration passes through.
 */
package com.veltatix.engine.bean;

import java.io.Serializable;

/**
 * An animation of a sticker: the animation package, its type (when it plays, e.g. entering or
 * leaving) and how long it lasts, in microseconds.
 */
public class StickerAnimation implements Serializable {
    /** The types: entering, leaving, and looping all along. */
    public static final String TYPE_IN = "in";
    public static final String TYPE_OUT = "out";
    public static final String TYPE_LOOP = "loop";
    private final String packageId;
    private final String type;
    private final long duration;

    public StickerAnimation(String packageId, String type, long duration) {
        this.packageId = packageId;
        this.type = type;
        this.duration = duration;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }
}
