/*
 * Shared network constants: a one-hour duration in milliseconds and the user agreement and privacy
 * policy page addresses.
 */
package com.veltatix.myvideo.util;

public class YOneNetConstants {
    public static final int MEDIA_VIDEO_EMIT = 1*60*60*1000;
    public static final String USER_AGREEMENTS = "https://portal.example/yone/agreement.html";
    public static final String PRIVACY_POLICY_URL = "https://portal.example/yone/privacy.html";
}
