/*
 * Drives EditorEngine the way the editing screens do. It builds timelines from picture files made
 * by MediaFiles, edits and compiles them, plays and seeks, and checks what registered observers
 * hear. Engine callbacks reach observers through the main looper, which Robolectric holds paused,
 * so each test idles it after a seek, play or compile before reading Recorder's events. A Recorder
 * is registered only around the calls it checks and unregistered before the assertions, so it
 * hears nothing from later tests. Times are counted in millionths of a second, as SECOND shows,
 * and one picture clip makes a four-second timeline.
 */
package com.veltatix.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meicam.sdk.NvsTimeline;
import com.veltatix.base.bean.MediaData;
import com.veltatix.base.utils.Utils;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.command.CaptionCommand;
import com.veltatix.engine.observer.EngineCallbackObserver;
import com.veltatix.engine.util.PathUtils;
import com.veltatix.logic.manager.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import testsupport.MediaFiles;

/**
 * The editor's engine over the video SDK stand-in, used as the screens use it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorEngineTest {
    private static final long SECOND = 1_000_000L;

    /**
     * Each test sets its own current timeline on this engine before using it, so nothing rests on
     * what the engine held before.
     */
    private final EditorEngine mEngine = EditorEngine.getInstance();
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Utils and PreferencesManager are bound to Robolectric's application before each test,
        // ahead of any engine call.
        Utils.init(mApp);
        PreferencesManager.get().init(mApp);
    }

    /**
     * Only the path is filled in; createTimeline turns each MediaData of the list into a clip on
     * video track 0.
     */
    private MediaData media(String path) {
        MediaData media = new MediaData();
        media.setPath(path);
        return media;
    }

    /** Takes the engine's callbacks, while active, in the order they come. */
    private static class Recorder extends EngineCallbackObserver {
        final List<String> events = new ArrayList<>();
        /**
         * Set to false before registering to get an observer the engine must skip; each callback
         * below does nothing but append one line to events.
         */
        boolean active = true;

        @Override
        public boolean isActive() {
            return active;
        }

        @Override
        public void onCompileProgress(NvsTimeline timeline, int progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onCompileFinished(NvsTimeline timeline) {
            events.add("finished");
        }

        @Override
        public void onCompileCompleted(NvsTimeline timeline, boolean isCanceled) {
            events.add("completed " + isCanceled);
        }

        @Override
        public void onPlaybackEOF(NvsTimeline timeline) {
            events.add("eof");
        }

        @Override
        public void onSeekingTimelinePosition(NvsTimeline timeline, long position) {
            events.add("seek " + position);
        }
    }

    /**
     * Two pictures made into a timeline, edited (caption, sticker, transition, speed, background)
     * and compiled: the observers hear the compile end on the main thread and the file is written at
     * the output path.
     */
    @Test
    public void editedTimelineCompilesIntoTheOutputFile() throws Exception {
        File dir = mApp.getCacheDir();
        MeicamTimeline timeline = mEngine.createTimeline(Arrays.asList(media(MediaFiles.png(dir, "a.png", 1920, 1080)),
                media(MediaFiles.png(dir, "b.png", 1080, 1920))));
        mEngine.setCurrentTimeline(timeline);
        assertEquals(2, mEngine.getVideoTrack(0).getClipCount());
        // The size is 1080 wide at about 16:9, the first picture's ratio: 1080 × 9 / 16 is 607.5,
        // and the engine gives 606.
        assertEquals(1080, mEngine.getVideoResolution().imageWidth);
        assertEquals(606, mEngine.getVideoResolution().imageHeight);

        MeicamCaptionClip caption = mEngine.addCaption("hello", 0, 2 * SECOND, true, 0, true);
        mEngine.changeCaptionParam(caption, CaptionCommand.PARAM_TEXT, null, "hello world");
        mEngine.seekTimeline(SECOND, 0);
        // The seek's callbacks are posted to the main looper; idling it runs them before the next
        // edit.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(mEngine.addAnimatorSticker("sticker1", "/cover.png", 1080, 606));
        AssetInfo fade = new AssetInfo();
        fade.setPackageId("Fade");
        mEngine.applyTransition(fade, 0, SECOND / 2);
        // Speed 2 goes on the second clip (index 1) of track 0, while the first clip gets the
        // background change next.
        mEngine.changeNormalSpeed(0, mEngine.getVideoClip(0, 1), 2f, true);
        mEngine.updateBlurAndColorBackground(mEngine.getEditVideoClip(0, 0), "50", 2);

        Recorder recorder = new Recorder();
        EngineCallbackManager.get().registerCallbackObserver(recorder);
        // PathUtils gives only a file name, so the output goes into the cache directory.
        File out = new File(dir, PathUtils.getVideoSaveName());
        Hashtable<String, Object> configurations = new Hashtable<>();
        configurations.put("fps", "none");
        // The height passed to compileTimeline comes from the 720 target and the timeline's make
        // ratio.
        int height = mEngine.getCustomHeight(720, timeline.getMakeRatio());
        // Only the true return is checked here; the end of the compile is heard later, after the
        // looper is idled.
        assertTrue(mEngine.compileTimeline(timeline, 0, timeline.getDuration(), out.getPath(), 256, height, 2, 0, configurations));
        shadowOf(Looper.getMainLooper()).idle();
        EngineCallbackManager.get().unregisterCallbackObserver(recorder);

        // Only the last two events are compared because progress lines come first; "finished" then
        // "completed false" means the compile ended without being canceled.
        assertEquals(Arrays.asList("finished", "completed false"),
                recorder.events.subList(recorder.events.size() - 2, recorder.events.size()));
        assertTrue(out.isFile());
    }

    /**
     * A range played to its end takes the timeline back to where it was; an observer that is not
     * active hears nothing of it.
     */
    @Test
    public void playedRangeRollsBackAndReachesActiveObserversOnly() throws Exception {
        File dir = mApp.getCacheDir();
        mEngine.setCurrentTimeline(mEngine.createTimeline(Arrays.asList(media(MediaFiles.png(dir, "a.png", 640, 360)),
                media(MediaFiles.png(dir, "b.png", 640, 360)))));
        Recorder active = new Recorder();
        Recorder inactive = new Recorder();
        inactive.active = false;
        EngineCallbackManager.get().registerCallbackObserver(active);
        EngineCallbackManager.get().registerCallbackObserver(inactive);
        // Two pictures give an eight-second timeline; the range played below starts and ends
        // before this five-second position.
        mEngine.seekTimeline(5 * SECOND, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Plays from 1 s to 2 s. Two seconds of main-looper time cover the play, its
        // end-of-playback event and the seek back to 5 s.
        mEngine.playVideoRollBack(SECOND, 2 * SECOND);
        assertTrue(mEngine.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        EngineCallbackManager.get().unregisterCallbackObserver(active);
        EngineCallbackManager.get().unregisterCallbackObserver(inactive);

        // The active recorder hears the first seek, the end of playback and the seek that restores
        // 5 s, in that order.
        assertEquals(Arrays.asList("seek 5000000", "eof", "seek 5000000"), active.events);
        assertEquals(new ArrayList<String>(), inactive.events);
        assertEquals(5 * SECOND, mEngine.getCurrentTimelinePosition());
    }

    /** A YOne sign runs from where the timeline is to its end; at the end there is none. */
    @Test
    public void yoneSignRunsFromThePositionToTheEnd() throws Exception {
        File dir = mApp.getCacheDir();
        mEngine.setCurrentTimeline(mEngine.createTimeline(Arrays.asList(media(MediaFiles.png(dir, "a.png", 640, 360)))));
        mEngine.seekTimeline(SECOND, 0);
        // One picture makes a four-second timeline, so from 1 s the sign spans 1 s to 4 s.
        assertArrayEquals(new long[]{SECOND, 4 * SECOND}, mEngine.addYoneSign("片段0", 0));
        mEngine.seekTimeline(4 * SECOND, 0);
        // At the end position no range is left, and -1 is returned for both ends.
        assertArrayEquals(new long[]{-1, -1}, mEngine.addYoneSign("片段1", 1));
    }
}
