/*
 * Wraps the Android TextToSpeech engine so text can be either spoken aloud or synthesized into an
 * audio file. init creates the engine, or re-creates it when there is none or a probe shows it is
 * unusable, sets the Chinese locale on success and releases mEngineInit. doSpeak builds voice
 * parameters from a TtsActor and writes to the path set by initFileDesc, waiting on mEngineInit
 * off the main thread. addTaskProgress forwards the engine's utterance events to a callback. The
 * expected order is init, then initFileDesc and addTaskProgress, then doSpeak, with stop or
 * shutDown at the end.
 */
package com.veltatix.net.tts;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.veltatix.net.tts.vo.TtsActor;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class YOnePlayer {
    //TTS
    private TextToSpeech mTTS;
    /** Counted down when the engine of mTTS has reported its init: a synthesis before fails. */
    private volatile CountDownLatch mEngineInit;
    //文件名称相关
    private String fileName;
    private String parentDir;
    private Context mContext;
    /**
     * 初始化的时候需要
     */
    private ITTSStatusCallBack statusCallback;

    //***********************    单独的 TTS的方法   ********************************************

    /**
     * 初始化TTS配置
     * 当前引擎不存在或不可用时重新创建
     *
     * @param mContext
     * @param statusCallback
     */
    public void init(Context mContext, ITTSStatusCallBack statusCallback) {
        this.mContext = mContext;
        // The callback is only stored the first time; restart passes null, so the earlier callback
        // stays in use.
        if (this.statusCallback == null) {
            this.statusCallback = statusCallback;
        }
        boolean shouldReinit = false;
        if (null == mTTS) {
            shouldReinit = true;
        } else {
            // 用空文本探测当前引擎是否仍可用
            shouldReinit = mTTS.speak("", 0, null, null) != TextToSpeech.SUCCESS;
        }
        if (shouldReinit) {
            // A fresh latch for each engine; the listener holds its own copy, so it counts down
            // its own latch even if a later init replaces the field.
            CountDownLatch engineInit = mEngineInit = new CountDownLatch(1);
            // The third argument asks for the engine whose package name equals this app's own
            // package.
            mTTS = new TextToSpeech(mContext, status -> {
                if (status == TextToSpeech.SUCCESS) {
                    int result = mTTS.setLanguage(Locale.CHINA);
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        this.statusCallback.doError("yone tts local unsupport");
                    }
                }
                // Counted down whatever the status, so a thread waiting in doSpeak is never left
                // blocked by a failed init.
                engineInit.countDown();
            }, mContext.getPackageName());
        }
    }


    /**
     * mTTS must already exist (init first); each call replaces the previously set listener.
     */
    public void addTaskProgress(ITTSProgressCallBack doneCallback) {
        mTTS.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(final String utteranceId) {
                Log.d("testTTS", "generating audio files... ");

                doneCallback.doStart();
            }

            @Override
            public void onDone(final String utteranceId) {
                Log.d("testTTS", "Generation complete.");

                doneCallback.doDone();
            }

            @Override
            public void onError(final String utteranceId) {
                Log.d("testTTS", "error.");
                // An error is reported through doDone, so callers that wait for doDone to end a
                // task still move on.
                doneCallback.doDone();
            }
        });
    }


    /**
     * 停止播放
     */
    public void stop() {
        if (null != mTTS) {
            mTTS.stop();
        }

    }

    /**
     * 关闭掉当前的
     */
    public void shutDown() {
        if (null != mTTS) {
            mTTS.stop();
            mTTS.shutdown();
        }
    }

    /**
     * 做本地合成
     * justTesterWrite 为 true 时直接播放，否则合成到文件
     *
     * @param actor
     * @param text_st
     */
    public void doSpeak(TtsActor actor, final String text_st, String yoneSample, boolean justTesterWrite) {
        if (null == mTTS) {
            return;
        } else {
            Locale locale = actor.getLocale();
            Bundle params = new Bundle();
            params.putString("voiceName", actor.getShortName());
            params.putString("language", locale.getISO3Language());
            params.putString("country", locale.getISO3Country());
            params.putString("variant", actor.getGender() ? "Female" : "Male");
            // Every utterance uses the id "Sample", so the listener cannot tell separate requests
            // apart.
            params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "Sample");
            params.putInt("tts_default_rate", 200);
            params.putString("yone-uuid", yoneSample);

            if (justTesterWrite) {
                // QUEUE_FLUSH discards anything still queued before speaking this text.
                mTTS.speak(text_st, TextToSpeech.QUEUE_FLUSH, params, "");
            } else {
                // Writes to parentDir/fileName.aac, so initFileDesc must be called first, or the
                // path holds "null". Off the main thread (where the init is reported) it waits for
                // the engine's init, before which the engine would refuse it.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // It does not wait on the main thread, because the init result is delivered
                    // there and waiting would block it for good.
                    try {
                        mEngineInit.await();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag; the synthesis is still attempted
                        // afterwards.
                        Thread.currentThread().interrupt();
                    }
                }
                mTTS.synthesizeToFile(text_st, params, new File(parentDir + File.separator + fileName + ".aac"), "Sample");
            }
        }
    }


    /**
     * 重新初始化
     */
    public void restart() {
        init(this.mContext, null);
    }


    /**
     * 设置合成文件的目录和名称
     *
     * @param parentDir
     * @param fileName
     */
    public void initFileDesc(String parentDir, String fileName) {
        this.parentDir = parentDir;
        this.fileName = fileName;
    }

    public interface ITTSStatusCallBack {
        void doError(String error);
    }

    public interface ITTSProgressCallBack {
        void doDone();

        void doStart();
    }

}
