package com.meicam.sdk;

/**
 * Stand-in for the video SDK: an animated sticker on a timeline, from a sticker package, or a
 * custom sticker drawn from an image file with a package's animation.
 */
public class NvsTimelineAnimatedSticker extends NvsTimelineItem {
    private final String mPackageId;
    private final String mCustomImagePath;

    NvsTimelineAnimatedSticker(long inPoint, long duration, String packageId, String customImagePath) {
        super(inPoint, duration);
        mPackageId = packageId;
        mCustomImagePath = customImagePath;
    }

    public String getAnimatedStickerPackageId() {
        return mPackageId;
    }

    @Override
    public String toString() {
        return (mCustomImagePath == null ? "sticker " : "custom sticker ") + range() + " package " + mPackageId
                + (mCustomImagePath == null ? "" : " image " + mCustomImagePath);
    }
}
