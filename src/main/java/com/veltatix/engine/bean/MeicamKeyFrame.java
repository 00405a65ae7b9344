/*
 * Holds a key frame's time fields, its owner tag, its parameter list and optional bezier control
 * points. The typed setters all go through setParam, which keeps at most one parameter per key by
 * replacing an existing entry in place. getValue, hasParam and removeParam find entries by key
 * through a linear search. Control points start null and are created on first use through
 * controlPoints().
 */
package com.veltatix.engine.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A key frame: at its time the parameters it holds take its values. The extra tag names the key
 * frame's holder (the effect, caption or sticker it belongs to) for undo and redo.
 */
public class MeicamKeyFrame implements Serializable, Cloneable {
    private long atTime;
    private long offsetTime;
    private long currentKeyFrameTime;
    private String extraTag;
    /**
     * Holds at most one param per key as long as changes go through setParam.
     */
    private ArrayList<MeicamFxParam<?>> params = new ArrayList<>();
    private MeicamKeyframeControlPoints controlPoints;

    public MeicamKeyFrame(long atTime) {
        this.atTime = atTime;
    }

    public long getAtTime() {
        return atTime;
    }

    void setAtTime(long atTime) {
        this.atTime = atTime;
    }

    public long getOffsetTime() {
        return offsetTime;
    }

    public void setOffsetTime(long offsetTime) {
        this.offsetTime = offsetTime;
    }

    public void setCurrentKeyFrameTime(long currentKeyFrameTime) {
        this.currentKeyFrameTime = currentKeyFrameTime;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public List<MeicamFxParam<?>> getParams() {
        return params;
    }

    public MeicamKeyframeControlPoints getControlPoints() {
        return controlPoints;
    }

    /**
     * Unlike getControlPoints, this never returns null: it makes an empty set on the first call
     * and keeps it.
     */
    MeicamKeyframeControlPoints controlPoints() {
        if (controlPoints == null) {
            controlPoints = new MeicamKeyframeControlPoints();
        }
        return controlPoints;
    }

    void setControlPoints(MeicamKeyframeControlPoints controlPoints) {
        this.controlPoints = controlPoints;
    }

    /**
     * Each typed setter records its MeicamFxParam type, which decides the class the value is read
     * back as from JSON.
     */
    public void setBooleanVal(String key, boolean value) {
        setParam(MeicamFxParam.TYPE_BOOLEAN, key, value);
    }

    public void setFloatVal(String key, float value) {
        setParam(MeicamFxParam.TYPE_FLOAT, key, value);
    }

    public void setIntVal(String key, int value) {
        setParam(MeicamFxParam.TYPE_INT, key, value);
    }

    public void setColor(String key, String value) {
        setParam(MeicamFxParam.TYPE_COLOR, key, value);
    }

    public void setPosition2DVal(String key, MeicamPosition2D value) {
        setParam(MeicamFxParam.TYPE_POSITION_2D, key, value);
    }

    public void setArbDataVal(String key, MeicamMaskRegionInfo value) {
        setParam(MeicamFxParam.TYPE_OBJECT, key, value);
    }

    /** The value of a parameter, or null when the key frame does not hold it. */
    public Object getValue(String key) {
        MeicamFxParam<?> param = getParam(key);
        return param == null ? null : param.getValue();
    }

    public boolean hasParam(String key) {
        return getParam(key) != null;
    }

    /**
     * Returns whether a param was removed; when no key matches, null is passed to remove, and
     * setParam never adds a null.
     */
    boolean removeParam(String key) {
        return params.remove(getParam(key));
    }

    /**
     * Linear search using equals; the first match wins.
     */
    private MeicamFxParam<?> getParam(String key) {
        for (MeicamFxParam<?> param : params) {
            if (param.getKey().equals(key)) {
                return param;
            }
        }
        return null;
    }

    private <T> void setParam(String type, String key, T value) {
        // Replacing in place keeps the param's position and lets its type change: setting "alpha"
        // as a float and then as an int leaves one int param where the float was.
        MeicamFxParam<?> old = getParam(key);
        MeicamFxParam<T> param = new MeicamFxParam<>(type, key, value);
        if (old == null) {
            params.add(param);
        } else {
            params.set(params.indexOf(old), param);
        }
    }

    /** A deep copy. */
    @Override
    public MeicamKeyFrame clone() {
        return NvsObject.deepCopy(this);
    }
}
