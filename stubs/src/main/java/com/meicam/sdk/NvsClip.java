package com.meicam.sdk;

/**
 * Stand-in for the video SDK: what video and audio clips share. A clip shows the part of its
 * file from trim in to trim out (microseconds of the file), played at its speed, from its in
 * point on the track; so its out point is in point + (trim out - trim in) / speed. A change of
 * length moves the clips after it on the track by the same amount when asked to.
 */
public abstract class NvsClip extends NvsObject {
    transient NvsTrack<?> mTrack;
    int mIndex;
    long mInPoint;
    private final String mFilePath;
    private final long mFileDuration;
    private long mTrimIn;
    private long mTrimOut;
    private double mSpeed = 1;
    private float mVolume = 1;

    NvsClip(String filePath, long fileDuration, long trimIn, long trimOut) {
        mFilePath = filePath;
        mFileDuration = fileDuration;
        mTrimIn = trimIn;
        mTrimOut = trimOut;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getIndex() {
        return mIndex;
    }

    public long getInPoint() {
        return mInPoint;
    }

    public long getOutPoint() {
        return mInPoint + length();
    }

    public long getTrimIn() {
        return mTrimIn;
    }

    public long getTrimOut() {
        return mTrimOut;
    }

    /** Returns the trim in now in force; one below 0 or at or after the trim out is refused. */
    public long changeTrimInPoint(long trimIn, boolean affectSibling) {
        if (trimIn >= 0 && trimIn < mTrimOut) {
            change(trimIn, mTrimOut, mSpeed, affectSibling);
        }
        return mTrimIn;
    }

    /** Returns the trim out now in force; one at or before the trim in is refused, one past the file's end is cut to it. */
    public long changeTrimOutPoint(long trimOut, boolean affectSibling) {
        if (trimOut > mTrimIn) {
            change(mTrimIn, mFileDuration > 0 ? Math.min(trimOut, mFileDuration) : trimOut, mSpeed, affectSibling);
        }
        return mTrimOut;
    }

    /** A speed of 0 or below is refused; the clips after this one follow its new out point. */
    public void changeSpeed(double speed) {
        if (speed > 0) {
            change(mTrimIn, mTrimOut, speed, true);
        }
    }

    /** Sound is not heard here, so whether the audio keeps its pitch changes nothing. */
    public void changeSpeed(double speed, boolean keepAudioPitch) {
        changeSpeed(speed);
    }

    public double getSpeed() {
        return mSpeed;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public float getVolume() {
        return mVolume;
    }

    long length() {
        return Math.round((mTrimOut - mTrimIn) / mSpeed);
    }

    private void change(long trimIn, long trimOut, double speed, boolean affectSibling) {
        long oldOut = getOutPoint();
        mTrimIn = trimIn;
        mTrimOut = trimOut;
        mSpeed = speed;
        if (affectSibling && mTrack != null) {
            mTrack.shiftAfter(mIndex, getOutPoint() - oldOut);
        }
    }

    String describe() {
        return "clip " + mIndex + " file " + mFilePath + " in " + mInPoint + " out " + getOutPoint() + " trim " + mTrimIn + " "
                + mTrimOut + " speed " + mSpeed + " volume " + mVolume;
    }
}
