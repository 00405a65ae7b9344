package com.veltatix.engine;

import android.util.Pair;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoTrack;
import com.veltatix.engine.interf.IKeyFrameProcessor;

/**
 * The editor's engine over the video SDK's streaming context: it holds the timeline being edited,
 * which the undo and redo commands act on.
 */
public class EditorEngine {
    private static final EditorEngine INSTANCE = new EditorEngine();

    private final NvsStreamingContext mStreamingContext = NvsStreamingContext.getInstance();
    private MeicamTimeline mCurrentTimeline;

    private EditorEngine() {
    }

    public static EditorEngine getInstance() {
        return INSTANCE;
    }

    public NvsStreamingContext getStreamingContext() {
        return mStreamingContext;
    }

    /** A new empty timeline of the picture size; null when the SDK makes none. */
    public MeicamTimeline createTimeline(NvsVideoResolution videoResolution) {
        return new MeicamTimeline.TimelineBuilder(mStreamingContext, 0).setVideoResolution(videoResolution).build();
    }

    /** The timeline being edited, or null. */
    public MeicamTimeline getCurrentTimeline() {
        return mCurrentTimeline;
    }

    public void setCurrentTimeline(MeicamTimeline timeline) {
        mCurrentTimeline = timeline;
    }

    /** The clip of the current timeline at the track and index, or null. */
    public MeicamVideoClip getVideoClip(int trackIndex, int clipIndex) {
        MeicamVideoTrack track = mCurrentTimeline == null ? null : mCurrentTimeline.getVideoTrack(trackIndex);
        return track == null ? null : track.getVideoClip(clipIndex);
    }

    /** The key frames of the parameter around the point (see KeyFrameProcessor.getFramePair). */
    public Pair<MeicamKeyFrame, MeicamKeyFrame> getFramePair(IKeyFrameProcessor<?> processor, String key, long atTime) {
        return processor == null ? null : processor.keyFrameProcessor().getFramePair(key, atTime);
    }
}
