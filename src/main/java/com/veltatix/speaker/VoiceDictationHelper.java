/*
 * Runs one recognition per clip from a queue, starting each only after the previous one reports
 * its last result or an error, and collects the words of all clips in one list. init must run
 * before any dictation, because dictateNext uses the recognizer it creates. When the queue runs
 * out, the words go to the listener as one Speech. If no words arrived and an error did, the last
 * error goes to the listener instead. All of this state lives in the one shared instance, so a new
 * dictation cancels any that is running.
 */
package com.veltatix.speaker;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.veltatix.speaker.bean.Speech;
import com.veltatix.speaker.bean.VoiceParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Dictates the sound of clips with the speech service, one clip after another, and hands the
 * listener the paragraphs of all of them (Speech.getText). A word's time becomes its time on the
 * timeline: the clip's in point plus its time from the clip's trim in, divided by the clip's
 * speed; the words of one clip belong to its in point, so no paragraph spans two clips. A
 * paragraph's getBg() and getDuration() are its start and end on the timeline in milliseconds.
 */
public class VoiceDictationHelper {
    private static VoiceDictationHelper sInstance;

    private final Gson mGson = new Gson();
    /**
     * The clips still to dictate, taken from the head one at a time.
     */
    private final LinkedList<VoiceParam> mParams = new LinkedList<>();
    /**
     * The words of every clip handled so far, their times already moved onto the timeline.
     */
    private final List<Speech.Words> mWords = new ArrayList<>();
    private SpeechRecognizer mRecognizer;
    private SpeechListener mListener;
    private VoiceParam mCurParam;
    /**
     * The last error message, reported only when the run ends without words.
     */
    private String mError;

    public static synchronized VoiceDictationHelper get() {
        if (sInstance == null) {
            sInstance = new VoiceDictationHelper();
        }
        return sInstance;
    }

    public void init(Context context) {
        mRecognizer = SpeechRecognizer.createRecognizer(context, null);
        mRecognizer.setParameter(SpeechConstant.AUDIO_SOURCE, "-2");
    }

    public boolean isListening() {
        // The listener is cleared when a run finishes or is cancelled, so a non-null listener
        // means a run is in progress.
        return mListener != null;
    }

    public void startDictation(VoiceParam param, SpeechListener listener) {
        startDictation(Collections.singletonList(param), listener);
    }

    public void startDictation(List<VoiceParam> params, SpeechListener listener) {
        cancelDictation();
        mParams.addAll(params);
        mWords.clear();
        mError = null;
        mListener = listener;
        // onStart comes before the first clip starts; an empty list ends at once with onSuccess on
        // no words.
        listener.onStart();
        dictateNext();
    }

    /**
     * Ends the dictation running; its listener hears nothing more.
     */
    public void cancelDictation() {
        mParams.clear();
        mListener = null;
        if (mRecognizer != null) {
            mRecognizer.cancel();
        }
    }

    private void dictateNext() {
        mCurParam = mParams.poll();
        if (mCurParam == null) {
            // The listener is cleared before it is called, so the callback may start a new
            // dictation.
            SpeechListener listener = mListener;
            mListener = null;
            if (mWords.isEmpty() && mError != null) {
                listener.onFail(mError);
            } else {
                Speech speech = new Speech();
                speech.setWs(new ArrayList<>(mWords));
                listener.onSuccess(speech.getText());
            }
            return;
        }
        // The recognizer reads only the trimmed span of the file, its bounds given as the trim
        // points divided by 1000.
        mRecognizer.setParameter(SpeechConstant.ASR_SOURCE_PATH, mCurParam.getPath());
        mRecognizer.setParameter(SpeechConstant.ASR_SOURCE_BEGIN, String.valueOf(mCurParam.getTrInP() / 1000));
        mRecognizer.setParameter(SpeechConstant.ASR_SOURCE_END, String.valueOf(mCurParam.getTrOutP() / 1000));
        mRecognizer.startListening(mRecognizerListener);
    }

    private final RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Speech speech = mGson.fromJson(results.getResultString(), Speech.class);
            if (speech.getWs() != null) {
                for (Speech.Words words : speech.getWs()) {
                    // bg counts 10 ms steps: from the clip's trim in, then from the timeline's start.
                    long timelineUs = mCurParam.getInP() + (long) (words.getBg() * 10_000L / mCurParam.getSpeed());
                    // Example: bg 150 in a clip with in point 4 000 000 played at speed 2 gives 4
                    // 000 000 + 750 000 = 4 750 000, stored back as bg 475.
                    words.setBg((int) (timelineUs / 10_000L));
                    words.setBelongInPoint(mCurParam.getInP());
                    mWords.add(words);
                }
            }
            // Only a clip's last result moves on to the next clip; earlier results just add words.
            if (isLast) {
                dictateNext();
            }
        }

        @Override
        public void onError(SpeechError error) {
            // A clip that fails (e.g. one without speech) is skipped; the dictation fails only when no clip gave words.
            mError = error.getErrorCode() + ": " + error.getErrorDescription();
            // Only the most recent error is kept.
            dictateNext();
        }
    };

    public interface SpeechListener {
        /**
         * Asked when no clips were given: the clips to dictate for the type chosen (0 the videos'
         * sound, 1 the recordings, 2 all).
         */
        List<VoiceParam> onPrepare(int type);

        /**
         * Called from within startDictation, before the first clip starts.
         */
        void onStart();

        /**
         * The paragraphs recognised, their times on the timeline in milliseconds.
         */
        void onSuccess(List<Speech.Text> texts);

        /**
         * Gets the last error as its code and description, and only when no clip gave words.
         */
        void onFail(String message);
    }
}
