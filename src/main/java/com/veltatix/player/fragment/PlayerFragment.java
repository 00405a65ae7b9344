/*
 * Holds a timeline and streaming context handed in by setTimelineAndContext, connects them to its
 * live window in initData, and drives the SDK through them for seeking and playback. A private
 * engine observer, registered in onCreate and unregistered in onDestroy, filters playback
 * callbacks to this fragment's timeline before passing them to the PlayEventListener.
 * setTimelineAndContext and setPlayListener need to be called before initData runs, or no window
 * is connected and onPlayBackPrepare never fires. Every control call does nothing while the
 * timeline or context is missing.
 */
package com.veltatix.player.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.veltatix.base.model.BaseFragment;
import com.veltatix.engine.EngineCallbackManager;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.observer.EngineCallbackObserver;
import com.veltatix.player.R;

/**
 * A preview of a timeline given to it (not necessarily the editor's), with play, pause and seek.
 * Once its live window shows the timeline it tells its listener it is ready (onPlayBackPrepare);
 * then the engine's play and seek callbacks for that timeline reach the listener.
 */
public class PlayerFragment extends BaseFragment {
    private NvsLiveWindowExt mLiveWindow;
    private MeicamTimeline mTimeline;
    private NvsStreamingContext mStreamingContext;
    private PlayEventListener mPlayListener;

    /**
     * Registered for the fragment's whole life; isActive reports false until the fragment is
     * attached and has a listener.
     */
    private final EngineCallbackObserver mCallbackObserver = new EngineCallbackObserver() {
        @Override
        public boolean isActive() {
            return isAdded() && mPlayListener != null;
        }

        @Override
        public void onPlaybackStopped(NvsTimeline timeline) {
            if (ours(timeline)) {
                mPlayListener.playStopped(timeline);
            }
        }

        @Override
        public void onPlaybackEOF(NvsTimeline timeline) {
            if (ours(timeline)) {
                mPlayListener.playBackEOF(timeline);
            }
        }

        @Override
        public void onPlaybackTimelinePosition(NvsTimeline timeline, long position) {
            if (ours(timeline)) {
                mPlayListener.playbackTimelinePosition(timeline, position);
            }
        }

        // Not filtered by timeline: every engine state change is passed on.
        @Override
        public void onStreamingEngineStateChanged(int state) {
            mPlayListener.streamingEngineStateChanged(state);
        }
    };

    public static PlayerFragment create() {
        return new PlayerFragment();
    }

    public interface PlayEventListener {
        /** The live window shows the timeline: it can be played. */
        void onPlayBackPrepare();

        void playBackEOF(NvsTimeline timeline);

        void playStopped(NvsTimeline timeline);

        void playbackTimelinePosition(NvsTimeline timeline, long position);

        void streamingEngineStateChanged(int state);
    }

    public void setPlayListener(PlayEventListener listener) {
        mPlayListener = listener;
    }

    public void setTimelineAndContext(MeicamTimeline timeline, NvsStreamingContext streamingContext) {
        mTimeline = timeline;
        mStreamingContext = streamingContext;
    }

    /**
     * Compares by identity with the SDK object behind the wrapper, so callbacks for any other
     * timeline on the same context are dropped.
     */
    private boolean ours(NvsTimeline timeline) {
        return mTimeline != null && timeline == mTimeline.getObject();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the observer lives exactly as long as the
        // fragment.
        EngineCallbackManager.get().registerCallbackObserver(mCallbackObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EngineCallbackManager.get().unregisterCallbackObserver(mCallbackObserver);
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_player;
    }

    @Override
    protected void initView(View view) {
        mLiveWindow = view.findViewById(R.id.liveWindow);
        mLiveWindow.setFillMode(1);
        mLiveWindow.setBackgroundColor(0.133f, 0.133f, 0.133f);
    }

    @Override
    protected void initData() {
        if (mTimeline != null && mStreamingContext != null) {
            // The listener hears onPlayBackPrepare only after the window is connected; without
            // both timeline and context neither happens.
            mStreamingContext.connectTimelineWithLiveWindowExt(mTimeline.getObject(), mLiveWindow);
            if (mPlayListener != null) {
                mPlayListener.onPlayBackPrepare();
            }
        }
    }

    @Override
    protected void onLazyLoad() {
    }

    public void seekTimeline(long timestamp) {
        seekTimeline(timestamp, 0);
    }

    /** The flags go to the SDK. */
    public void seekTimeline(long timestamp, int flags) {
        if (mTimeline != null && mStreamingContext != null) {
            mStreamingContext.seekTimeline(mTimeline.getObject(), timestamp, 1, flags);
        }
    }

    /** Plays from where the timeline stands to its end; the flags go to the SDK. */
    public void playVideo(int flags) {
        if (mTimeline != null && mStreamingContext != null) {
            // Resumes from the context's current position; -1 as the end plays to the timeline's
            // end.
            playVideo(mStreamingContext.getTimelineCurrentPosition(mTimeline.getObject()), -1, flags);
        }
    }

    /** Plays startTime to endTime (below 0: the end). */
    public void playVideo(long startTime, long endTime, int flags) {
        if (mTimeline != null && mStreamingContext != null) {
            mStreamingContext.playbackTimeline(mTimeline.getObject(), startTime, endTime, 1, true, flags);
        }
    }

    public void stopVideo() {
        if (mStreamingContext != null) {
            // The stop takes no timeline: it stops the context itself, whatever it is playing.
            mStreamingContext.stop();
        }
    }

    public boolean isPlaying() {
        // Compares the engine state only, so playback of any timeline on this context counts.
        return mStreamingContext != null
                && mStreamingContext.getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
    }
}
