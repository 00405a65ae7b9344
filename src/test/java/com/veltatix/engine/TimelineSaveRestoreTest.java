/*
 * Builds timelines with the engine, then checks two things: that their saved JSON rebuilds them
 * exactly, and that EditOperateManager's snapshots bring back earlier states. The round trip
 * compares both the JSON that the rebuilt timeline saves again and the SDK timeline's toString, so
 * a field lost on either side fails the test. getCurrentTimelineData reads the engine's current
 * timeline, which is why each timeline is made current before it is saved or checked.
 */
package com.veltatix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.utils.Utils;
import com.veltatix.engine.bean.MeicamAudioClip;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamFxParam;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;
import com.veltatix.engine.bean.MeicamTheme;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoTrack;
import com.veltatix.engine.command.KeyFrameHolderCommand;
import com.veltatix.engine.command.VideoClipCommand;
import com.veltatix.myvideo.edit.manager.EditOperateManager;
import com.veltatix.myvideo.edit.manager.IEditOperateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import testsupport.MediaFiles;

/**
 * A timeline turned into its saved form (JSON) and rebuilt from it.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineSaveRestoreTest {
    private static final long SECOND = 1_000_000L;
    private final EditorEngine mEngine = EditorEngine.getInstance();

    /**
     * An empty 1280x720 timeline; each test adds its own tracks and clips.
     */
    private MeicamTimeline newTimeline() {
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = 1280;
        resolution.imageHeight = 720;
        return mEngine.createTimeline(resolution);
    }

    /**
     * A timeline with something of every kind: rebuilt from its JSON, it saves to the same JSON and
     * gives the SDK the same timeline.
     */
    @Test
    public void timelineRoundTripsThroughJson() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MeicamTimeline timeline = newTimeline();
        MeicamVideoTrack videoTrack = timeline.appendVideoTrack();
        MeicamVideoClip first = videoTrack.appendVideoClip(MediaFiles.png(dir, "a.png", 640, 360));
        videoTrack.appendVideoClip(MediaFiles.png(dir, "b.png", 360, 640));
        // Speed, filter intensity, beauty strength and transition length below are all set to
        // values other than the defaults, so a restore that fell back to a default would change
        // the JSON.
        first.setSpeed(2, true);
        VideoClipCommand.appendFilter(first, "builtin", "Sepia", false, false).setIntensity(0.5f);
        VideoClipCommand.applyBeautyVideoFx(first, "Beauty Whitening", 0.3f, false);
        // The half-second transition length must come through the round trip.
        videoTrack.buildTransition(0, "builtin", "Fade").setDuration(SECOND / 2);
        MeicamAudioClip music = timeline.appendAudioTrack().addAudioClip(MediaFiles.wav(dir, "m.wav", 5 * SECOND), 0, 0, -1);
        music.setVolume(0.4f);
        MeicamStickerCaptionTrack captionTrack = timeline.addStickCaptionTrack(0);
        MeicamCaptionClip caption = captionTrack.addModularCaption("title", 0, 2 * SECOND);
        caption.setBold(true);
        caption.setTextColor(new float[]{1, 0, 0, 1});
        // A key frame at 1 s on the caption, so key-frame data is part of what is saved and
        // rebuilt.
        KeyFrameHolderCommand.addKeyFrame(caption, Collections.singletonList(new MeicamFxParam<>("float", "Scale X", 2f)),
                SECOND, 0, false);
        captionTrack.addSticker(0, SECOND, "sticker1", false, null).setRotation(45);
        captionTrack.addCompoundCaption(SECOND, 3 * SECOND, "compound1").setText(0, "two");
        MeicamTimelineVideoFilterAndAdjustClip adjust = timeline.addFilterAndAdjustTrack(0).addFilterAndAdjustClip("timelineAdjust", 0, 2 * SECOND);
        adjust.addAdjustTimelineFx("builtin", "timelineAdjust", "BasicImageAdjust").setFloatVal("Brightness", 0.2f);
        timeline.addTimelineFxTrack(0).addFxClip("package", SECOND, SECOND, "shake1").setIntensity(0.7f);
        timeline.getMeicamWaterMark().setWatermarkFilePath("/logo.png");
        timeline.setMeicamTheme(new MeicamTheme("theme1"));
        mEngine.setCurrentTimeline(timeline);

        String json = mEngine.getCurrentTimelineData();
        // recoverTimeline builds a new MeicamTimeline from the JSON; it is made current so that
        // the second getCurrentTimelineData reads it.
        MeicamTimeline restored = mEngine.recoverTimeline(json);
        mEngine.setCurrentTimeline(restored);

        assertEquals(json, mEngine.getCurrentTimelineData());
        assertEquals(timeline.getObject().toString(), restored.getObject().toString());
    }

    /** Snapshot undo (EditOperateManager): the timeline before an edit comes back, then the edit. */
    @Test
    public void snapshotsOfTheTimelineAreUndoneAndRedone() {
        Utils.init(RuntimeEnvironment.getApplication());
        IEditOperateManager history = EditOperateManager.get();
        // destroy clears snapshots an earlier test may have left, so cancelOperate and
        // recoverOperate step only through the two snapshots taken here.
        history.destroy();
        mEngine.setCurrentTimeline(newTimeline());
        // The first snapshot holds the empty timeline; the second, taken after the caption, holds
        // "hello".
        history.addOperate();
        mEngine.getCurrentTimeline().addStickCaptionTrack(0).addNormalCaption("hello", 0, SECOND);
        history.addOperate();

        // cancelOperate steps back to the snapshot before the caption; its JSON is rebuilt and
        // made current.
        mEngine.setCurrentTimeline(mEngine.recoverTimeline(history.cancelOperate().getJson()));
        assertFalse(mEngine.getCurrentTimeline().getObject().toString().contains("hello"));
        // recoverOperate steps forward again, to the snapshot taken after the caption.
        mEngine.setCurrentTimeline(mEngine.recoverTimeline(history.recoverOperate().getJson()));
        assertTrue(mEngine.getCurrentTimeline().getObject().toString().contains("text \"hello\""));
    }
}
