/*
 * Static helpers with no state. One turns "HH:mm:ss" strings into whole seconds to step between
 * two times, and the other divides with decimal rounding.
 */
package com.cx.yone.edit.text.processor.timespilt;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Time helpers of the time splitting.
 */
public class DateTimeUtils {

    /**
     * The times "HH:mm:ss" from start to end, every interval seconds: ("00:00:00", "00:00:07", 2)
     * gives 00:00:00, 00:00:02, 00:00:04, 00:00:06.
     */
    public static List<String> getIntervalTimeList(String start, String end, int interval) {
        List<String> times = new ArrayList<>();
        int to = seconds(end);
        // Both ends are included, so the end time appears when it falls on a step. A start after
        // the end gives an empty list. interval must be positive for the loop to advance.
        for (int second = seconds(start); second <= to; second += interval) {
            // Hours are not wrapped at 24, so 90000 seconds prints as 25:00:00.
            times.add(String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60));
        }
        return times;
    }

    private static int seconds(String time) {
        String[] parts = time.split(":");
        // The input needs three colon-separated numeric parts. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    /**
     * value / divisor, rounded half up to scale decimals.
     */
    public static double div(long value, int divisor, int scale) {
        // Halves round away from zero, so div(10, 3, 2) gives 3.33 and div(5, 2, 0) gives 3.0. A
        // divisor of 0 throws ArithmeticException.
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
