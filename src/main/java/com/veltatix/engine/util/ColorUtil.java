/*
 * Converts between colour strings parsed by Android's Color and the SDK's NvsColor, whose channels
 * are floats from 0 to 1.
 */
package com.veltatix.engine.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.meicam.sdk.NvsColor;

/**
 * Colour conversions between the app's colour strings and the video SDK's colours.
 */
public class ColorUtil {

    /**
     * "#RRGGBB" or "#AARRGGBB" as the SDK's colour (each channel 0 to 1); null for an empty
     * string. A string that is no colour throws IllegalArgumentException.
     */
    public static NvsColor colorToNvsColor(String colorString) {
        // TextUtils.isEmpty is true for null too, so null input also returns null.
        if (TextUtils.isEmpty(colorString)) {
            return null;
        }
        int color = Color.parseColor(colorString);
        // Each channel is divided by 255f; for "#80FF0000" that gives r 1, g 0, b 0 and a 128/255,
        // about 0.502.
        return new NvsColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
                Color.alpha(color) / 255f);
    }

    /** "#RRGGBB" or "#AARRGGBB" as RGBA, each 0 to 1 (as captions keep colours); null for an empty string. */
    public static float[] stringColorToColor(String colorString) {
        NvsColor color = colorToNvsColor(colorString);
        return color == null ? null : new float[]{color.r, color.g, color.b, color.a};
    }

    /** The SDK's colour as "#AARRGGBB"; null for none. */
    public static String nvsColorToHexString(NvsColor color) {
        if (color == null) {
            return null;
        }
        // Math.round brings each channel back into 0 to 255, so the alpha of 128/255 becomes 128
        // again.
        int argb = Color.argb(Math.round(color.a * 255), Math.round(color.r * 255), Math.round(color.g * 255),
                Math.round(color.b * 255));
        // %08X prints a negative int as its unsigned 32 bits, so opaque red 0xFFFF0000 becomes
        // "#FFFF0000", and zero padding keeps transparent black as "#00000000".
        return String.format("#%08X", argb);
    }
}
