/*
 * Holds the values TailorView reads, all fixed at construction: a video's path, the length of the
 * chosen window and the bounds it may be chosen between.
 */
package com.veltatix.player.view.bean;

/**
 * The video TailorView shows, with the length of the window chosen in it and the part of the
 * video it may be chosen from (microseconds).
 */
public class TailorClip {
    private final String mFilePath;
    private final long mLimit;
    private final long mTrimIn;
    private final long mTrimOut;

    public TailorClip(String filePath, long limit, long trimIn, long trimOut) {
        mFilePath = filePath;
        mLimit = limit;
        mTrimIn = trimIn;
        mTrimOut = trimOut;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public long getLimit() {
        return mLimit;
    }

    public long getTrimIn() {
        return mTrimIn;
    }

    public long getTrimOut() {
        return mTrimOut;
    }
}
