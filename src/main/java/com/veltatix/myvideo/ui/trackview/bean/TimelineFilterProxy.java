/*
 * Wraps a timeline filter-and-adjust clip as a BaseUIClip with the tag "filter". It shares its
 * engine type with TimelineAdjustProxy and differs only in the tag and the track colour. Reads of
 * timing and index go to the wrapped clip and fall back to base values when it is null. Each trim
 * goes first to the clip through ClipCommand and then into the base fields.
 */
package com.veltatix.myvideo.ui.trackview.bean;

import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.command.ClipCommand;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.ui.bean.BaseUIClip;

public class TimelineFilterProxy extends BaseUIClip {
    private MeicamTimelineVideoFilterAndAdjustClip mFilterAndAdjustClip;

    /**
     * Seeds the base in and out points through the super setters, so constructing the proxy issues
     * no ClipCommand.
     */
    public TimelineFilterProxy(MeicamTimelineVideoFilterAndAdjustClip filterAndAdjustClip, int index) {
        super("filter", index);
        if (filterAndAdjustClip != null) {
            super.setInPoint(filterAndAdjustClip.getInPoint());
            super.setOutPoint(filterAndAdjustClip.getOutPoint());
        }
        this.mFilterAndAdjustClip = filterAndAdjustClip;
    }

    @Override
    public int getClipIndexInTrack() {
        // Returns -1 when no engine clip backs this proxy.
        return mFilterAndAdjustClip != null ? mFilterAndAdjustClip.getIndex() : -1;
    }

    @Override
    public long getInPoint() {
        return mFilterAndAdjustClip != null ? mFilterAndAdjustClip.getInPoint() : super.getInPoint();
    }

    @Override
    public void setInPoint(long inPoint) {
        // The clip is trimmed before the base field is updated; a null clip skips the command but
        // still updates the base.
        if (mFilterAndAdjustClip != null) {
            ClipCommand.setInPoint(mFilterAndAdjustClip, inPoint);
        }
        super.setInPoint(inPoint);
    }

    @Override
    public void setOutPoint(long outPoint) {
        if (mFilterAndAdjustClip != null) {
            // Mirrors setInPoint for the out point: the command goes to the clip first, then the
            // base is updated.
            ClipCommand.setOutPoint(mFilterAndAdjustClip, outPoint);
        }
        super.setOutPoint(outPoint);
    }

    @Override
    public long getOutPoint() {
        return mFilterAndAdjustClip!= null ? mFilterAndAdjustClip.getOutPoint() : super.getOutPoint();
    }

    @Override
    public double getSpeed() {
        return super.getSpeed();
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
    public String getFilePath() {
        return "";
    }

    @Override
    public String getIconFilePath() {
        return "";
    }

    @Override
    public int getSubType() {
        return -1;
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
    }

    @Override
    public long getDuration() {
        // The duration is out minus in taken live from the clip, for example 3000 minus 1000 gives
        // 2000; without a clip the base duration is used.
        return mFilterAndAdjustClip != null ? mFilterAndAdjustClip.getOutPoint() - mFilterAndAdjustClip.getInPoint() : super.getDuration();
    }

    @Override
    public String getDisplayName() {
        // The label is the clip's own text, or null when no clip is wrapped.
        return mFilterAndAdjustClip != null ? mFilterAndAdjustClip.getText() : null;
    }

    @Override
    public int getBackGroundColor() {
        // The colour is fixed for every filter clip, unlike the effect proxy, whose colour depends
        // on its clip.
        return R.color.track_background_color_filter;
    }

    @Override
    public float[] getRecordArray() {
        return new float[0];
    }

    @Override
    public boolean canDrag() {
        return true;
    }

    @Override
    public boolean canExceedLength() {
        return true;
    }
}
