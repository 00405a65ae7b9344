/*
 * Holds the state every track shares and writes it to local data through setCommondData. setShow
 * and setVolume here only store the value.
 */
package com.veltatix.engine.bean;

import com.meicam.sdk.NvsObject;
import com.veltatix.engine.local.LTrackInfo;

/**
 * What every track of a timeline has: its type, its index among the tracks of its kind, whether
 * it is shown, its volume and its z value (tracks with a higher index lie on top).
 *
 * @param <T> the video SDK object the track works on
 */
public abstract class TrackInfo<T> extends com.veltatix.engine.bean.NvsObject<T> {
    private final String type;
    private int index;
    /**
     * A new track is shown and has volume 1.
     */
    private boolean show = true;
    private float volume = 1;

    public TrackInfo(T obj, String type, int index) {
        super(obj);
        this.type = type;
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    /**
     * The z value is the index as a float, so track 2 draws over track 1, and setIndex changes the
     * order.
     */
    public float getzValue() {
        return index;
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

    public abstract int getClipCount();

    /**
     * Adds to this track, as a clip of this model, an item the SDK made on its own.
     */
    public abstract void recoverFromTimelineData(NvsObject obj);

    protected void setCommondData(LTrackInfo data) {
        data.setType(type);
        data.setIndex(index);
        data.setShow(show);
        data.setVolume(volume);
    }
}
