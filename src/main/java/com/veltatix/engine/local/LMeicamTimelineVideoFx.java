/*
 * Gives an LMeicamVideoFx its own in and out points. It is not an LClipInfo, so it carries the
 * range itself rather than through the clip base.
 */
package com.veltatix.engine.local;

/**
 * Saved form of a video effect over a time range of the timeline.
 */
public class LMeicamTimelineVideoFx extends LMeicamVideoFx {
    private long inPoint;
    private long outPoint;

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
}
