/*
 * Base for clips shown in the editing UI and passed to the engine through IClip and
 * IKeyFrameProcessor. It stores timeline start, end and duration as three separate fields, along
 * with trim range, speed, file paths, volume and indices. The animation, curve speed, original
 * duration, key frame processor and record array members get neutral defaults (-1, empty string,
 * 0, null, no-op) that subclasses may override. The type string is fixed by the constructor, and
 * clone makes a shallow copy.
 */
package com.veltatix.myvideo.ui.bean;

import com.veltatix.engine.bean.KeyFrameProcessor;
import com.veltatix.engine.interf.IClip;
import com.veltatix.engine.interf.IKeyFrameProcessor;
import com.veltatix.myvideo.ui.bean.ITrackClip.ThumbNailInfo;

import java.io.Serializable;

public abstract class BaseUIClip implements Serializable, Cloneable, IClip, IKeyFrameProcessor {
    /* 时间轨道的起点 */
    private long inPoint;

    /* 时间轨道的终点 */
    private long outPoint;

    /* 时间轨道上的长度 */
    private long duration;

    /**
     * {@link KeyFrameInfo}
     */
    private KeyFrameInfo keyFrameInfo;

    /**
     * 剪辑入点
     */
    private long mTrimIn;

    /**
     * 剪辑出点
     */
    private long mTrimOut;

    /**
     * 变速
     */
    private double speed = 1.0f;

    /**
     * 左声道数据文件路径
     */
    private String leftChannelDataPath;

    private boolean hasProp;

    private String filePath;

    private float volume;

    private int mYoneSliceIndex;

    public int getYoneSliceIndex() {
        return mYoneSliceIndex;
    }

    public void setYoneSliceIndex(int mYoneSliceIndex) {
        this.mYoneSliceIndex = mYoneSliceIndex;
    }

    public ThumbNailInfo getThumbNailInfo() {
        return thumbNailInfo;
    }

    private ThumbNailInfo thumbNailInfo;

    private int mTrackIndex;

    private String mDisplayName;

    /**
     * The type has no setter, so the value passed here stays for the object's lifetime, and clone
     * carries it over.
     */
    public BaseUIClip(String type, int trackIndex) {
        this.mTrackIndex = trackIndex;
        this.mType = type;
    }

    private String mType;

    public String getType() {
        return mType;
    }

    /**
     * Starts at 1.0 and is stored as given; no range is checked.
     */
    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setTrimIn(long mTrimIn) {
        this.mTrimIn = mTrimIn;
    }

    public void setTrimOut(long mTrimOut) {
        this.mTrimOut = mTrimOut;
    }

    /**
     * 获取剪辑出点
     *
     * @return 剪辑出点
     */
    public long getTrimOut() {
        return mTrimOut;
    }

    /**
     * 获取剪辑入点
     *
     * @return 剪辑入点
     */
    public long getTrimIn() {
        return mTrimIn;
    }

    /**
     * 获取剪辑所在的轨道索引
     *
     * @return  剪辑所在的轨道索引
     */
    public int getTrackIndex() {
        return mTrackIndex;
    }

    /**
     * 设置剪辑所在的轨道索引
     *
     * @param mTrackIndex 剪辑所在的轨道索引
     */
    public void setTrackIndex(int mTrackIndex) {
        this.mTrackIndex = mTrackIndex;
    }

    @Override
    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    public void setKeyFrameInfo(KeyFrameInfo keyFrameInfo) {
        this.keyFrameInfo = keyFrameInfo;
    }

    /**
     * Created on first read and then kept; after setKeyFrameInfo(null) the next read returns a
     * fresh empty one.
     */
    public KeyFrameInfo getKeyFrameInfo() {
        if (keyFrameInfo == null) {
            keyFrameInfo = new KeyFrameInfo();
        }
        return keyFrameInfo;
    }

    @Override
    public void setRecordArray(float[] leftData) {

    }

    /**
     * 设置音频、视频等在轨道上的起点
     *
     * @param inPoint 起点
     */
    @Override
    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    /**
     * 获取音频、视频等在轨道上的起点
     *
     * @return 轨道上的起点
     */
    @Override
    public long getInPoint() {
        return inPoint;
    }

    /**
     * 获取音频、视频等在轨道上的终点
     *
     * @return 轨道上的终点
     */
    public long getOutPoint() {
        return outPoint;
    }

    /**
     * 设置音频、视频等在轨道上的终点
     *
     * @param outPoint 终点
     */
    @Override
    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    /**
     * 设置音频、视频等在轨道上的长度
     *
     * @param duration 长度
     */
    @Override
    public void setDuration(long duration) {
        // Stored as given, not derived from outPoint - inPoint; nothing in this class keeps the
        // three consistent, e.g. inPoint 1000, outPoint 4000 and duration 0 can coexist.
        this.duration = duration;
    }

    /**
     * 获取音频、视频等在轨道上的长度
     *
     * @return 长度
     */
    @Override
    public long getDuration() {
        return duration;
    }


    public boolean isHasProp() {
        return hasProp;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so the KeyFrameInfo and ThumbNailInfo objects
            // are shared and editing key frames on the clone also changes the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached because the class implements Cloneable; the catch exists only for the
            // checked exception, and the null return follows it.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLeftChannelDataPath() {
        return leftChannelDataPath;
    }

    public void setLeftChannelDataPath(String leftChannelDataPath) {
        this.leftChannelDataPath = leftChannelDataPath;
    }


    /**
     * All four animation trim getters return -1 here; subclasses override the ones they support.
     */
    public long getAnimationTrimIn() {
        return -1;
    }

    public long getAnimationTrimIn2() {
        return -1;
    }

    public long getAnimationTrimOut() {
        return -1;
    }

    public long getAnimationTrimOut2() {
        return -1;
    }

    public String getCurveSpeedName() {
        return "";
    }

    /**
     * The original duration reads 0 here, and setOriginalDuration below discards its value.
     */
    @Override
    public long getOriginalDuration() {
        return 0;
    }

    @Override
    public KeyFrameProcessor keyFrameProcessor() {
        return null;
    }

    @Override
    public void setOriginalDuration(long originalDuration) {

    }
}
