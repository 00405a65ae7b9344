/*
 * Each setter asks the SDK item to change its range and stores what the item returns, so the field
 * holds the range the item actually took. loadData goes the other way and copies the item's points
 * and z value into the fields.
 */
package com.veltatix.engine.bean;

import com.meicam.sdk.NvsTimelineItem;

/**
 * What clips over a time range of the timeline share (captions, compound captions, stickers,
 * timeline effects): their in and out points and z value are set on the SDK item, which may
 * refuse a range, and read back from it.
 *
 * @param <T> the SDK item
 */
abstract class TimelineItemClip<T extends NvsTimelineItem> extends ClipInfo<T> {

    TimelineItemClip(T item, String type, long inPoint, long outPoint) {
        super(item, type);
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }

    @Override
    public void setInPoint(long inPoint) {
        // With no SDK item the value is stored as given; with one, the returned point is stored
        // even when it differs from the request.
        super.setInPoint(getObject() == null ? inPoint : getObject().changeInPoint(inPoint));
    }

    @Override
    public void setOutPoint(long outPoint) {
        super.setOutPoint(getObject() == null ? outPoint : getObject().changeOutPoint(outPoint));
    }

    @Override
    public void setZValue(float zValue) {
        super.setZValue(zValue);
        if (getObject() != null) {
            getObject().setZValue(zValue);
        }
    }

    /**
     * Sets the z value on a new SDK item made from this clip; like every item of this model it
     * does not follow the video clips under it.
     */
    void bindToTimeline() {
        if (getObject() != null) {
            getObject().setZValue(getZValue());
            getObject().setClipAffinityEnabled(false);
        }
    }

    @Override
    void loadData() {
        T item = getObject();
        if (item != null) {
            inPoint = item.getInPoint();
            outPoint = item.getOutPoint();
            // super.setZValue is called so that the value just read is not written back to the
            // item.
            super.setZValue(item.getZValue());
        }
    }
}
