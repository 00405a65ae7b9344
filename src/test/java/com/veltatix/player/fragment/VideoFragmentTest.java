package com.veltatix.player.fragment;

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
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.command.CommandManager;
import com.veltatix.player.R;
import com.veltatix.player.view.BoxGeometry;
import com.veltatix.player.view.OperationBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.MediaFiles;

/**
 * The editor's preview over a timeline: it plays and seeks it, and a drag of a caption's box
 * moves the caption in the engine, as one step the editor can undo.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    private static final long SECOND = 1_000_000L;

    @Test
    public void previewPlaysAndSeeksAndADragOfTheCaptionBoxMovesTheCaption() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        CommandManager.getInstance().deleteCache();
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = 1280;
        resolution.imageHeight = 720;
        EditorEngine engine = EditorEngine.getInstance();
        MeicamTimeline timeline = engine.createTimeline(resolution);
        timeline.appendVideoTrack().appendVideoClip(MediaFiles.png(app.getCacheDir(), "a.png", 1280, 720));
        MeicamCaptionClip caption = timeline.addStickCaptionTrack(0).addNormalCaption("hello", 0, 3 * SECOND);
        engine.setCurrentTimeline(timeline);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoFragment fragment = VideoFragment.create(0);
        List<String> edits = new ArrayList<>();
        fragment.setFxEditListener(new VideoFragment.FxEditListener() {
            @Override
            public void onFxEditEnd(int editMode) {
                edits.add("edit end " + editMode);
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(Duration.ZERO);

        fragment.playVideo(0, -1);
        idle(Duration.ofSeconds(1));
        assertTrue(engine.isPlaying());
        assertEquals(SECOND, engine.getCurrentTimelinePosition(), 40_000);
        fragment.stopEngine();
        fragment.seekTimeline(SECOND / 2, 0);
        idle(Duration.ZERO);
        assertFalse(engine.isPlaying());
        assertEquals(SECOND / 2, engine.getCurrentTimelinePosition());

        NvsLiveWindowExt liveWindow = fragment.getLiveWindow();
        float scale = liveWindow.mapCanonicalToView(new PointF(1, 0)).x - liveWindow.mapCanonicalToView(new PointF(0, 0)).x;
        assertEquals("the live window shows the timeline's picture fitted in it",
                Math.min(liveWindow.getWidth() / 1280f, liveWindow.getHeight() / 720f), scale, 1e-4);

        fragment.openFxEditMode(0, caption, true);
        OperationBox box = activity.findViewById(R.id.draw_rect);
        assertTrue(box.isVisible());
        PointF center = BoxGeometry.center(box.getBoxInfo().getCornerPointList());
        assertEquals(liveWindow.getWidth() / 2f, center.x, 0.5);
        assertEquals(liveWindow.getHeight() / 2f, center.y, 0.5);

        drag(box, center, 60, 30);
        assertEquals(60 / scale, caption.getTranslationX(), 0.01);
        assertEquals("y is up in the timeline", -30 / scale, caption.getTranslationY(), 0.01);
        PointF moved = BoxGeometry.center(box.getBoxInfo().getCornerPointList());
        assertEquals(center.x + 60, moved.x, 0.5);
        assertEquals(center.y + 30, moved.y, 0.5);
        assertEquals(List.of("edit end 0"), edits);

        assertTrue(CommandManager.getInstance().undo(CommandManager.getInstance().saveCommand()));
        assertEquals(0, caption.getTranslationX(), 0.01);
        assertEquals(0, caption.getTranslationY(), 0.01);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void drag(View view, PointF from, float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        for (int step = 1; step <= 3; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, from.x + dx * step / 3,
                    from.y + dy * step / 3, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, from.x + dx, from.y + dy, 0));
    }
}
