package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video SDK: a clip on a video track (see NvsClip for its times), a video or a
 * picture, with its effects in the order they were appended (raw effects, applied to the source
 * before the others, in a list of their own) and the picture settings the engine gives it.
 */
public class NvsVideoClip extends NvsClip {
    /** getVideoType: a video file, or a picture. */
    private static final int VIDEO_CLIP_TYPE_AV = 0;
    private static final int VIDEO_CLIP_TYPE_IMAGE = 1;

    private final int mVideoType;
    private final List<NvsVideoFx> mFxs = new ArrayList<>();
    private final List<NvsVideoFx> mRawFxs = new ArrayList<>();
    private boolean mAmbiguousCropDisabled;
    private int mImageMotionMode;
    private float mPan;
    private float mScan;
    private float mOpacity = 1;
    private boolean mRawSourceMode;

    NvsVideoClip(String filePath, NvsAVFileInfo info, long trimIn, long trimOut) {
        super(filePath, info.getDuration(), trimIn, trimOut);
        mVideoType = info.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_IMAGE ? VIDEO_CLIP_TYPE_IMAGE : VIDEO_CLIP_TYPE_AV;
    }

    public int getVideoType() {
        return mVideoType;
    }

    public void disableAmbiguousCrop(boolean disable) {
        mAmbiguousCropDisabled = disable;
    }

    public void setImageMotionMode(int mode) {
        mImageMotionMode = mode;
    }

    public void setPanAndScan(float pan, float scan) {
        mPan = pan;
        mScan = scan;
    }

    public void setOpacity(float opacity) {
        mOpacity = opacity;
    }

    public void enableRawSourceMode(boolean enable) {
        mRawSourceMode = enable;
    }

    public NvsVideoFx appendBuiltinFx(String fxName) {
        return appendFx(mFxs, false, fxName);
    }

    public NvsVideoFx appendPackagedFx(String fxPackageId) {
        return appendFx(mFxs, true, fxPackageId);
    }

    public NvsVideoFx appendRawBuiltinFx(String fxName) {
        return appendFx(mRawFxs, false, fxName);
    }

    public NvsVideoFx appendRawPackagedFx(String fxPackageId) {
        return appendFx(mRawFxs, true, fxPackageId);
    }

    public boolean removeRawFx(int fxIndex) {
        return mRawFxs.remove(itemAt(mRawFxs, fxIndex));
    }

    public boolean removeFx(int fxIndex) {
        return mFxs.remove(itemAt(mFxs, fxIndex));
    }

    private NvsVideoFx appendFx(List<NvsVideoFx> fxs, boolean packaged, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(packaged, name);
        fxs.add(fx);
        return fx;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(mVideoType == VIDEO_CLIP_TYPE_IMAGE ? "image " : "video ").append(describe())
                .append(" motion ").append(mImageMotionMode).append(" pan ").append(mPan).append(" scan ").append(mScan)
                .append(" ambiguous crop ").append(mAmbiguousCropDisabled ? "off" : "on");
        for (NvsVideoFx fx : mRawFxs) {
            out.append("\n    raw ").append(fx);
        }
        for (NvsVideoFx fx : mFxs) {
            out.append("\n    ").append(fx);
        }
        return out.toString();
    }
}
