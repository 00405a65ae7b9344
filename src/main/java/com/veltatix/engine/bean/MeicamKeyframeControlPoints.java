/*
 * Holds the two bezier handles of a key frame, the ids that pair them with neighbouring key
 * frames' handles, and a flag marking the curve as broken. Setting either handle clears that flag,
 * and reversed builds a mirrored copy.
 */
package com.veltatix.engine.bean;

import com.veltatix.base.bean.FloatPoint;

import java.io.Serializable;

/**
 * The bezier control points of a key frame: the forward one shapes the curve to the next key
 * frame, the backward one the curve from the previous key frame. A curve joins two key frames
 * when the forward id of the first equals the backward id of the second.
 */
public class MeicamKeyframeControlPoints implements Serializable {
    private FloatPoint forwardControlPoint;
    private FloatPoint backwardControlPoint;
    /**
     * Both ids are 0 until their setter runs.
     */
    private int fontPointId;
    private int backPointId;
    /**
     * Cleared by either setter; only setInvalid sets it to true.
     */
    private boolean invalid;

    public FloatPoint getForwardControlPoint() {
        return forwardControlPoint;
    }

    public int getFontPointId() {
        return fontPointId;
    }

    void setForward(FloatPoint point, int id) {
        forwardControlPoint = point;
        fontPointId = id;
        invalid = false;
    }

    public FloatPoint getBackwardControlPoint() {
        return backwardControlPoint;
    }

    public int getBackPointId() {
        return backPointId;
    }

    void setBackward(FloatPoint point, int id) {
        backwardControlPoint = point;
        backPointId = id;
        invalid = false;
    }

    /** True once the key frame the curve led to or came from has gone. */
    public boolean isInvalid() {
        return invalid;
    }

    void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    /** The same points with the two directions exchanged (for a reversed curve). */
    MeicamKeyframeControlPoints reversed() {
        // A forward point P with id 3 and a backward point Q with id 5 become forward Q with id 5
        // and backward P with id 3; the invalid flag carries over unchanged.
        MeicamKeyframeControlPoints points = new MeicamKeyframeControlPoints();
        points.forwardControlPoint = backwardControlPoint;
        points.fontPointId = backPointId;
        points.backwardControlPoint = forwardControlPoint;
        points.backPointId = fontPointId;
        points.invalid = invalid;
        return points;
    }
}
