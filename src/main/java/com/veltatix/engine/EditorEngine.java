package com.veltatix.engine;

import android.text.TextUtils;
import android.util.Pair;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoTrack;
import com.veltatix.engine.interf.IKeyFrameProcessor;
import com.veltatix.engine.local.LMeicamTimeline;

/**
 * The editor's engine over the video SDK's streaming context: it holds the timeline being edited,
 * which the undo and redo commands act on, and turns timelines into their saved form (JSON) and
 * back.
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

    /** The current timeline in its saved form, as JSON; null without one. */
    public String getCurrentTimelineData() {
        return mCurrentTimeline == null ? null : GsonUtils.toJson(mCurrentTimeline.parseToLocalData());
    }

    /** A new timeline rebuilt from the JSON of a saved one (it is not made current); null for none. */
    public MeicamTimeline recoverTimeline(String json) {
        LMeicamTimeline data = TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, LMeicamTimeline.class);
        if (data == null) {
            return null;
        }
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = data.getVideoWidth();
        resolution.imageHeight = data.getVideoHeight();
        MeicamTimeline timeline = createTimeline(resolution);
        if (timeline != null) {
            timeline.recoverFromLocalData(data);
        }
        return timeline;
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
