/*
 * Checks that AppCrashHandler, installed over a recording default handler, does three things on an
 * uncaught exception. It writes the message to a log file, saves the current timeline as a draft,
 * and passes the exception on to the handler that was the default before it. The recording handler
 * must be set before init, and the previous default is restored in finally so that later tests
 * keep their own handler.
 */
package com.veltatix.myvideo.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.utils.FileIOUtils;
import com.veltatix.base.utils.LogPathUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.draft.db.DraftDbManager;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimeline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppCrashHandlerTest {

    /** A crash writes its log, saves the draft open in the editor and goes on to the handler before. */
    @Test
    public void crashWritesTheLogSavesTheOpenDraftAndHandsOn() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // Storage permissions and a mounted external storage are set up for the handler's log and
        // draft writes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A one-slot array, since the lambda cannot assign to a local variable.
        Throwable[] handedOn = new Throwable[1];
        // Set before init, so that this is the handler AppCrashHandler receives as the one before
        // it.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
        try {
            AppCrashHandler.getInstance().init(app);
            NvsVideoResolution resolution = new NvsVideoResolution();
            resolution.imageWidth = 720;
            resolution.imageHeight = 1280;
            MeicamTimeline timeline = EditorEngine.getInstance().createTimeline(resolution);
            // A caption gives the timeline content to be saved; it is made current so the handler
            // finds it as the open draft.
            timeline.addStickCaptionTrack(0).addNormalCaption("unsaved", 0, 1_000_000L);
            EditorEngine.getInstance().setCurrentTimeline(timeline);

            RuntimeException crash = new RuntimeException("boom in the editor");
            // The installed handler is called directly rather than throwing, so the test thread
            // survives to check the results.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, handedOn[0]);
            // The saved draft is looked up by the timeline's project id.
            assertNotNull(DraftDbManager.get().getLocalDraftDao().getDraft(timeline.getProjectId()));
            boolean logged = false;
            // Logs sit one level below the log directory; a null listFiles (missing or not a
            // directory) counts as empty.
            File[] logDirs = new File(LogPathUtils.getMarsLogDir()).listFiles();
            for (File dir : logDirs == null ? new File[0] : logDirs) {
                File[] logs = dir.listFiles();
                for (File log : logs == null ? new File[0] : logs) {
                    // Any one log file containing the crash message is enough, so the results are
                    // OR-ed together.
                    logged |= FileIOUtils.readFile2String(log.getPath()).contains("boom in the editor");
                }
            }
            assertTrue(logged);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            // Clears the current timeline so this test's timeline does not reach later tests.
            EditorEngine.getInstance().setCurrentTimeline(null);
        }
    }
}
