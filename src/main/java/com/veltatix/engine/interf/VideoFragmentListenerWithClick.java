/*
 * Callback contract a video preview uses to report to its host: the engine's playback, stop,
 * position, seek and state events, the live window's connection, and clicks on the preview and its
 * play button that the host may take over.
 */
package com.veltatix.engine.interf;

import com.meicam.sdk.NvsTimeline;

/**
 * What a video preview tells its host: playback and seek events from the engine, the live
 * window's connection, and clicks on the preview and on its play button.
 */
public interface VideoFragmentListenerWithClick {
    void playBackEOF(NvsTimeline timeline);

    void playStopped(NvsTimeline timeline);

    void playbackTimelinePosition(NvsTimeline timeline, long stamp);

    void streamingEngineStateChanged(int state);

    void onSeekingTimelinePosition(NvsTimeline timeline, long position);

    void connectTimelineWithLiveWindow();

    /** True when the host handled the click itself. */
    boolean clickPlayButtonByOthers();

    /** True when the host handled the click itself. */
    boolean clickLiveWindowByOthers();
}
