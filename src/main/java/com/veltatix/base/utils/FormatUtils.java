/*
 * Turns durations in microseconds, milliseconds or seconds into clock text, all through sec2Time,
 * and turns numbers into text with one decimal.
 */
package com.veltatix.base.utils;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Times and numbers as text.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /**
     * 65,000,000 µs gives "01:05"; from one hour on "1:01:05".
     */
    public static String microsecond2Time(long microsecond) {
        // Integer division drops the fraction: 1,999,999 µs shows as "00:01".
        return sec2Time(microsecond / 1000000);
    }

    public static String millisecond2Time(long millisecond) {
        return sec2Time(millisecond / 1000);
    }

    public static String sec2Time(long second) {
        long hours = second / 3600;
        // For 3,725 s: hours 1, minutes 125 / 60 = 2, seconds 5, giving "1:02:05".
        long minutes = second % 3600 / 60;
        long seconds = second % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device language is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * A number with one decimal, 2.5f gives "2.5"; anything else as String.valueOf.
     */
    public static String objectFormat2String(Object value) {
        if (value instanceof Number) {
            // DecimalFormat built this way uses the default locale's symbols, so the decimal
            // separator may be a comma.
            return new DecimalFormat("0.0").format(((Number) value).doubleValue());
        }
        return String.valueOf(value);
    }
}
