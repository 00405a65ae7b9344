/*
 * Read-only times of a clip's animations. Nothing in this class sets the fields, so they stay 0
 * and false until filled by reading a serialized copy.
 */
package com.veltatix.engine.bean;

import java.io.Serializable;

/**
 * The animations of a clip by their times: the first animation from in point to out point, the
 * second from in point 2 to out point 2, and whether the first is an entering one.
 */
public class AnimationData implements Serializable {
    private long inPoint;
    private long outPoint;
    private long inPoint2;
    private long outPoint2;
    private boolean isAnimationIn;

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public long getInPoint2() {
        return inPoint2;
    }

    public long getOutPoint2() {
        return outPoint2;
    }

    public boolean getIsAnimationIn() {
        return isAnimationIn;
    }
}
