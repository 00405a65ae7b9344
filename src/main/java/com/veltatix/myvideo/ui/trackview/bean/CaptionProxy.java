/*
 * Adapts an engine caption clip to BaseUIClip for the track view, reading timing and text from the
 * clip when one is attached and from the base fields otherwise. In-point and out-point edits go
 * through ClipCommand, and an out-point change also has the clip's keyframe control points
 * recomputed. Captions whose operation type is 1 get their own background colour, and neither
 * canDrag nor canExceedLength allows them. Fade, file path, icon and waveform queries return fixed
 * empty values.
 */
package com.veltatix.myvideo.ui.trackview.bean;

import com.veltatix.engine.bean.KeyFrameProcessor;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.command.ClipCommand;
import com.veltatix.engine.command.KeyFrameHolderCommand;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.ui.bean.BaseUIClip;

public class CaptionProxy extends BaseUIClip {

    private MeicamCaptionClip mCaptionClip;

    /**
     * Only the in and out points are copied into the base fields; all other base values keep their
     * defaults.
     */
    public CaptionProxy(MeicamCaptionClip captionClip, int index) {
        super("caption", index);
        this.mCaptionClip = captionClip;
        if (captionClip != null) {
            super.setInPoint(captionClip.getInPoint());
            super.setOutPoint(captionClip.getOutPoint());
        }
    }

    /**
     * 1 for an AI caption, 0 for an ordinary caption.
     */
    @Override
    public int getSubType() {
        if (mCaptionClip != null && mCaptionClip.getOperationType() == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getClipIndexInTrack() {
        return mCaptionClip != null ? mCaptionClip.getIndex() : -1;
    }

    @Override
    public void setInPoint(long inPoint) {
        if (mCaptionClip != null) {
            ClipCommand.setInPoint(mCaptionClip,inPoint);
        }
        super.setInPoint(inPoint);
    }

    @Override
    public long getInPoint() {
        return mCaptionClip != null ? mCaptionClip.getInPoint() : super.getInPoint();
    }

    @Override
    public void setOutPoint(long outPoint) {
        // ClipCommand records the clip's old out point before the clip is given the new one, and
        // then keyframe control points are recomputed to follow the new end.
        if (mCaptionClip != null) {
            ClipCommand.setOutPoint(mCaptionClip,outPoint);
            mCaptionClip.setOutPoint(outPoint);
            KeyFrameHolderCommand.updateKeyFrameControlPoints(mCaptionClip);
        }
        super.setOutPoint(outPoint);
    }

    @Override
    public long getOutPoint() {
        return mCaptionClip != null ? mCaptionClip.getOutPoint() : super.getOutPoint();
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
    public long getDuration() {

        // Each end is read from the clip when one is present, so the result follows edits made
        // directly on the clip. Example: in 1000, out 4000 gives 3000.
        long outPoint = mCaptionClip != null ? mCaptionClip.getOutPoint() : super.getOutPoint();
        long inPoint = mCaptionClip != null ? mCaptionClip.getInPoint() : super.getInPoint();
        return outPoint - inPoint;
    }

    @Override
    public String getIconFilePath() {
        return "";
    }

    @Override
    public String getDisplayName() {
        // Without a clip the name is an empty string, not the base display name.
        return mCaptionClip != null ? mCaptionClip.getText() : "";
    }

    @Override
    public int getBackGroundColor() {
        if (getSubType() == 1) {
            return R.color.track_background_color_ai_caption;
        }
        return R.color.track_background_color_caption;
    }

    @Override
    public void setDuration(long duration) {

    }

    public int getCaptionClipType() {
        // -1 when no clip is attached.
        return mCaptionClip != null ? mCaptionClip.getYoneIndexId() : -1;
    }

    @Override
    public boolean canExceedLength() {
        // canExceedLength and canDrag both return false for subtype 1 and true otherwise.
        return getSubType() != 1;
    }

    @Override
    public boolean canDrag() {
        return getSubType() != 1;
    }

    @Override
    public KeyFrameProcessor keyFrameProcessor() {
        if (mCaptionClip != null) {
          return mCaptionClip.keyFrameProcessor();
        }
        // Falls back to the base processor when no clip is attached.
        return super.keyFrameProcessor();
    }

    @Override
    public float[] getRecordArray() {
        // Returns a new empty array on every call, so callers never see any samples.
        return new float[0];
    }
}
