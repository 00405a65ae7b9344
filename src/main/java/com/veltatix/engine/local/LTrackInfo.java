/*
 * Holds a track's type, its index, its visibility (shown by default) and its volume (1 by default)
 * for the concrete track classes that extend it.
 */
package com.veltatix.engine.local;

/**
 * Saved form of what every track has.
 */
public class LTrackInfo {
    private String type;
    private int index;
    private boolean show = true;
    private float volume = 1;

    /**
     * This constructor takes an index, so no track class has a no-argument constructor. Gson then
     * allocates tracks without running constructors or initializers, and any key missing from the
     * JSON leaves the Java default.
     */
    public LTrackInfo(int index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
