package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK's service entry (no registry serves it): creating the
 * utility reaches no speech service.
 */
public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        // The params string is ignored here, while the SDK reads the app id from it.
        return new SpeechUtility();
    }
}
