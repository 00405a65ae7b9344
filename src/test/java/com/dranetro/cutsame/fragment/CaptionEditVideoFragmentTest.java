/*
 * Builds a one-clip 1280×720 timeline from a still image and makes it the engine's current
 * timeline. It then hosts CaptionEditVideoFragment in a bare activity and checks three things:
 * that the live window keeps the picture's aspect, that taps toggle playback, and that only taps
 * inside the caption box reach the listener. Playback state is read from the EditorController
 * singleton, so the fragment and the test share it.
 */
package com.dranetro.cutsame.fragment;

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

import com.dranetro.cutsame.R;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.utils.Utils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.editor.EditorController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.MediaFiles;

/**
 * The cut-same preview: fitted to the picture, a tap plays and stops it (the play button showing
 * while stopped), and a tap inside a caption's box reports that caption (none once the box is
 * gone).
 */
@RunWith(RobolectricTestRunner.class)
public class CaptionEditVideoFragmentTest {

    @Test
    public void tapsPlayAndStopAndATapInACaptionBoxReportsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = 1280;
        resolution.imageHeight = 720;
        MeicamTimeline timeline = EditorEngine.getInstance().createTimeline(resolution);
        timeline.appendVideoTrack().appendVideoClip(MediaFiles.png(app.getCacheDir(), "a.png", 1280, 720));
        // The timeline is made current before the fragment is committed, so it exists by the time
        // the fragment's views are created.
        EditorEngine.getInstance().setCurrentTimeline(timeline);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CaptionEditVideoFragment fragment = CaptionEditVideoFragment.newInstance(true);
        // commitNow attaches the fragment synchronously, and the idle after it runs the queued
        // layout, so the views found below are already measured.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        View liveWindow = activity.findViewById(R.id.fragment_base_live_window);
        View button = activity.findViewById(R.id.fragment_base_button);
        View captionBox = activity.findViewById(R.id.caption_box);
        // fitted by a float ratio, the height truncated
        assertEquals(liveWindow.getWidth() * 720 / 1280.0, liveWindow.getHeight(), 1);
        assertEquals(liveWindow.getHeight(), captionBox.getHeight());

        // The first click starts playback and the second stops it; the play button is gone only
        // while playing.
        liveWindow.performClick();
        idle();
        assertTrue(EditorController.getInstance().isPlaying());
        assertEquals(View.GONE, button.getVisibility());
        liveWindow.performClick();
        idle();
        assertFalse(EditorController.getInstance().isPlaying());
        assertEquals(View.VISIBLE, button.getVisibility());

        List<Integer> clicked = new ArrayList<>();
        fragment.setCaptionOperationListener(clicked::add);
        // The corners are given around the picture's centre: ±320 by ±180 on a 1280×720 picture
        // spans x 320–960 and y 180–540, the middle half each way. So a tap at a tenth of the
        // width misses, and one at the centre hits.
        fragment.showCaptionBox(Arrays.asList(new PointF(-320, 180), new PointF(320, 180), new PointF(320, -180), new PointF(-320, -180)));
        tap(captionBox, captionBox.getWidth() / 10f, captionBox.getHeight() / 10f);
        tap(captionBox, captionBox.getWidth() / 2f, captionBox.getHeight() / 2f);
        assertEquals("only the tap inside the box, the middle half of the picture", List.of(0), clicked);
        // a caption with no box: a tap where the box was reports nothing
        fragment.showCaptionBox(new ArrayList<>());
        tap(captionBox, captionBox.getWidth() / 2f, captionBox.getHeight() / 2f);
        assertEquals(List.of(0), clicked);
    }

    /**
     * Robolectric's main looper is paused, so posted work such as layout or play-state updates
     * runs only when drained here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends DOWN then UP at one point with the same timestamp and no MOVE, so the view sees a tap.
     * The coordinates are local to the view because the events go straight to it.
     */
    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }
}
