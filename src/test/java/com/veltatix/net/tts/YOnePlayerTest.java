/*
 * Binds the TTS player to the text-to-speech engine shadowed by InAppTextToSpeech, synthesises two
 * texts to files one after the other and reads the results back through the streaming context. The
 * engine is awaited after init, and a progress callback counts finished syntheses in mDone. Each
 * initFileDesc names the file the next doSpeak writes, as the .aac paths checked at the end show.
 */
package com.veltatix.net.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.veltatix.net.tts.vo.TtsActorManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.function.BooleanSupplier;

import testsupport.InAppTextToSpeech;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InAppTextToSpeech.class, InAppTextToSpeech.FileDescriptors.class})
public class YOnePlayerTest {
    // A field, not a local, because the anonymous callback increments it and captured locals must
    // be effectively final.
    private int mDone;

    @Test
    public void synthesisToFileWritesAudioWhoseLengthFollowsTheText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an engine bound by an earlier test in this sandbox must not count as this one's
        InAppTextToSpeech.reset();
        YOnePlayer player = new YOnePlayer();
        // Any init error fails the test at once.
        player.init(app, error -> fail(error));
        await(() -> InAppTextToSpeech.initStatus() != null);
        assertEquals(TextToSpeech.SUCCESS, (int) InAppTextToSpeech.initStatus());
        player.addTaskProgress(new YOnePlayer.ITTSProgressCallBack() {
            @Override
            public void doDone() {
                mDone++;
            }

            @Override
            public void doStart() {
            }
        });

        String dir = app.getFilesDir().getPath();
        player.initFileDesc(dir, "short");
        player.doSpeak(TtsActorManger.getInstance().getActors(1).get(0), "你好", "s", false);
        // Each synthesis is awaited before the next file is named, so the two writes never
        // overlap.
        await(() -> mDone == 1);
        player.initFileDesc(dir, "long");
        player.doSpeak(TtsActorManger.getInstance().getActors(1).get(0), "你好，世界，你好", "l", false);
        await(() -> mDone == 2);

        NvsAVFileInfo shortInfo = NvsStreamingContext.getInstance().getAVFileInfo(new File(dir, "short.aac").getPath());
        NvsAVFileInfo longInfo = NvsStreamingContext.getInstance().getAVFileInfo(new File(dir, "long.aac").getPath());
        assertEquals(NvsAVFileInfo.AV_FILE_TYPE_AUDIO, shortInfo.getAVFileType());
        assertTrue(shortInfo.getDuration() > 0);
        // Length follows the character count: the second text has 8 characters, punctuation
        // included, against 2, so its audio must last exactly 4 times as long.
        assertEquals(4 * shortInfo.getDuration(), longInfo.getDuration());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s, so callbacks
        // posted from the engine's thread get delivered; the final assert fails on timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
