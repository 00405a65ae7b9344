package com.meicam.sdk;

/**
 * Stand-in for the video SDK: what captions, stickers and effects on a timeline share, a time
 * range (in point inclusive, out point exclusive, in microseconds of the timeline), a z value and
 * the clip-affinity switch. The range can be changed but never made empty.
 */
public abstract class NvsTimelineItem extends NvsObject {
    private long mInPoint;
    private long mOutPoint;
    private float mZValue;
    private boolean mClipAffinityEnabled = true;

    NvsTimelineItem(long inPoint, long duration) {
        mInPoint = inPoint;
        mOutPoint = inPoint + duration;
    }

    public long getInPoint() {
        return mInPoint;
    }

    public long getOutPoint() {
        return mOutPoint;
    }

    /** Returns the in point now in force; one at or after the out point is refused. */
    public long changeInPoint(long inPoint) {
        if (inPoint >= 0 && inPoint < mOutPoint) {
            mInPoint = inPoint;
        }
        return mInPoint;
    }

    /** Returns the out point now in force; one at or before the in point is refused. */
    public long changeOutPoint(long outPoint) {
        if (outPoint > mInPoint) {
            mOutPoint = outPoint;
        }
        return mOutPoint;
    }

    public void setZValue(float zValue) {
        mZValue = zValue;
    }

    public float getZValue() {
        return mZValue;
    }

    public void setClipAffinityEnabled(boolean enabled) {
        mClipAffinityEnabled = enabled;
    }

    String range() {
        return "in " + mInPoint + " out " + mOutPoint + " z " + mZValue + " affinity " + mClipAffinityEnabled;
    }
}
