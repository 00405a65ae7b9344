/*
 * Drives the VoiceDictationHelper singleton against a small file written in setUp, once through
 * IdentifyCaptionDlg's start button and twice directly through startDictation. Each clip is a
 * VoiceParam giving its file, its trim in the file, its place on the timeline and its speed.
 * Results come back through a SpeechListener as Speech.Text paragraphs placed at timeline times.
 * The tests check where words land, that a cancelled dictation never calls back, and that
 * unreadable clips are dropped, failing the run only when none is left.
 */
package com.veltatix.speaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.veltatix.base.utils.Utils;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.view.pop.IdentifyCaptionDlg;
import com.veltatix.speaker.bean.Speech;
import com.veltatix.speaker.bean.VoiceParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceDictationHelperTest {
    /**
     * Path of the readable clip file; the unreadable path in the last test is derived from it.
     */
    private String mMedia;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // The helper is a singleton, so it is initialised for each test's application.
        VoiceDictationHelper.get().init(app);
        File media = new File(app.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(media)) {
            // Gives the clips a file that exists and can be read.
            out.write(new byte[4096]);
        }
        mMedia = media.getPath();
    }

    @Test
    public void dialogDictatesItsClipsAndTheirWordsLandAtTheClipsTimesOnTheTimeline() throws Exception {
        // 0-3 s of the file at the timeline's start; 2-9 s of it at 10 s, played twice as fast.
        VoiceParam first = new VoiceParam().setPath(mMedia).setInP(0).setTrInP(0).setTrOutP(3_000_000);
        // VoiceParam times are in microseconds while Speech.Text times are in milliseconds:
        // setInP(10_000_000) comes back as getBg() 10_000.
        VoiceParam second = new VoiceParam().setPath(mMedia).setInP(10_000_000).setSpeed(2)
                .setTrInP(2_000_000).setTrOutP(9_000_000);
        Listener listener = new Listener();
        IdentifyCaptionDlg dialog = new IdentifyCaptionDlg(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        dialog.show(Arrays.asList(first, second), listener);
        dialog.findViewById(R.id.bt_start_identify).performClick();
        // Starting closes the dialog and calls onStart at once; the results come later, so the
        // helper is still listening here.
        assertFalse(dialog.isShowing());
        assertTrue(listener.started);
        assertTrue(VoiceDictationHelper.get().isListening());
        await(listener);

        assertFalse(VoiceDictationHelper.get().isListening());
        // The second clip's words split into two paragraphs, giving three in all.
        assertEquals(3, listener.texts.size());
        Speech.Text text = listener.texts.get(0);
        assertEquals("0秒1秒2秒", text.getText());
        assertEquals(0, text.getBg());
        // getDuration is checked against the timeline time of the paragraph's last word: the first
        // clip's 2 s word sits at 2000 ms.
        assertEquals(2000, text.getDuration());
        text = listener.texts.get(1);
        assertEquals("2秒3秒4秒5秒6秒7秒", text.getText());
        assertEquals(10_000, text.getBg());
        // Media time t of the second clip lands at 10 s + (t − 2 s) / 2, so the 7 s word is at
        // 12.5 s, hence 12_500.
        assertEquals(12_500, text.getDuration());
        // a paragraph at its longest: the next begins with the next word, at its time
        text = listener.texts.get(2);
        assertEquals("8秒", text.getText());
        // The 8 s word lands at 10 + (8 − 2) / 2 = 13 s.
        assertEquals(13_000, text.getBg());
    }

    @Test
    public void cancelledDictationReportsNothing() throws Exception {
        Listener cancelled = new Listener();
        // Trim 0 to 3 s, with the default in point and speed.
        VoiceDictationHelper.get().startDictation(new VoiceParam().setPath(mMedia).setTrOutP(3_000_000), cancelled);
        VoiceDictationHelper.get().cancelDictation();
        assertFalse(VoiceDictationHelper.get().isListening());

        Listener next = new Listener();
        VoiceDictationHelper.get().startDictation(new VoiceParam().setPath(mMedia).setTrInP(5_000_000).setTrOutP(6_000_000), next);
        // Awaiting the second run gives any late callback of the cancelled one time to arrive
        // before its fields are checked.
        await(next);
        assertNull(cancelled.texts);
        assertNull(cancelled.failure);
        // Trim 5 to 6 s holds one word, the 5 s one.
        assertEquals("5秒", next.texts.get(0).getText());
    }

    @Test
    public void unreadableClipsAreSkippedAndFailTheDictationWhenNoneIsLeft() throws Exception {
        VoiceParam missing = new VoiceParam().setPath(mMedia + ".gone").setTrOutP(3_000_000);
        Listener listener = new Listener();
        // The missing file comes first; the run goes on to the readable clip and reports only its
        // one word.
        VoiceDictationHelper.get().startDictation(Arrays.asList(missing, new VoiceParam().setPath(mMedia).setTrOutP(1_000_000)), listener);
        await(listener);
        assertEquals("0秒", listener.texts.get(0).getText());

        listener = new Listener();
        VoiceDictationHelper.get().startDictation(Collections.singletonList(missing), listener);
        await(listener);
        assertNull(listener.texts);
        // With only the missing file, onFail is called and onSuccess never is.
        assertTrue(listener.failure != null);
    }

    private static void await(Listener listener) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 s, until either
        // callback has stored something.
        for (int i = 0; i < 500 && listener.texts == null && listener.failure == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(listener.texts != null || listener.failure != null);
    }

    private static class Listener implements VoiceDictationHelper.SpeechListener {
        /**
         * These fields stay null until their callback fires, which is what await and the null
         * checks test.
         */
        boolean started;
        List<Speech.Text> texts;
        String failure;

        @Override
        public List<VoiceParam> onPrepare(int type) {
            return null;
        }

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onSuccess(List<Speech.Text> texts) {
            this.texts = texts;
        }

        @Override
        public void onFail(String message) {
            failure = message;
        }
    }
}
