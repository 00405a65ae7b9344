/*
 * Represents a timeline video effect clip in the track view as a BaseUIClip with the tag
 * "timelineVideoFx". In and out points, duration, label and key frames come from the wrapped
 * effect clip, with base class values used when it is null. Trims go to the clip through
 * ClipCommand before being stored in the base. The track colour switches on whether the effect is
 * a built effect, and fades report -1 instead of the 0 the other proxies use.
 */
package com.veltatix.myvideo.ui.trackview.bean;

import com.veltatix.engine.bean.KeyFrameProcessor;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.command.ClipCommand;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.ui.bean.BaseUIClip;

public class TimelineVideoFxProxy extends BaseUIClip {
    private MeicamTimelineVideoFxClip mFxClip;

    /**
     * The field is set before seeding, but the super setters are called, so no ClipCommand is sent
     * for the initial bounds.
     */
    public TimelineVideoFxProxy(MeicamTimelineVideoFxClip fxClip, int index) {
        super("timelineVideoFx", index);
        mFxClip = fxClip;
        if (fxClip != null) {
            super.setInPoint(fxClip.getInPoint());
            super.setOutPoint(fxClip.getOutPoint());
        }
    }

    @Override
    public int getClipIndexInTrack() {
        return mFxClip != null ? mFxClip.getIndex() : -1;
    }

    @Override
    public void setInPoint(long inPoint) {
        // The effect clip is trimmed first; the base in point is stored whether or not a clip
        // exists.
        if (mFxClip != null) {
            ClipCommand.setInPoint(mFxClip, inPoint);
        }
        super.setInPoint(inPoint);
    }

    @Override
    public void setOutPoint(long outPoint) {
        if (mFxClip != null) {
            ClipCommand.setOutPoint(mFxClip, outPoint);
        }
        super.setOutPoint(outPoint);
    }

    @Override
    public long getOutPoint() {
        return mFxClip != null ? mFxClip.getOutPoint() : super.getOutPoint();
    }

    @Override
    public long getInPoint() {
        return mFxClip != null ? mFxClip.getInPoint() : super.getInPoint();
    }

    @Override
    public double getSpeed() {
        return 1;
    }

    @Override
    public long getFadeIn() {
        // Both fades report -1, and no fade value is read from the effect clip.
        return -1;
    }

    @Override
    public long getFadeOut() {
        return -1;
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
        // Each bound falls back on its own, so with no clip this is the base out point minus the
        // base in point; an in point of 1000 and an out point of 6000 give 5000.
        long durationSource = mFxClip != null ? mFxClip.getOutPoint() : super.getOutPoint();
        long durationClip = mFxClip != null ? mFxClip.getInPoint() : super.getInPoint();
        return durationSource - durationClip;
    }

    @Override
    public String getDisplayName() {
        // The label comes from the effect clip's display name, and is null without a clip.
        return mFxClip != null ? mFxClip.getDisplayName() : null;
    }

    @Override
    public int getBackGroundColor() {
        // Built effects get their own colour; a null clip gets the ordinary effect colour.
        if (mFxClip != null && mFxClip.isBuildFx()) {
            return R.color.track_background_color_fx_build;
        }
        return R.color.track_background_color_fx;
    }

    @Override
    public float[] getRecordArray() {
        return new float[0];
    }

    @Override
    public KeyFrameProcessor keyFrameProcessor() {
        if (mFxClip != null) {
            // Gives out the effect clip's key frame processor when there is one, and the base
            // processor otherwise.
            return mFxClip.keyFrameProcessor();
        }
        return super.keyFrameProcessor();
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
