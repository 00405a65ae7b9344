/*
 * Gives a percent-to-gain volume helper and the fixed picture ratios. Each ratio has a bit flag, a
 * width-by-height value and a label, with look-ups from a measured ratio to its flag and from a
 * flag back to its ratio.
 */
package com.veltatix.engine.bean;

/**
 * Values the editor shares: the picture aspect ratios (each a bit, as asset packages list the
 * ratios they support) and the volume scale.
 */
public class CommonData {

    /** A volume in percent (100 for the sound as it is) as the engine's gain. */
    public static float getVolumnSize(int percent) {
        // The 100f makes this float division: 50 gives 0.5 and 150 gives 1.5, where integer
        // division would give 0 and 1.
        return percent / 100f;
    }

    public enum AspectRatio {
        /**
         * Flags are powers of two so several fit in one int: 16:9 and 9:16 together make 1 | 4 =
         * 5.
         */
        RATIO_16_9(1, 16f / 9, "16:9"),
        RATIO_1_1(2, 1f, "1:1"),
        RATIO_9_16(4, 9f / 16, "9:16"),
        RATIO_4_3(8, 4f / 3, "4:3"),
        RATIO_3_4(16, 3f / 4, "3:4");

        /** Ratio flag 0: free, no fixed ratio. */
        public static final int FREE = 0;
        private static final float TOLERANCE = 0.01f;

        private final int flag;
        private final float value;
        private final String stringValue;

        AspectRatio(int flag, float value, String stringValue) {
            this.flag = flag;
            this.value = value;
            this.stringValue = stringValue;
        }

        /** As "width:height". */
        public String getStringValue() {
            return stringValue;
        }

        /** The flag of the ratio width / height is, or FREE when it is none of them. */
        public static int getAspect(float widthByHeight) {
            for (AspectRatio ratio : values()) {
                // The first ratio within 0.01 wins: 1920 by 1080 is 1.7778, which matches 16:9,
                // while 1.30 is 0.033 from 4:3 and so gives FREE.
                if (Math.abs(ratio.value - widthByHeight) < TOLERANCE) {
                    return ratio.flag;
                }
            }
            return FREE;
        }

        /** The ratio of the flag, or null (for FREE or an unknown flag). */
        public static AspectRatio getAspectRatio(int flag) {
            for (AspectRatio ratio : values()) {
                // Only single flags match: a combined flag such as 5 finds no ratio and gives
                // null.
                if (ratio.flag == flag) {
                    return ratio;
                }
            }
            return null;
        }
    }
}
