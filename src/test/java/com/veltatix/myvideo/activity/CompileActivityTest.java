/*
 * Drives the export screen from the editor and reads the file the export writes to the public DCIM
 * folder. One test checks the size estimates at two resolutions and the file's frame size,
 * duration, frame rate and source path. The other checks that picking HLG and then turning the
 * HEVC switch off leaves no color transfer in the output. Both idle the main looper after tapping
 * export, so progress and file are complete when read.
 */
package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.veltatix.engine.EditorEngine;
import com.veltatix.myvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import testsupport.EditingScreen;
import testsupport.Gestures;
import testsupport.Taps;

@RunWith(RobolectricTestRunner.class)
public class CompileActivityTest {

    /**
     * The editor's timeline (its 16:9 video edited at 1080x606) exported at 1080p and 30 fps: the
     * file is written at the video's ratio, 100% shown.
     */
    @Test
    public void exportWritesTheTimelineAndReportsAllDone() throws Exception {
        DraftEditActivity editor = EditingScreen.open();
        CompileActivity activity = EditingScreen.tap(editor, R.id.tv_export, CompileActivity.class);
        // Work posted within the first 100 ms runs before the estimate is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TextView size = activity.findViewById(R.id.tv_size);
        // 1280x720 at 30 fps for 10 s, a tenth of a bit a pixel
        assertEquals("预计大小 3.3M", size.getText().toString());
        View resolution = activity.findViewById(R.id.custom_resolution);
        assertEquals(View.VISIBLE, resolution.getVisibility());
        // the last choice, 1080p
        Gestures.press(resolution, resolution.getWidth(), resolution.getHeight() / 2f, resolution.getWidth(), resolution.getHeight() / 2f);
        // 1920 x 1080 x 30 x 10 / 10 = 62,208,000 bits, or 7,776,000 bytes, about 7.4 MiB.
        assertEquals("预计大小 7.4M", size.getText().toString());
        Taps.forgetLastTap();
        activity.findViewById(R.id.tv_compile).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("100%", ((TextView) activity.findViewById(R.id.tv_compile_progress)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_result).getVisibility());
        File[] out = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        // Exactly one file must be in DCIM, so the first entry is the export itself.
        assertEquals(1, out.length);
        String compiled = new String(Files.readAllBytes(out[0].toPath()), StandardCharsets.UTF_8);
        // The duration is in microseconds: 10000000 is the 10 s timeline.
        assertTrue(compiled, compiled.contains("size 1920x1080\nduration 10000000\n"));
        assertTrue(compiled, compiled.contains("config encorder color transfer = none\nconfig fps = 30/1\n"));
        assertTrue(compiled, compiled.contains("walk.mp4"));
        // the editor's timeline keeps its own size
        assertEquals(606, EditorEngine.getInstance().getVideoResolution().imageHeight);
    }

    /** HLG picked, then the HEVC switch turned off (its options hidden): no color transfer. */
    @Test
    public void exportWithTheHevcSwitchOffHasNoColorTransfer() throws Exception {
        DraftEditActivity editor = EditingScreen.open();
        CompileActivity activity = EditingScreen.tap(editor, R.id.tv_export, CompileActivity.class);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.rb_export_config_hlg).performClick();
        activity.findViewById(R.id.switch_to_HEVC).performClick();
        // Once HEVC is off, the HLG options are hidden but still take up layout space, since they
        // are invisible rather than gone.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_export_config_hlg).getVisibility());
        Taps.forgetLastTap();
        activity.findViewById(R.id.tv_compile).performClick();
        ShadowLooper.idleMainLooper();

        File[] out = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        String compiled = new String(Files.readAllBytes(out[0].toPath()), StandardCharsets.UTF_8);
        // The HLG choice made earlier does not reach the file once the switch is off.
        assertTrue(compiled, compiled.contains("config encorder color transfer = none\n"));
    }
}
