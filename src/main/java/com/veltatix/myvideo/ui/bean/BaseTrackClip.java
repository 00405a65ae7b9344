/*
 * Holds the state shared by track clips: name, type string, track and in-track indices, timeline
 * span, trim range, original duration, volume, and speed and key-frame settings. Getters and
 * setters are plain field access, except that SpeedInfo and KeyFrameInfo are created on first
 * read. The cover, asset path and thumbnail accessors ignore their input and return null unless a
 * subclass overrides them. copy produces a deep duplicate through Gson.
 */
package com.veltatix.myvideo.ui.bean;

import com.google.gson.Gson;

public abstract class BaseTrackClip implements ITrackClip {

    public static final long MIN_DURATION = 100000L;
    /**
     * Possible values for the type string; setType does not check them, so any string is stored.
     */
    public static final String CLIP_VIDEO = "video";
    public static final String CLIP_IMAGE = "image";
    public static final String CLIP_HOLDER = "holder";


    private String name;

    private String type;

    private int trackIndex;

    /**
     * 这两个长度是在时间线上的长度
     */
    private long inPoint;

    private long outPoint;

    /**
     * trimIn and trimOut are set independently of the timeline span; nothing in this class keeps
     * trimOut - trimIn equal to outPoint - inPoint.
     */
    private long trimIn;

    private long trimOut;

    /**
     * 原始长度
     */
    private long originalDuration;

    private boolean hasProp;

    private float volume;

    private KeyFrameInfo keyFrameInfo;

    private SpeedInfo speedInfo;

    private int indexInTrack;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    BaseTrackClip() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getTrackIndex() {
        return trackIndex;
    }

    @Override
    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    @Override
    public long getInPoint() {
        return inPoint;
    }

    @Override
    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    @Override
    public int getIndexInTrack() {
        return indexInTrack;
    }

    @Override
    public void setIndexInTrack(int indexInTrack) {
        this.indexInTrack = indexInTrack;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public long getOriginalDuration() {
        return originalDuration;
    }

    public void setOriginalDuration(long originalDuration) {
        this.originalDuration = originalDuration;
    }

    @Override
    public SpeedInfo getSpeedInfo() {
        // Created on first access, so this never returns null; after setSpeedInfo(null) the next
        // call returns a fresh default object.
        if (speedInfo == null) {
            speedInfo = new SpeedInfo();
        }
        return speedInfo;
    }

    @Override
    public void setSpeedInfo(SpeedInfo speedInfo) {
        this.speedInfo = speedInfo;
    }

    @Override
    public void setKeyFrameInfo(KeyFrameInfo keyFrameInfo) {
        this.keyFrameInfo = keyFrameInfo;
    }

    @Override
    public KeyFrameInfo getKeyFrameInfo() {
        // The lazily created object is kept, so later reads share and modify the same instance.
        if (keyFrameInfo == null) {
            keyFrameInfo = new KeyFrameInfo();
        }
        return keyFrameInfo;
    }


    @Override
    public boolean hasProp() {
        return hasProp;
    }

    @Override
    public void setHasProp(boolean hasProp) {
        this.hasProp = hasProp;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void setCoverPath(String path) {
    }

    @Override
    public String getCoverPath() {
        return null;
    }

    @Override
    public void setAssetPath(String path) {
    }

    @Override
    public String getAssetPath() {
        return null;
    }

    @Override
    public void setThumbNailInfo(ThumbNailInfo info) {

    }

    @Override
    public ThumbNailInfo getThumbNailInfo() {
        return null;
    }


    @Override
    public ITrackClip copy() {
        Gson gson = new Gson();
        // Serializing to JSON and reading back with the runtime class returns the same subclass
        // with its own nested SpeedInfo and KeyFrameInfo. A nested object that was null stays null
        // in the copy until its getter creates one.
        return gson.fromJson(gson.toJson(this), this.getClass());
    }

    @Override
    public String toString() {
        // Shows the identity, timeline and trim fields; name, volume, speed and key frames are
        // left out.
        return "BaseTrackClip{" +
                "type=" + getType() +
                ",trackIndex=" + getTrackIndex() +
                ",indexInTrack=" + getIndexInTrack() +
                ",inPoint=" + getInPoint() +
                ",outPoint=" + getOutPoint() +
                ",trimIn=" + getTrimIn() +
                ",trimOut=" + getTrimOut() +
                ",originalDuration=" + getOriginalDuration() +
                '}';
    }
}
