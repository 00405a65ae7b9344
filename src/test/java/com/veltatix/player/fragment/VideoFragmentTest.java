/*
 * Each test builds a fresh timeline in the engine singleton, makes it current and adds
 * VideoFragment to a bare activity. It then drives the fragment through its public calls (play,
 * stop, seek, openFxEditMode, updateEditFx) and through touch drags on the OperationBox with id
 * draw_rect. Checks read the engine's state and the caption or region beans, converting between
 * view pixels and canonical units through mScale, which setUp measures once from the live window.
 * Edit ends reported through the fragment's FxEditListener collect in mEdits.
 */
package com.veltatix.player.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.utils.Utils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.BaseInfo;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamFxParam;
import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.command.CommandManager;
import com.veltatix.engine.command.KeyFrameHolderCommand;
import com.veltatix.player.R;
import com.veltatix.player.view.BoxGeometry;
import com.veltatix.player.view.OperationBox;
import com.veltatix.player.view.bean.OperationBoxInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.MediaFiles;
import testsupport.UserGrants;

/**
 * The editor's preview over a timeline of a 1280x720 picture with a caption: it plays and seeks
 * the timeline, and drags on the boxes over it edit the items in the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    /**
     * One second in the timeline's units, microseconds, so the 40_000 tolerance below is 40 ms.
     */
    private static final long SECOND = 1_000_000L;
    private final EditorEngine mEngine = EditorEngine.getInstance();
    private final List<String> mEdits = new ArrayList<>();
    private MeicamTimeline mTimeline;
    private MeicamCaptionClip mCaption;
    private AppCompatActivity mActivity;
    private VideoFragment mFragment;
    /**
     * View pixels per canonical unit of the timeline picture; dividing a drag in pixels by it
     * gives the move in the caption's translation units.
     */
    private float mScale;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        UserGrants.grantAsked();
        // Clears undo history left by an earlier test, so the undo in the first test can only undo
        // this test's drag.
        CommandManager.getInstance().deleteCache();
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = 1280;
        resolution.imageHeight = 720;
        mTimeline = mEngine.createTimeline(resolution);
        mTimeline.appendVideoTrack().appendVideoClip(MediaFiles.png(app.getCacheDir(), "a.png", 1280, 720));
        // The caption runs from 0 to 3 s, so it is present at every time the tests seek to.
        mCaption = mTimeline.addStickCaptionTrack(0).addNormalCaption("hello", 0, 3 * SECOND);
        mEngine.setCurrentTimeline(mTimeline);

        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        mFragment = VideoFragment.create(0);
        mFragment.setFxEditListener(new VideoFragment.FxEditListener() {
            @Override
            public void onFxEditEnd(int editMode) {
                mEdits.add("edit end " + editMode);
            }

            @Override
            public void onCheckSelected(PointF pointF, boolean valid) {
                mEdits.add("check selected");
            }
        });
        // commitNow attaches the fragment synchronously; idling at zero then runs what its
        // creation posted, so the live window has its size before mScale is measured.
        mActivity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitNow();
        idle(Duration.ZERO);
        NvsLiveWindowExt liveWindow = mFragment.getLiveWindow();
        // The distance in view pixels between canonical x = 0 and x = 1; for a 1080 x 1920 live
        // window the assertion expects min(1080 / 1280, 1920 / 720) = 0.84375.
        mScale = liveWindow.mapCanonicalToView(new PointF(1, 0)).x - liveWindow.mapCanonicalToView(new PointF(0, 0)).x;
        assertEquals("the live window shows the timeline's picture fitted in it",
                Math.min(liveWindow.getWidth() / 1280f, liveWindow.getHeight() / 720f), mScale, 1e-4);
    }

    @Test
    public void previewPlaysAndSeeksAndADragOfTheCaptionBoxMovesTheCaption() {
        mFragment.playVideo(0, -1);
        idle(Duration.ofSeconds(1));
        assertTrue(mEngine.isPlaying());
        // After 1 s of looper time the position must be one second, within 40 ms.
        assertEquals(SECOND, mEngine.getCurrentTimelinePosition(), 40_000);
        mFragment.stopEngine();
        // Seeking while stopped: the position must land exactly on half a second, with playback
        // still off.
        mFragment.seekTimeline(SECOND / 2, 0);
        idle(Duration.ZERO);
        assertFalse(mEngine.isPlaying());
        assertEquals(SECOND / 2, mEngine.getCurrentTimelinePosition());

        mFragment.openFxEditMode(0, mCaption, true);
        OperationBox box = mActivity.findViewById(R.id.draw_rect);
        assertTrue(box.isVisible());
        PointF center = BoxGeometry.center(box.getBoxInfo().getCornerPointList());
        // The caption starts untranslated, so its box is centred in the live window to within half
        // a pixel.
        assertEquals(mFragment.getLiveWindow().getWidth() / 2f, center.x, 0.5);
        assertEquals(mFragment.getLiveWindow().getHeight() / 2f, center.y, 0.5);

        // The drag is in view pixels, while the caption's translation is in canonical units, hence
        // the division by mScale.
        drag(box, center, 60, 30);
        assertEquals(60 / mScale, mCaption.getTranslationX(), 0.01);
        assertEquals("y is up in the timeline", -30 / mScale, mCaption.getTranslationY(), 0.01);
        PointF moved = BoxGeometry.center(box.getBoxInfo().getCornerPointList());
        assertEquals(center.x + 60, moved.x, 0.5);
        assertEquals(center.y + 30, moved.y, 0.5);
        // One drag ends one edit, reported with the mode openFxEditMode was given.
        assertEquals(List.of("edit end 0"), mEdits);

        // saveCommand's result is what undo takes; undoing it returns the caption to the centre.
        assertTrue(CommandManager.getInstance().undo(CommandManager.getInstance().saveCommand()));
        assertEquals(0, mCaption.getTranslationX(), 0.01);
        assertEquals(0, mCaption.getTranslationY(), 0.01);
    }

    /**
     * A caption moving along its key frames: its box follows them to where the preview is, and a
     * drag there makes a key frame at that time holding the new place.
     */
    @Test
    public void theBoxOfAnAnimatedCaptionFollowsItsKeyFramesAndADragBetweenThemMakesOne() {
        // Trans X key frames of 0 at 0 s and 400 at 2 s; the asserts expect the caption halfway,
        // at 200, at 1 s.
        KeyFrameHolderCommand.addKeyFrame(mCaption, transX(0), 0, 0, false);
        KeyFrameHolderCommand.addKeyFrame(mCaption, transX(400), 2 * SECOND, 0, false);
        mFragment.openFxEditMode(0, mCaption, true);
        OperationBox box = mActivity.findViewById(R.id.draw_rect);
        PointF start = BoxGeometry.center(box.getBoxInfo().getCornerPointList());

        mFragment.seekTimeline(SECOND, 0);
        idle(Duration.ZERO);
        PointF halfway = BoxGeometry.center(box.getBoxInfo().getCornerPointList());
        // 200 canonical units of Trans X are 200 * mScale view pixels of box movement.
        assertEquals(start.x + 200 * mScale, halfway.x, 0.5);

        drag(box, halfway, 40, 0);
        // The preview was at 1 s during the drag, so the new key frame is at 1 s and holds 200
        // plus the 40 px drag converted to canonical units.
        MeicamKeyFrame made = mCaption.keyFrameProcessor().getKeyFrame(SECOND);
        assertEquals(200 + 40 / mScale, (Float) made.getValue("Trans X"), 0.01);
        assertEquals(3, mCaption.keyFrameProcessor().getKeyFrameCount());
        assertEquals("the caption's own place stays", 0, mCaption.getTranslationX(), 0.01);
    }

    /**
     * A one-parameter key frame value: the caption's Trans X as a float.
     */
    private static List<MeicamFxParam<?>> transX(float value) {
        return List.of(new MeicamFxParam<>(MeicamFxParam.TYPE_FLOAT, "Trans X", value));
    }

    /** As the text-to-video editor's watermark menu opens it (ChooseWaterLogicHandle, add). */
    @Test
    public void aBlurRegionIsAddedAndItsScaleHandleResizesItAndEndsTheEdit() {
        BaseInfo blur = new BaseInfo();
        blur.setType(2);
        mFragment.openFxEditMode(3, null, true);
        mFragment.updateEditFx(blur, true);
        // The region is the first timeline fx: it covers the whole timeline and is regional, so it
        // has corner data the box can edit.
        MeicamTimelineVideoFxClip region = mTimeline.getTimelineFxFromClipList(0);
        assertEquals("timelineBlur", region.getSubType());
        assertTrue(region.isRegional());
        assertEquals(mTimeline.getDuration(), region.getOutPoint());
        OperationBox box = mActivity.findViewById(R.id.draw_rect);
        assertTrue(box.isVisible());

        // The middle quarter of the picture, its bottom right handle dragged down and right by a
        // quarter of the box: the region grows by half on each axis about its centre.
        PointF handle = box.getBoxInfo().cornerPoint(OperationBoxInfo.CORNER_SCALE);
        // 1280 * mScale / 16 px is 80 canonical units. The box spans ±0.25 of the picture's half
        // size, 320 by 180 units, so 80 and 45 are a quarter of it. The corner goes from 160 to
        // 240 units from the centre across (240 / 640 = 0.375) and from 90 to 135 down (135 / 360
        // = 0.375).
        drag(box, handle, 1280 * mScale / 16, 720 * mScale / 16);
        // Four corner x, y pairs with y up: top left, top right, bottom right, bottom left.
        assertArrayEquals(new float[]{-0.375f, 0.375f, 0.375f, 0.375f, 0.375f, -0.375f, -0.375f, -0.375f},
                region.getRegionData(), 1e-3f);
        assertEquals(List.of("edit end 3"), mEdits);
    }

    private static void idle(Duration duration) {
        // Advances the main looper's clock by duration and runs what falls due; ZERO runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void drag(View view, PointF from, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        // Three moves in thirds of the distance, the last at the end point, so the UP event adds
        // no further movement; all events share one time.
        for (int step = 1; step <= 3; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, from.x + dx * step / 3,
                    from.y + dy * step / 3, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, from.x + dx, from.y + dy, 0));
    }
}
