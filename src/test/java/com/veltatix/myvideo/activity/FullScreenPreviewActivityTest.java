/*
 * Checks that the full-screen preview plays the editor's shared engine timeline from where the
 * editor left it. The test seeks the engine, opens the preview through the editor's button, plays
 * for a second, and reads the preview's own seek bar.
 */
package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import com.veltatix.engine.EditorEngine;
import com.veltatix.myvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testsupport.EditingScreen;

@RunWith(RobolectricTestRunner.class)
public class FullScreenPreviewActivityTest {

    /** Opened where the editing screen stands (2 s), it plays the editor's timeline on from there. */
    @Test
    public void playsTheEditorTimelineFromTheEditorsTime() throws Exception {
        DraftEditActivity editor = EditingScreen.open();
        EditorEngine.getInstance().seekTimeline(2_000_000L, 0);
        ShadowLooper.idleMainLooper();
        FullScreenPreviewActivity activity = EditingScreen.tap(editor, R.id.iv_full_screen, FullScreenPreviewActivity.class);
        // Opening the preview keeps the engine's position where the editor left it.
        assertEquals(2_000_000L, EditorEngine.getInstance().getCurrentTimelinePosition());
        activity.findViewById(R.id.iv_play).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        // A start at 2000 ms plus one second of looper time gives a progress of about 3000, within
        // 100.
        assertEquals(3000, seekBar.getProgress(), 100);
    }
}
