package com.meicam.sdk;

import java.util.TreeMap;

/**
 * Stand-in for the video SDK: an effect, built in (named) or from an installed package (by its
 * id), with its parameters kept by name so that what is set is read back. A parameter never set
 * reads as 0, false or null. The filter intensity (0 to 1, at first 1) says how strongly the
 * effect applies.
 */
public abstract class NvsFx extends NvsTimelineItem {
    private final boolean mPackaged;
    private final String mName;
    private final TreeMap<String, Object> mParams = new TreeMap<>();
    private float mFilterIntensity = 1;

    NvsFx(boolean packaged, String name, long inPoint, long duration) {
        super(inPoint, duration);
        mPackaged = packaged;
        mName = name;
    }

    public void setFloatVal(String name, double value) {
        mParams.put(name, value);
    }

    public double getFloatVal(String name) {
        Object value = mParams.get(name);
        return value instanceof Double ? (Double) value : 0;
    }

    public void setIntVal(String name, int value) {
        mParams.put(name, value);
    }

    public int getIntVal(String name) {
        Object value = mParams.get(name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void setBooleanVal(String name, boolean value) {
        mParams.put(name, value);
    }

    public boolean getBooleanVal(String name) {
        return Boolean.TRUE.equals(mParams.get(name));
    }

    public void setStringVal(String name, String value) {
        mParams.put(name, value);
    }

    public String getStringVal(String name) {
        Object value = mParams.get(name);
        return value instanceof String ? (String) value : null;
    }

    public void setMenuVal(String name, String value) {
        setStringVal(name, value);
    }

    public String getMenuVal(String name) {
        return getStringVal(name);
    }

    public void setColorVal(String name, NvsColor value) {
        mParams.put(name, value);
    }

    public void setFilterIntensity(float intensity) {
        mFilterIntensity = intensity;
    }

    public float getFilterIntensity() {
        return mFilterIntensity;
    }

    String describe() {
        return (mPackaged ? "package " : "builtin ") + "\"" + mName + "\" intensity " + mFilterIntensity + " params " + mParams;
    }
}
