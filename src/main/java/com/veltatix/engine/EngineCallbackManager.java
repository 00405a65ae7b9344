/*
 * Relays every playback, seek, engine state and compile event from the single NvsStreamingContext
 * to a list of observers that any caller can join or leave. One shared instance, built lazily by
 * get(), installs itself as all six SDK callbacks. Each callback takes a fresh snapshot of the
 * observers that are active at that moment, then calls each one outside the lock. Registration,
 * removal and the snapshot share the instance lock, so the list is never iterated while it is
 * being changed.
 */
package com.veltatix.engine;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.veltatix.engine.observer.EngineCallbackObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the video SDK's playback, seeking, engine state and compile callbacks (it sets itself as
 * all of them on the streaming context when first used) and hands each on to the registered
 * observers that are active, in the order they registered. The SDK calls back on the main
 * thread, so the observers are called there too.
 */
public class EngineCallbackManager implements NvsStreamingContext.PlaybackCallback, NvsStreamingContext.PlaybackCallback2,
        NvsStreamingContext.SeekingCallback, NvsStreamingContext.StreamingEngineCallback,
        NvsStreamingContext.CompileCallback, NvsStreamingContext.CompileCallback2 {
    /**
     * Created on the first get() call and kept for the life of the process; there is no reset.
     */
    private static EngineCallbackManager sInstance;

    private final List<EngineCallbackObserver> mObservers = new ArrayList<>();

    /**
     * Runs only once, from get(), so the context's callbacks are set a single time; building a
     * second instance would make that one the context's callback instead.
     */
    private EngineCallbackManager() {
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        context.setPlaybackCallback(this);
        context.setPlaybackCallback2(this);
        context.setSeekingCallback(this);
        context.setStreamingEngineCallback(this);
        context.setCompileCallback(this);
        context.setCompileCallback2(this);
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot both build an
     * instance and both register it with the context.
     */
    public static synchronized EngineCallbackManager get() {
        if (sInstance == null) {
            sInstance = new EngineCallbackManager();
        }
        return sInstance;
    }

    /** A null observer or one registered already is not added again. */
    public synchronized void registerCallbackObserver(EngineCallbackObserver observer) {
        // contains() compares with equals(), so an observer that is equal to one already in the
        // list counts as a duplicate and is skipped.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    /**
     * Removing an observer that was never added, or null, leaves the list unchanged.
     */
    public synchronized void unregisterCallbackObserver(EngineCallbackObserver observer) {
        mObservers.remove(observer);
    }

    /** The active observers; a copy, so that an observer may unregister while it is called. */
    private synchronized List<EngineCallbackObserver> active() {
        // isActive() is asked once per event, at snapshot time; an observer that turns inactive
        // while others are being called still gets this event.
        List<EngineCallbackObserver> active = new ArrayList<>();
        for (EngineCallbackObserver observer : mObservers) {
            if (observer.isActive()) {
                active.add(observer);
            }
        }
        return active;
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
        // Iterates the snapshot without the lock, so an observer added during this loop first
        // hears the next event, and one removed during it still hears this one.
        for (EngineCallbackObserver observer : active()) {
            observer.onPlaybackPreloadingCompletion(timeline);
        }
    }

    @Override
    public void onPlaybackStopped(NvsTimeline timeline) {
        for (EngineCallbackObserver observer : active()) {
            observer.onPlaybackStopped(timeline);
        }
    }

    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        for (EngineCallbackObserver observer : active()) {
            observer.onPlaybackEOF(timeline);
        }
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long position) {
        for (EngineCallbackObserver observer : active()) {
            observer.onPlaybackTimelinePosition(timeline, position);
        }
    }

    @Override
    public void onSeekingTimelinePosition(NvsTimeline timeline, long position) {
        for (EngineCallbackObserver observer : active()) {
            observer.onSeekingTimelinePosition(timeline, position);
        }
    }

    @Override
    public void onStreamingEngineStateChanged(int state) {
        for (EngineCallbackObserver observer : active()) {
            observer.onStreamingEngineStateChanged(state);
        }
    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        for (EngineCallbackObserver observer : active()) {
            observer.onCompileProgress(timeline, progress);
        }
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {
        for (EngineCallbackObserver observer : active()) {
            observer.onCompileFinished(timeline);
        }
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        for (EngineCallbackObserver observer : active()) {
            observer.onCompileFailed(timeline);
        }
    }

    /**
     * Comes from CompileCallback2 and follows the other compile callbacks; isCanceled tells a
     * cancelled compile from a finished one.
     */
    @Override
    public void onCompileCompleted(NvsTimeline timeline, boolean isCanceled) {
        for (EngineCallbackObserver observer : active()) {
            observer.onCompileCompleted(timeline, isCanceled);
        }
    }
}
