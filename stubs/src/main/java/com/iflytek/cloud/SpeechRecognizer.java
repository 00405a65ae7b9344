package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the iFlytek speech SDK's dictation (no registry serves the SDK and its service cannot be reached).
 * It listens to the file set under SpeechConstant.ASR_SOURCE_PATH (audio source "-2"), from ASR_SOURCE_BEGIN to
 * ASR_SOURCE_END (milliseconds of the file), reading the file on a worker thread. It recognises one word for every
 * whole second of the file inside that part, the second's number followed by 秒 (second 3 is "3秒"), starting
 * where that second starts, and reports like the service, on the main thread: the begin of speech, a partial
 * result for every five words, the end of speech, then the last result. Each result is the service's JSON,
 * {"sn":1,"ls":false,"bg":0,"ed":0,"ws":[{"bg":100,"cw":[{"sc":0,"w":"3秒"}]}]}, a word's bg counting 10 ms steps
 * from the start of the part. A file that cannot be read ends the session with error 20006, a part holding no
 * whole second with error 10118 (no speech). cancel() ends the session with no further callback.
 */
public class SpeechRecognizer {
    private static final int WORDS_PER_RESULT = 5;
    private static final ExecutorService sReader = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "SpeechRecognizer");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    /** The running session; a callback of an older one is dropped. */
    private volatile int mSession;

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mHandler.post(() -> listener.onInit(0));
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        mParams.put(key, value);
        return true;
    }

    /** Starts a session (ending one that runs); 0 when it started. */
    public int startListening(RecognizerListener listener) {
        int session = ++mSession;
        // AUDIO_SOURCE is never read: this stub always listens to the file under ASR_SOURCE_PATH,
        // while the SDK takes the microphone unless the source parameter says otherwise.
        String path = mParams.get(SpeechConstant.ASR_SOURCE_PATH);
        long begin = Long.parseLong(mParams.getOrDefault(SpeechConstant.ASR_SOURCE_BEGIN, "0"));
        long end = Long.parseLong(mParams.getOrDefault(SpeechConstant.ASR_SOURCE_END, "0"));
        sReader.execute(() -> listen(session, listener, path, begin, end));
        return 0;
    }

    /**
     * The SDK also has stopListening, isListening and destroy; this stub offers only cancel to end
     * a session.
     */
    public void cancel() {
        mSession++;
    }

    private void listen(int session, RecognizerListener listener, String path, long begin, long end) {
        if (!readable(path)) {
            report(session, () -> listener.onError(new SpeechError(20006, "cannot read the audio of " + path)), true);
            return;
        }
        List<JSONObject> words = new ArrayList<>();
        try {
            for (long second = (begin + 999) / 1000; second * 1000 < end; second++) {
                JSONObject candidate = new JSONObject().put("sc", 0).put("w", second + "秒");
                words.add(new JSONObject().put("bg", (second * 1000 - begin) / 10)
                        .put("cw", new JSONArray().put(candidate)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (words.isEmpty()) {
            report(session, () -> listener.onError(new SpeechError(10118, "no speech")), true);
            return;
        }
        report(session, listener::onBeginOfSpeech, false);
        int results = (words.size() + WORDS_PER_RESULT - 1) / WORDS_PER_RESULT;
        for (int i = 0; i < results; i++) {
            boolean last = i == results - 1;
            String json = result(i + 1, last, words.subList(i * WORDS_PER_RESULT, Math.min(words.size(), (i + 1) * WORDS_PER_RESULT)));
            if (last) {
                report(session, listener::onEndOfSpeech, false);
            }
            report(session, () -> listener.onResult(new RecognizerResult(json), last), last);
        }
    }

    private static boolean readable(String path) {
        if (path == null) {
            return false;
        }
        long size = 0;
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[64 * 1024];
            int count;
            while ((count = in.read(buffer)) > 0) {
                size += count;
            }
        } catch (IOException e) {
            return false;
        }
        return size > 0;
    }

    private static String result(int sn, boolean last, List<JSONObject> words) {
        try {
            return new JSONObject().put("sn", sn).put("ls", last).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray(words)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the callback on the main thread unless the session has ended; an ending callback ends it first. */
    private void report(int session, Runnable callback, boolean ends) {
        mHandler.post(() -> {
            if (session != mSession) {
                return;
            }
            if (ends) {
                mSession++;
            }
            callback.run();
        });
    }
}
