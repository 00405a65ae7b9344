/*
 * Turns timeline durations into track pixels through one fixed scale.
 */
package com.veltatix.myvideo.util;

import com.veltatix.base.utils.SizeUtils;

/**
 * Lengths on the editor's tracks: a second of the timeline takes 60dp.
 */
public class PixelPerMicrosecondUtil {
    private static final int SECOND_WIDTH_DP = 60;

    private PixelPerMicrosecondUtil() {
    }

    /**
     * The length in pixels of a duration in microseconds, rounded.
     */
    public static int durationToLength(long duration) {
        // Example: if dp2px(60) gives 120, then 1_500_000 microseconds times 120 divided by
        // 1_000_000 is 180 pixels.
        return (int) Math.round(duration * SizeUtils.dp2px(SECOND_WIDTH_DP) / 1_000_000d);
    }
}
