/*
 * Adapts an engine compound caption clip to the BaseUIClip form the track view reads, with the tag
 * "compound_caption". Position queries read the wrapped clip live. Edits go through ClipCommand to
 * that clip first and are then mirrored into the base class's own in and out points. When the
 * wrapped clip is null, the proxy reports fixed defaults, mostly -1, and edits change only the
 * base fields.
 */
package com.veltatix.myvideo.ui.trackview.bean;

import com.veltatix.engine.bean.KeyFrameProcessor;
import com.veltatix.engine.bean.MeicamCompoundCaptionClip;
import com.veltatix.engine.bean.MeicamCompoundCaptionItem;
import com.veltatix.engine.command.ClipCommand;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.ui.bean.BaseUIClip;

public class CompoundCaptionProxy extends BaseUIClip {
    /**
     * Engine clip behind this proxy; all live timing and the label come from it, and it may be
     * null.
     */
    private MeicamCompoundCaptionClip mCaptionClip;

    /**
     * Seeds the base bounds through the super setters, so building the proxy sends no ClipCommand;
     * with a null clip the base keeps its defaults.
     */
    public CompoundCaptionProxy(MeicamCompoundCaptionClip captionClip, int index) {
        super("compound_caption", index);
        mCaptionClip = captionClip;
        if (captionClip != null) {
            super.setInPoint(captionClip.getInPoint());
            super.setOutPoint(captionClip.getOutPoint());
        }
    }

    @Override
    public int getClipIndexInTrack() {
        return mCaptionClip != null ? mCaptionClip.getIndex() : -1;
    }

    @Override
    public long getInPoint() {
        // Unlike getOutPoint, a null clip gives -1 here rather than the base value.
        return mCaptionClip != null ? mCaptionClip.getInPoint() : -1;
    }

    @Override
    public void setInPoint(long inPoint) {
        if (mCaptionClip != null) {
            ClipCommand.setInPoint(mCaptionClip, inPoint);
        }
        // Runs after the command so the base copy also changes when no clip is wrapped.
        super.setInPoint(inPoint);
    }

    @Override
    public void setOutPoint(long outPoint) {
        if (mCaptionClip != null) {
            ClipCommand.setOutPoint(mCaptionClip, outPoint);
        }
        // Same order as setInPoint: the engine clip is trimmed first, then the base out point is
        // stored.
        super.setOutPoint(outPoint);
    }

    @Override
    public long getOutPoint() {
        return mCaptionClip != null ? mCaptionClip.getOutPoint() : super.getOutPoint();
    }

    @Override
    public double getSpeed() {
        return 1.0;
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

    /**
     * Left empty because getDuration derives the length from the clip's bounds and never reads a
     * stored duration.
     */
    @Override
    public void setDuration(long duration) {
    }

    @Override
    public long getDuration() {
        // Recomputed on every call, so an in point of 1000 and an out point of 4000 give 3000; a
        // null clip gives -1.
        return mCaptionClip != null ? mCaptionClip.getOutPoint() - mCaptionClip.getInPoint() : -1;
    }

    @Override
    public String getDisplayName() {
        if (mCaptionClip != null) {
            // Only the first caption item's text names the clip on the track; a missing item or
            // clip yields null.
            MeicamCompoundCaptionItem captionItem = mCaptionClip.getCaptionItem(0);
            if (captionItem != null) {
                return captionItem.getText();
            }
        }
        return null;
    }

    @Override
    public float[] getRecordArray() {
        return new float[0];
    }

    @Override
    public int getBackGroundColor() {
        return R.color.track_background_color_compound_caption;
    }

    @Override
    public KeyFrameProcessor keyFrameProcessor() {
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
