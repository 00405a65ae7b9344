/*
 * Groups the SDK events a listener can take: preloading, stop, end of file, positions while
 * playing and seeking, engine state, and compile progress, finish, failure and completion with a
 * cancel flag.
 */
package com.veltatix.engine.observer;

import com.meicam.sdk.NvsTimeline;

/**
 * Hears what the video SDK reports about playback, seeking and compiling (see
 * EngineCallbackManager). Each method does nothing until overridden; callbacks come on the main
 * thread, and only while isActive() is true.
 */
public abstract class EngineCallbackObserver {

    /** Whether the observer takes callbacks now (for example, while its screen is in front). */
    public abstract boolean isActive();

    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
    }

    public void onPlaybackStopped(NvsTimeline timeline) {
    }

    public void onPlaybackEOF(NvsTimeline timeline) {
    }

    public void onPlaybackTimelinePosition(NvsTimeline timeline, long position) {
    }

    public void onSeekingTimelinePosition(NvsTimeline timeline, long position) {
    }

    public void onStreamingEngineStateChanged(int state) {
    }

    public void onCompileProgress(NvsTimeline timeline, int progress) {
    }

    public void onCompileFinished(NvsTimeline timeline) {
    }

    public void onCompileFailed(NvsTimeline timeline) {
    }

    /**
     * Gets whether the compile was cancelled, which the other compile callbacks do not carry.
     */
    public void onCompileCompleted(NvsTimeline timeline, boolean isCanceled) {
    }
}
