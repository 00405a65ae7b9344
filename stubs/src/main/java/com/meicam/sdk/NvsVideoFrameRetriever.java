package com.meicam.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the video SDK: takes single frames of a video (or a picture), made by
 * NvsStreamingContext.createVideoFrameRetriever. The stand-in decodes nothing: a frame is a blank
 * (black) bitmap of the asked height, with the width that keeps the picture's shown aspect.
 */
public class NvsVideoFrameRetriever {
    private final NvsAVFileInfo mInfo;
    private boolean mReleased;

    NvsVideoFrameRetriever(NvsAVFileInfo info) {
        mInfo = info;
    }

    /**
     * Height grades 0 to 3 ask for 360, 480, 720 and 1080 pixels, any other the picture's own
     * height. Null after release or for a time outside the video.
     */
    public Bitmap getFrameAtTime(long videoTimestamp, int videoFrameHeightGrade) {
        long duration = mInfo.getDuration();
        if (mReleased || videoTimestamp < 0 || (duration > 0 && videoTimestamp > duration)) {
            return null;
        }
        int height = videoFrameHeightGrade >= 0 && videoFrameHeightGrade < 4
                ? NvsStreamingContext.GRADE_HEIGHTS[videoFrameHeightGrade] : 0;
        return blankFrame(mInfo, height);
    }

    public void release() {
        mReleased = true;
    }

    /** A black bitmap of the given height (0: the picture's own) in the picture's shown aspect. */
    static Bitmap blankFrame(NvsAVFileInfo info, int height) {
        NvsSize size = info.getVideoStreamDimension(0);
        boolean turned = info.getVideoStreamRotation(0) % 2 == 1;
        int width = turned ? size.height : size.width;
        int shownHeight = turned ? size.width : size.height;
        if (height <= 0) {
            height = shownHeight > 0 ? shownHeight : 1;
        }
        int frameWidth = shownHeight > 0 ? (int) Math.max(1, Math.round(height * (double) width / shownHeight)) : height;
        Bitmap frame = Bitmap.createBitmap(frameWidth, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        return frame;
    }
}
