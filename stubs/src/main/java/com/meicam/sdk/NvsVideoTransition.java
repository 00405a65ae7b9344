package com.meicam.sdk;

/**
 * Stand-in for the video SDK: a transition from one clip of a video track to the next, built in
 * (named) or from an installed package (by its id), with its duration in microseconds.
 */
public class NvsVideoTransition extends NvsObject {
    static final long DEFAULT_DURATION = 1_000_000L;

    private final boolean mPackaged;
    private final String mName;
    private long mDuration = DEFAULT_DURATION;

    NvsVideoTransition(boolean packaged, String name) {
        mPackaged = packaged;
        mName = name;
    }

    public void setVideoTransitionDuration(long duration, int durationMatchMode) {
        if (duration > 0) {
            mDuration = duration;
        }
    }

    @Override
    public String toString() {
        return "transition " + (mPackaged ? "package " : "builtin ") + "\"" + mName + "\" duration " + mDuration;
    }
}
