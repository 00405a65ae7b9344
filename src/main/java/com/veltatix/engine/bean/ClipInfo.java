/*
 * Holds the timeline place and identity that every clip model shares, and moves them into and out
 * of saved data. Subclasses write their own fields after setCommonData in parseToLocalData. When a
 * saved clip is rebuilt, they read their fields back after setCommonRecoverData. loadData and
 * recoverFromTimelineData refresh the fields from an SDK object. The create tag is the one value
 * kept through copies and rebuilds; whoever places the clip sets the track and index fields.
 */
package com.veltatix.engine.bean;

import com.meicam.sdk.NvsObject;
import com.veltatix.engine.local.LClipInfo;

import java.util.UUID;

/**
 * What every clip of a timeline has: its type, its place (in and out points on the timeline, in
 * microseconds), its track and its index in the track, its z value, and a create tag that names
 * this clip for as long as it lives, through copies, undo and redo. Clips sort by in point.
 *
 * @param <T> the video SDK object of the clip
 */
public abstract class ClipInfo<T> extends com.veltatix.engine.bean.NvsObject<T> implements Comparable<ClipInfo<?>> {
    protected long inPoint;
    protected long outPoint;
    private final String type;
    private int trackIndex;
    private int index;
    private float zValue;
    /**
     * Random at construction, so every new clip starts with its own tag; only clone(true),
     * setCreateTag or saved data replace it.
     */
    private String createTag = UUID.randomUUID().toString();

    public ClipInfo(T obj, String type) {
        super(obj);
        this.type = type;
    }

    public String getType() {
        return type;
    }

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

    public int getTrackIndex() {
        return trackIndex;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getZValue() {
        return zValue;
    }

    public void setZValue(float zValue) {
        this.zValue = zValue;
    }

    public String getCreateTag() {
        return createTag;
    }

    void setCreateTag(String createTag) {
        this.createTag = createTag;
    }

    public boolean sameCreateTag(String tag) {
        // String.equals is called on the stored tag, so a null argument gives false.
        return createTag.equals(tag);
    }

    /**
     * A deep copy without the SDK object; it keeps this clip's create tag unless a new one is
     * asked for.
     */
    public ClipInfo<?> clone(boolean newCreateTag) {
        // The copy comes from the inherited clone(); with newCreateTag false, both clips answer
        // sameCreateTag alike.
        ClipInfo<?> copy = (ClipInfo<?>) clone();
        if (newCreateTag) {
            copy.createTag = UUID.randomUUID().toString();
        }
        return copy;
    }

    /**
     * Reads the state of the SDK object back into the fields; the base keeps what it has.
     */
    void loadData() {
    }

    /**
     * Takes an SDK object made by the SDK itself (not through this model) and reads its state.
     */
    public abstract void recoverFromTimelineData(NvsObject obj);

    /**
     * Each subclass builds its own saved type here and calls setCommonData on it before writing
     * its own fields.
     */
    public abstract LClipInfo parseToLocalData();

    /**
     * The times and place written here are not read back by setCommonRecoverData; on recovery they
     * come in through the call that adds the clip again.
     */
    protected void setCommonData(LClipInfo data) {
        data.setType(type);
        data.setInPoint(inPoint);
        data.setOutPoint(outPoint);
        data.setTrackIndex(trackIndex);
        data.setIndex(index);
        data.setzValue(zValue);
        data.setCreateTag(createTag);
    }

    /**
     * Takes the create tag and z value of a saved clip; its times and place are set when the clip
     * is added again.
     */
    protected void setCommonRecoverData(LClipInfo data) {
        // Saved data without a tag leaves the tag this clip already has, so saved data never sets
        // a null tag.
        if (data.getCreateTag() != null) {
            createTag = data.getCreateTag();
        }
        setZValue(data.getzValue());
    }

    @Override
    public int compareTo(ClipInfo<?> other) {
        // Only the in point counts: a clip at 0 sorts before one at 2000000, and two clips
        // starting at the same point compare equal whatever their track or index.
        return Long.compare(inPoint, other.inPoint);
    }

    @Override
    public String toString() {
        // For example MeicamAudioClip{audio track 0 index 2 in 0 out 5000000}.
        return getClass().getSimpleName() + "{" + type + " track " + trackIndex + " index " + index + " in " + inPoint
                + " out " + outPoint + "}";
    }
}
