/*
 * Keeps a clip's animation ranges on the track: a first range (inPoint to outPoint), a second
 * range (inPoint2 to outPoint2), a direction flag and a type code. copy(AnimationData) loads both
 * ranges and the flag from the engine's data. setTempType then derives the type from the first
 * range, and the query methods read the ranges directly.
 */
package com.veltatix.myvideo.ui.bean;

import com.google.gson.Gson;
import com.veltatix.engine.bean.AnimationData;

/**
 * 每个item都会缓存一份这个类，这个类是轨道上的时间长度，跟后面trimIn和trimOut是不一样的
 */
public class AnimationInfo {
    public static int ANIMATION_IN = 0;
    public static int ANIMATION_OUT = 1;
    public static int ANIMATION_GROUP = 2;

    private long inPoint;
    private long outPoint;
    private long inPoint2;
    private long outPoint2;

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    /**
     * @see AnimationInfo#ANIMATION_IN;
     * @see AnimationInfo#ANIMATION_OUT;
     * @see AnimationInfo#ANIMATION_GROUP;
     */
    private int type = -1;

    /* 27 表示入场动画，29 表示出场动画，-1 表示未设置 */
    private int isAnimationIn = -1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Empty only when neither range has positive length; e.g. 0..0 with 500..500 is empty, but
     * 0..0 with 500..800 is not.
     */
    public boolean isEmpty() {
        return (outPoint - inPoint) <= 0 && (outPoint2 - inPoint2) <= 0;
    }

    public long getInPoint2() {
        return inPoint2;
    }

    public void setInPoint2(long inPoint2) {
        this.inPoint2 = inPoint2;
    }

    public long getOutPoint2() {
        return outPoint2;
    }

    public void setOutPoint2(long outPoint2) {
        this.outPoint2 = outPoint2;
    }

    /**
     * Only the value written by setIsAnimationIn(true) reads as true; the unset value -1 reads
     * false, the same as an out animation.
     */
    public boolean isAnimationIn() {
        return isAnimationIn == 27;
    }

    public void setIsAnimationIn(boolean animationIn) {
        isAnimationIn = animationIn ? 27 : 29;
    }

    public boolean hasGroupOrInAnimation() {
        return inPoint == 0 && outPoint > 0;
    }

    /**
     * Any nonzero bound in the second range counts, even when that range has zero length.
     */
    public boolean hasOutAnimation() {
        return inPoint2 != 0 || outPoint2 != 0;
    }

    /**
     * A positive inPoint selects ANIMATION_OUT. Otherwise the comparison below holds exactly when
     * inPoint is 0, giving ANIMATION_GROUP, and a negative inPoint falls through to ANIMATION_IN.
     */
    public void setTempType() {
        if (getInPoint() > 0) {
            setType(ANIMATION_OUT);
        } else {
            if (getOutPoint() == getOutPoint() - getInPoint()) {
                setType(ANIMATION_GROUP);
            } else {
                setType(ANIMATION_IN);
            }
        }
    }

    /**
     * Returns this, so the call can be chained right after construction.
     */
    public AnimationInfo copy(AnimationData animationData) {
        setInPoint(animationData.getInPoint());
        setOutPoint(animationData.getOutPoint());
        setInPoint2(animationData.getInPoint2());
        setOutPoint2(animationData.getOutPoint2());
        setIsAnimationIn(animationData.getIsAnimationIn());
        return this;
    }

    public AnimationInfo copy() {
        Gson gson = new Gson();
        // A Gson JSON round trip gives an independent object; Gson writes only the instance
        // fields, not the static type constants.
        return gson.fromJson(gson.toJson(this), getClass());
    }

    public void clear() {
        inPoint = 0;
        outPoint = 0;
        type = -1;
    }

    @Override
    public String toString() {
        return "AnimationInfo{" +
                   "type=" + type +
                   ",inPoint=" + inPoint +
                   ",outPoint=" + outPoint +
                   '}';
    }
}
