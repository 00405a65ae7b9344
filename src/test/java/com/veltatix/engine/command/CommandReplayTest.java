/*
 * Undo and redo of recorded edits, checked on both the engine's clip objects and the SDK
 * timeline's string form. Each test edits through a command helper or an engine call and takes the
 * recorded commands as one operation string from the shared CommandManager with saveCommand. It
 * then passes that string to undo and redo, comparing clip counts, points, texts and effect
 * settings with the states before and after the edit. setUp gives every test a new current
 * timeline and an empty command cache, so an operation holds only the edits of its own test.
 */
package com.veltatix.engine.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.bean.MediaData;
import com.veltatix.base.utils.Utils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamAudioClip;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamFxParam;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;
import com.veltatix.engine.bean.MeicamVideoTrack;
import com.veltatix.myvideo.edit.manager.CommandOperateManager;
import com.veltatix.myvideo.edit.manager.IEditOperateManager;
import com.veltatix.myvideo.ui.trackview.bean.CaptionProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import testsupport.MediaFiles;

/**
 * Edits made through the engine's command helpers, saved as operations (JSON) by
 * CommandManager, then undone and redone on the current timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandReplayTest {
    /**
     * One second in timeline time; the caption description the SDK prints shows SECOND and 3 *
     * SECOND as 1000000 and 3000000.
     */
    private static final long SECOND = 1_000_000L;
    /**
     * A single manager serves the whole run; setUp empties its cache so saveCommand never picks up
     * commands left by another test.
     */
    private final CommandManager mManager = CommandManager.getInstance();
    private MeicamTimeline mTimeline;
    private File mDir;

    @Before
    public void setUp() {
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = 1280;
        resolution.imageHeight = 720;
        mTimeline = EditorEngine.getInstance().createTimeline(resolution);
        // Commands are replayed on the current timeline, so the new timeline has to become current
        // before any edit is made.
        EditorEngine.getInstance().setCurrentTimeline(mTimeline);
        // Without this, commands recorded in an earlier test would join this test's first saved
        // operation and change counts such as the single command restored in the grouping test.
        mManager.deleteCache();
        // MediaFiles writes the pictures, sound and video that the clips are made from into this
        // directory.
        mDir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    /**
     * Appends a video track of two 640x360 pictures; the split test's undo shows them at 0 to 4
     * and 4 to 8 seconds, each lasting 4 * SECOND.
     */
    private MeicamVideoTrack trackOfTwoPictures() throws Exception {
        MeicamVideoTrack track = mTimeline.appendVideoTrack();
        track.appendVideoClip(MediaFiles.png(mDir, "a.png", 640, 360));
        track.appendVideoClip(MediaFiles.png(mDir, "b.png", 640, 360));
        return track;
    }

    /**
     * Two operations as the editor keeps them (CommandOperateManager, JSON rows in the database):
     * a caption added, then its text changed; undone and redone one operation at a time.
     */
    @Test
    public void captionEditsAreUndoneAndRedoneThroughTheOperationHistory() {
        Utils.init(RuntimeEnvironment.getApplication());
        IEditOperateManager history = CommandOperateManager.get();
        // Emptying the shared history means that after the two operations recorded here, a third
        // cancelOperate finds nothing and returns null.
        history.destroy();
        MeicamStickerCaptionTrack track = mTimeline.addStickCaptionTrack(0);
        MeicamCaptionClip caption = CaptionStickerTrackCommand.addNormalCaption(track, "hello", SECOND, 3 * SECOND);
        // Records the caption's addition as the first operation; the text change that follows
        // becomes the second.
        history.addOperate();
        CaptionCommand.setParam(caption, CaptionCommand.PARAM_TEXT, "bye");
        history.addOperate();
        // The SDK timeline's description of the caption, in at SECOND and out at 3 * SECOND; the
        // quoted text follows it.
        String sdkCaption = "normal caption in 1000000 out 3000000 z 0.0 affinity false style null text ";
        assertTrue(mTimeline.getObject().toString().contains(sdkCaption + "\"bye\""));

        // cancelOperate hands back the newest operation first. Undoing the text change brings
        // "hello" back, and undoing the addition then leaves neither the track's list nor the SDK
        // timeline with a caption.
        assertTrue(mManager.undo(history.cancelOperate().getJson()));
        assertTrue(mTimeline.getObject().toString().contains(sdkCaption + "\"hello\""));
        assertTrue(mManager.undo(history.cancelOperate().getJson()));
        assertEquals(0, track.getClipCount());
        assertFalse(mTimeline.getObject().toString().contains("caption"));
        assertNull(history.cancelOperate());

        // recoverOperate returns the cancelled operations oldest first, so the caption is added
        // again before its text goes back to "bye".
        assertTrue(mManager.redo(history.recoverOperate().getJson()));
        assertTrue(mManager.redo(history.recoverOperate().getJson()));
        assertEquals("bye", ((MeicamCaptionClip) track.getCaptionStickerClip(0)).getText());
        assertTrue(mTimeline.getObject().toString().contains(sdkCaption + "\"bye\""));
    }

    @Test
    public void splitClipIsMergedByUndoAndSplitAgainByRedo() throws Exception {
        MeicamVideoTrack track = trackOfTwoPictures();
        // Cuts clip 0 (0 to 4 seconds) at SECOND into 0 to 1 and 1 to 4, which makes three clips.
        VideoTrackCommand.split(track, 0, SECOND);
        String operation = mManager.saveCommand();
        assertEquals(3, track.getClipCount());

        // Undo joins the halves: clip 0 again ends at 4 * SECOND both on the timeline and in its
        // trim, and the second picture is back at index 1, ending at 8 * SECOND.
        mManager.undo(operation);
        assertEquals(2, track.getClipCount());
        assertEquals(4 * SECOND, track.getVideoClip(0).getOutPoint());
        assertEquals(4 * SECOND, track.getVideoClip(0).getTrimOut());
        assertEquals(8 * SECOND, track.getVideoClip(1).getOutPoint());

        // Redo cuts again, and the count is checked on the SDK track too. The new clip starts at
        // SECOND on the timeline and in its source, and the second picture moves to index 2 at 4 *
        // SECOND.
        mManager.redo(operation);
        assertEquals(3, track.getObject().getClipCount());
        assertEquals(SECOND, track.getVideoClip(1).getInPoint());
        assertEquals(SECOND, track.getVideoClip(1).getTrimIn());
        assertEquals(4 * SECOND, track.getVideoClip(2).getInPoint());
    }

    @Test
    public void editsOfOneGroupAreOneStepBackToTheFirstState() {
        // The caption is added on the track directly, not through a command, so it is not part of
        // the operation and is still there after undo.
        MeicamCaptionClip caption = mTimeline.addStickCaptionTrack(0).addNormalCaption("a", 0, SECOND);
        CaptionCommand.setParam(caption, CaptionCommand.PARAM_TEXT, "b");
        CaptionCommand.setParam(caption, CaptionCommand.PARAM_TEXT, "c");
        // Two changes of one parameter on one caption are restored as a single command: undo goes
        // back to "a", not "b", and redo lands on "c".
        String operation = mManager.saveCommand();
        assertEquals(1, mManager.restoreCommand(operation).size());

        mManager.undo(operation);
        assertEquals("a", caption.getText());
        assertTrue(mTimeline.getObject().toString().contains("text \"a\""));
        mManager.redo(operation);
        assertEquals("c", caption.getText());
    }

    /**
     * Tags name clips by place: an effect recorded after a clip came before its clip is found at
     * its new place, and undoing the operations in reverse order finds each target again.
     */
    @Test
    public void tagsFindTheirTargetsAfterAnEditMovedThem() throws Exception {
        MeicamVideoTrack track = trackOfTwoPictures();
        // The effect sits on the second picture, which is at index 1 when the effect is made.
        MeicamVideoFx fx = VideoClipCommand.appendFx(track.getVideoClip(1), "builtin", "transform", "Transform 2D", false);
        // Inserting at index 0 shifts the second picture, and its effect with it, to index 2.
        VideoTrackCommand.addVideoClip(track, MediaFiles.png(mDir, "c.png", 640, 360), 0, 0L, 2 * SECOND);
        String insert = mManager.saveCommand();
        // The key frame is recorded against the effect at its new place; the tag "0|2" carries
        // that index 2.
        KeyFrameHolderCommand.addKeyFrame(fx, Collections.singletonList(new MeicamFxParam<>("float", "Scale X", 2f)), SECOND, 0);
        String keyFrame = mManager.saveCommand();
        assertEquals("0|2", fx.getExtraTag());

        // Undoing newest first removes the key frame while the effect is still at index 2. Undoing
        // the insert then finds the effect again on the clip at index 1.
        mManager.undo(keyFrame);
        assertEquals(0, fx.keyFrameProcessor().getKeyFrameCount());
        mManager.undo(insert);
        assertEquals(2, track.getClipCount());
        assertEquals(fx, track.getVideoClip(1).getVideoFxByType("transform"));
    }

    /** An effect taken off a clip comes back with its settings on undo, at its place. */
    @Test
    public void aRemovedEffectComesBackWithItsUndo() throws Exception {
        MeicamVideoClip clip = trackOfTwoPictures().getVideoClip(0);
        // The transform is appended first so that the sharpen effect takes index 1.
        VideoClipCommand.appendFx(clip, "builtin", "transform", "Transform 2D", false);
        MeicamVideoFx sharpen = VideoClipCommand.appendFx(clip, "builtin", "adjust", "Sharpen", false);
        sharpen.setFloatVal("Amount", 0.6f);
        // The removal is recorded after Amount was set to 0.6, so undo can put the effect back
        // with that value.
        VideoClipCommand.removeFx(clip, sharpen);
        String operation = mManager.saveCommand();
        assertNull(clip.getVideoFxById("Sharpen"));

        // Undo rebuilds the effect with its setting and at index 1, behind the transform.
        mManager.undo(operation);
        assertEquals(0.6f, clip.getAdjustItemValue("Sharpen", "Amount"), 0);
        assertEquals(1, clip.getVideoFxById("Sharpen").getIndex());
        mManager.redo(operation);
        assertNull(clip.getVideoFxById("Sharpen"));
    }

    /** The type and label the text-to-video editor gives a music clip are taken back by undo. */
    @Test
    public void audioParamsAreUndoneAndRedone() throws Exception {
        // A two-second sound file fills the clip from 0 to 2 * SECOND.
        MeicamAudioClip clip = mTimeline.appendAudioTrack().addAudioClip(MediaFiles.wav(mDir, "a.wav", 2 * SECOND), 0, 0, 2 * SECOND);
        AudioCommand.setParam(clip, AudioCommand.PARAM_AUDIO_TYPE, 3);
        AudioCommand.setParam(clip, AudioCommand.PARAM_DRAW_TEXT, "bg audio");
        String operation = mManager.saveCommand();

        // Undo brings both parameters back to the values the new clip had: type 0 and no text.
        mManager.undo(operation);
        assertEquals(0, clip.getAudioType());
        assertNull(clip.getDrawText());
        mManager.redo(operation);
        assertEquals(3, clip.getAudioType());
        assertEquals("bg audio", clip.getDrawText());
    }

    /** A clip the engine puts at a point of a track (a picture in picture) is taken off by undo. */
    @Test
    public void aClipAddedAtAPointIsTakenOffByUndo() throws Exception {
        MeicamVideoTrack pip = mTimeline.appendVideoTrack();
        MediaData media = new MediaData();
        media.setPath(MediaFiles.mp4(mDir, "c.mp4", 640, 360, SECOND));
        // The engine places the one-second video at 2 * SECOND on the empty track and records the
        // addition; a null result would mean no clip was made.
        assertNotNull(EditorEngine.getInstance().addVideoClip(pip, 2 * SECOND, media));
        String operation = mManager.saveCommand();

        // Undo leaves the track empty, and redo puts the clip back at the same in point.
        mManager.undo(operation);
        assertEquals(0, pip.getClipCount());
        mManager.redo(operation);
        assertEquals(2 * SECOND, pip.getVideoClip(0).getInPoint());
    }

    /** A caption's end dragged on the track goes back to where it was on undo. */
    @Test
    public void aCaptionTrimmedOnTheTrackGetsItsEndBackOnUndo() {
        MeicamCaptionClip caption = mTimeline.addStickCaptionTrack(0).addNormalCaption("a", 0, 3 * SECOND);
        // Trimming through the track view's proxy is recorded like any command edit.
        new CaptionProxy(caption, 0).setOutPoint(SECOND);
        String operation = mManager.saveCommand();

        mManager.undo(operation);
        assertEquals(3 * SECOND, caption.getOutPoint());
        mManager.redo(operation);
        assertEquals(SECOND, caption.getOutPoint());
    }

    /** A caption taken off its track's list alone (its SDK caption kept) comes back alone. */
    @Test
    public void aCaptionTakenOffTheListAloneLeavesTheTimelineAloneOnUndoAndRedo() {
        MeicamStickerCaptionTrack track = mTimeline.addStickCaptionTrack(0);
        MeicamCaptionClip caption = track.addNormalCaption("a", 0, SECOND);
        // Passing false keeps the SDK caption, so only the track's list loses the clip.
        CaptionStickerTrackCommand.removeClip(track, caption, false);
        String operation = mManager.saveCommand();
        // This is the SDK timeline after the removal; undo and redo must both leave it unchanged.
        String sdk = mTimeline.getObject().toString();

        mManager.undo(operation);
        assertEquals(1, track.getClipCount());
        assertEquals(sdk, mTimeline.getObject().toString());
        mManager.redo(operation);
        assertEquals(0, track.getClipCount());
        assertEquals(sdk, mTimeline.getObject().toString());
    }

    /**
     * saveOperate builds a command from its class name and two argument arrays, matching a
     * constructor by the arguments' runtime types. It files the command under the tag and a group
     * key, and getCommand looks it up by group and class.
     */
    @Test
    public void saveOperateBuildsCommandsByTheRuntimeTypesOfTheArguments() {
        // Boolean for boolean, Integer for int, Long for long, a trailing flags array.
        CommandUtil.saveOperate("AddClipCommand", new Object[]{1, Boolean.FALSE, new boolean[]{false}},
                new Object[]{"a.png", 1, 0L, SECOND}, "videoTrack0", "g1");
        // The group key g1 finds the AddClipCommand built from those argument types.
        assertNotNull(mManager.getCommand("g1", AddClipCommand.class));
        // An Integer widens to a float; the flags array may be left out.
        CommandUtil.saveOperate("ClipSetZCommand", new Object[]{2}, new Object[]{3}, "tag", "g2");
        // ClipSetZCommand is built even though 2 and 3 arrive as Integers.
        assertNotNull(mManager.getCommand("g2", ClipSetZCommand.class));
        // Arguments no constructor takes, or a name with no command, record nothing.
        CommandUtil.saveOperate("ClipSetInPointCommand", new Object[]{"late"}, new Object[]{SECOND}, "tag", "g3");
        CommandUtil.saveOperate("NoSuchCommand", new Object[0], new Object[0], "tag", "g3");
        // A String where a long is expected, and an unknown class name, both leave g3 without a
        // command, and neither throws to the test.
        assertNull(mManager.getCommand("g3", ClipSetInPointCommand.class));
        // saveCommand collects the commands of all groups recorded so far; only g1 and g2 hold
        // one, so two are restored.
        assertEquals(2, mManager.restoreCommand(mManager.saveCommand()).size());
    }
}
