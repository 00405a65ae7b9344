/*
 * A process-wide singleton over the SDK's shared streaming context. Every playback, seek and
 * position call finds its timeline through getNvsTimeline at call time. Setting or removing the
 * own timeline therefore switches all of them at once. With neither timeline present, the SDK is
 * passed null.
 */
package com.veltatix.engine.editor;

import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.EngineCallbackManager;
import com.veltatix.engine.bean.MeicamTimeline;

/**
 * Plays and seeks one timeline for the screens around the editor (clip replacement, cut-same
 * previews): the one given to setMeicamTimeNoEngine, which is not made the engine's current
 * timeline, else the engine's current one. The SDK's callbacks reach EngineCallbackManager's
 * observers.
 */
public class EditorController {
    /**
     * Created when the class loads, so getInstance always returns this one object.
     */
    private static final EditorController INSTANCE = new EditorController();

    /**
     * The SDK's shared context, fetched once; stop and isPlaying act on it as a whole, not per
     * timeline.
     */
    private final NvsStreamingContext mStreamingContext = NvsStreamingContext.getInstance();
    private MeicamTimeline mTimeline;

    private EditorController() {
        // The returned value is dropped, so the call matters only for what get does itself.
        EngineCallbackManager.get();
    }

    public static EditorController getInstance() {
        return INSTANCE;
    }

    public NvsStreamingContext getStreamingContext() {
        return mStreamingContext;
    }

    /** Takes the timeline to play without touching the engine's current timeline. */
    public void setMeicamTimeNoEngine(MeicamTimeline timeline) {
        // Kept until removeTimeline; while it is set, the engine's current timeline is not used
        // here.
        mTimeline = timeline;
    }

    /** The timeline played: the one given, else the engine's current one (or null). */
    public MeicamTimeline getNvsTimeline() {
        return mTimeline != null ? mTimeline : EditorEngine.getInstance().getCurrentTimeline();
    }

    /** Drops the timeline given to setMeicamTimeNoEngine, stopping what the SDK does with it. */
    public void removeTimeline() {
        // Only the timeline given here is released; the engine's current timeline is left alone
        // and becomes the fallback.
        if (mTimeline != null) {
            mTimeline.release();
            mTimeline = null;
        }
    }

    /** The time a length in pixels stands for at the scale, rounded to the microsecond. */
    public long lengthToDuration(int length, double pixelPerMicrosecond) {
        // Adding 0.5 before floor rounds halves up: 5 pixels at 2 pixels per microsecond give 2.5,
        // hence 3. A scale of 0 gives infinity, which the cast turns into Long.MAX_VALUE.
        return (long) Math.floor(length / pixelPerMicrosecond + 0.5);
    }

    public boolean connectTimelineWithLiveWindow(NvsLiveWindowExt liveWindow) {
        return mStreamingContext.connectTimelineWithLiveWindowExt(nvsTimeline(), liveWindow);
    }

    /** Where playback or seeking left the timeline. */
    public long nowTime() {
        return mStreamingContext.getTimelineCurrentPosition(nvsTimeline());
    }

    public boolean isPlaying() {
        // True while the shared context plays any timeline, not only this one.
        return mStreamingContext.getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
    }

    public boolean seekTimeline(long timestamp, int seekFlag) {
        return mStreamingContext.seekTimeline(nvsTimeline(), timestamp, 1, seekFlag);
    }

    /** Shows the timeline again where it is. */
    public boolean seekTimeline() {
        return seekTimeline(nowTime(), 0);
    }

    /** Plays from where the timeline is to its end. */
    public boolean playNow() {
        return playNow(nowTime(), -1);
    }

    /** Plays from where the timeline is to endTime. */
    public boolean playNow(long endTime) {
        return playNow(nowTime(), endTime);
    }

    /** Plays from startTime to endTime (below 0: to the end). */
    public boolean playNow(long startTime, long endTime) {
        return mStreamingContext.playbackTimeline(nvsTimeline(), startTime, endTime, 1, true, 0);
    }

    public void stop() {
        mStreamingContext.stop();
    }

    private NvsTimeline nvsTimeline() {
        MeicamTimeline timeline = getNvsTimeline();
        // Null when neither timeline exists.
        return timeline == null ? null : timeline.getObject();
    }
}
