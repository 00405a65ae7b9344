package com.veltatix.engine.bean;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.command.KeyFrameHolderCommand;
import com.veltatix.engine.command.VideoClipCommand;
import com.veltatix.engine.local.LMeicamTimeline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import testsupport.MediaFiles;

@RunWith(RobolectricTestRunner.class)
public class TimelineSaveRestoreTest {
    private static final long SECOND = 1_000_000L;

    private static MeicamTimeline newTimeline(int width, int height) {
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = width;
        resolution.imageHeight = height;
        return EditorEngine.getInstance().createTimeline(resolution);
    }

    /**
     * A timeline with something of every kind is saved as JSON and rebuilt on a new timeline: the
     * rebuilt one saves to the same JSON and gives the SDK the same timeline.
     */
    @Test
    public void timelineRoundTripsThroughJson() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MeicamTimeline timeline = newTimeline(1280, 720);
        MeicamVideoTrack videoTrack = timeline.appendVideoTrack();
        MeicamVideoClip first = videoTrack.appendVideoClip(MediaFiles.png(dir, "a.png", 640, 360));
        videoTrack.appendVideoClip(MediaFiles.png(dir, "b.png", 360, 640));
        first.setSpeed(2, true);
        VideoClipCommand.appendFilter(first, "builtin", "Sepia", false, false).setIntensity(0.5f);
        VideoClipCommand.applyBeautyVideoFx(first, "Beauty Whitening", 0.3f, false);
        videoTrack.buildTransition(0, "builtin", "Fade").setDuration(SECOND / 2);
        MeicamAudioClip music = timeline.appendAudioTrack().addAudioClip(MediaFiles.wav(dir, "m.wav", 5 * SECOND), 0, 0, -1);
        music.setVolume(0.4f);
        MeicamStickerCaptionTrack captionTrack = timeline.addStickCaptionTrack(0);
        MeicamCaptionClip caption = captionTrack.addModularCaption("title", 0, 2 * SECOND);
        caption.setBold(true);
        caption.setTextColor(new float[]{1, 0, 0, 1});
        KeyFrameHolderCommand.addKeyFrame(caption, Collections.singletonList(new MeicamFxParam<>("float", "Scale X", 2f)),
                SECOND, 0, false);
        captionTrack.addSticker(0, SECOND, "sticker1", false, null).setRotation(45);
        captionTrack.addCompoundCaption(SECOND, 3 * SECOND, "compound1").setText(0, "two");
        MeicamTimelineVideoFilterAndAdjustClip adjust = timeline.addFilterAndAdjustTrack(0).addFilterAndAdjustClip("timelineAdjust", 0, 2 * SECOND);
        adjust.addAdjustTimelineFx("builtin", "timelineAdjust", "BasicImageAdjust").setFloatVal("Brightness", 0.2f);
        timeline.addTimelineFxTrack(0).addFxClip("package", SECOND, SECOND, "shake1").setIntensity(0.7f);
        timeline.getMeicamWaterMark().setWatermarkFilePath("/logo.png");
        timeline.setMeicamTheme(new MeicamTheme("theme1"));

        Gson gson = new Gson();
        String json = gson.toJson(timeline.parseToLocalData());
        MeicamTimeline restored = newTimeline(640, 640);
        restored.recoverFromLocalData(gson.fromJson(json, LMeicamTimeline.class));

        assertEquals(json, gson.toJson(restored.parseToLocalData()));
        assertEquals(timeline.getObject().toString(), restored.getObject().toString());
    }
}
