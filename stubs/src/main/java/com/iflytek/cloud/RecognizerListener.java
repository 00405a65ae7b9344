package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's dictation callbacks (no registry serves the SDK), called on the main thread.
 */
public interface RecognizerListener {
    /**
     * The SDK's interface also declares onVolumeChanged and onEvent; this stub declares only these
     * four callbacks.
     */
    void onBeginOfSpeech();

    void onEndOfSpeech();

    /** A JSON result; isLast marks the session's last one. */
    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
