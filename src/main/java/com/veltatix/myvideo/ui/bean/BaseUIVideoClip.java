/*
 * Minimal UI video clip of type "common" whose duration is computed from its own timeline bounds;
 * most other IClip members return fixed values.
 */
package com.veltatix.myvideo.ui.bean;

public class BaseUIVideoClip extends BaseUIClip {
    public BaseUIVideoClip(int trackIndex) {
        super("common", trackIndex);
    }

    /**
     * These are separate from the private fields in BaseUIClip; getInPoint, setInPoint,
     * getOutPoint, setOutPoint and getDuration use these.
     */
    private long inPoint;
    private long outPoint;

    @Override
    public long getInPoint() {
        return inPoint;
    }

    @Override
    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    @Override
    public long getFadeIn() {
        return 0;
    }

    @Override
    public long getFadeOut() {
        return 0;
    }

    @Override
    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    @Override
    public long getOutPoint() {
        return outPoint;
    }

    /**
     * Returns a new empty array on each call, never null.
     */
    @Override
    public float[] getRecordArray() {
        return new float[0];
    }

    @Override
    public String getIconFilePath() {
        return null;
    }

    /**
     * Derived on each call, e.g. inPoint 2000 and outPoint 5000 give 3000; setDuration below
     * discards its argument.
     */
    @Override
    public long getDuration() {
        return outPoint - inPoint;
    }

    @Override
    public boolean canExceedLength() {
        return true;
    }

    /**
     * Always null, and setDisplayName discards its input, so the name field kept by BaseUIClip is
     * not used through this class.
     */
    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public void setDisplayName(String name) {

    }

    @Override
    public int getBackGroundColor() {
        return 0;
    }

    @Override
    public int getClipIndexInTrack() {
        return 0;
    }

    @Override
    public int getSubType() {
        return 0;
    }

    @Override
    public void setDuration(long duration) {

    }

    @Override
    public String getFilePath() {
        return null;
    }

    @Override
    public boolean canDrag() {
        return true;
    }


}
