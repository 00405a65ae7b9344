/*
 * Presents an engine sticker clip to the track view as a BaseUIClip with the tag "sticker".
 * Getters read the in point, out point, duration, index and key frames from the wrapped clip, and
 * fall back to the base class's stored values when it is null. Setters first apply the change to
 * the clip through ClipCommand and then store it in the base, so the two copies stay in step. The
 * track icon depends on whether the sticker is a custom one.
 */
package com.veltatix.myvideo.ui.trackview.bean;

import com.veltatix.engine.bean.KeyFrameProcessor;
import com.veltatix.engine.bean.MeicamStickerClip;
import com.veltatix.engine.command.ClipCommand;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.ui.bean.BaseUIClip;

public class StickerProxy extends BaseUIClip {
    private MeicamStickerClip mStickerClip;

    /**
     * Copies the clip's bounds into the base through the super setters before the field is
     * assigned, so construction runs no ClipCommand.
     */
    public StickerProxy(MeicamStickerClip stickerClip, int index) {
        super("sticker", index);
        if (stickerClip != null) {
            super.setInPoint(stickerClip.getInPoint());
            super.setOutPoint(stickerClip.getOutPoint());
        }
        mStickerClip = stickerClip;
    }

    @Override
    public int getClipIndexInTrack() {
        // A value of -1 marks a proxy with no clip behind it.
        return mStickerClip != null ? mStickerClip.getIndex() : -1;
    }

    @Override
    public long getInPoint() {
        return mStickerClip != null ? mStickerClip.getInPoint() : super.getInPoint();
    }

    @Override
    public void setInPoint(long inPoint) {
        if (mStickerClip != null) {
            // The engine clip is edited first; the base copy follows on the next statement whether
            // or not a clip exists.
            ClipCommand.setInPoint(mStickerClip, inPoint);
        }
        super.setInPoint(inPoint);
    }

    @Override
    public void setOutPoint(long outPoint) {
        if (mStickerClip != null) {
            ClipCommand.setOutPoint(mStickerClip, outPoint);
        }
        super.setOutPoint(outPoint);
    }

    @Override
    public long getOutPoint() {
        return mStickerClip != null ? mStickerClip.getOutPoint() : super.getOutPoint();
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
        if (mStickerClip != null) {
            // Custom stickers show their own animated image, and other stickers show their cover
            // image; with no clip the icon path is empty.
            if (mStickerClip.getIsCustomSticker()) {
                return mStickerClip.getCustomAnimatedStickerImagePath();
            } else {
                return mStickerClip.getCoverImagePath();
            }
        }
        return "";
    }

    @Override
    public int getSubType() {
        return -1;
    }

    @Override
    public KeyFrameProcessor keyFrameProcessor() {
        if (mStickerClip != null) {
            // Hands out the sticker clip's own processor when there is one, and the base processor
            // otherwise.
            return mStickerClip.keyFrameProcessor();
        }
        return super.keyFrameProcessor();
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
    }

    @Override
    public long getDuration() {
        if (mStickerClip != null) {
            // Recomputed from the clip on each call, so an in point of 2000 and an out point of
            // 5000 give 3000.
            return mStickerClip.getOutPoint() - mStickerClip.getInPoint();
        }
        return super.getDuration();
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public int getBackGroundColor() {
        return R.color.track_background_color_sticker;
    }

    @Override
    public float[] getRecordArray() {
        // Stickers carry no recorded samples, so an empty array is returned.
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
