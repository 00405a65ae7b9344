package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's dictation result (no registry serves the SDK): its JSON text.
 */
public class RecognizerResult {
    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
