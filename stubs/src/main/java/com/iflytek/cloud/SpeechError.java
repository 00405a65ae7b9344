package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's error (no registry serves the SDK): a code and its description.
 */
public class SpeechError extends Exception {
    private final int mCode;

    public SpeechError(int code, String description) {
        super(description);
        mCode = code;
    }

    public int getErrorCode() {
        return mCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
