/*
 * Holds an effect configuration made of a list of per-scene settings and one global settings
 * block. The nested classes are non-static inner classes, so each nested instance belongs to an
 * instance of its enclosing class. The classes carry only data fields and toString methods that
 * print every field, so logging the outer object dumps the whole tree.
 */
package com.cx.yone.edit.vo;

import java.util.List;

public class ResYoneEffectCofig {
    /**
     * A null list prints as "null" in toString rather than failing.
     */
    public List<EffectScene> scene;
    public EffectGlobalConfig globleConfig;

    @Override
    public String toString() {
        return "ResYoneEffectCofig{" +
                "scene=" + scene +
                ", globleConfig=" + globleConfig +
                '}';
    }

    /**
     * Groups frame removal, transition and random adjustment settings with a minimum video
     * duration. videoMinDuration is package-private, unlike its siblings, but toString still
     * prints it.
     */
    public class EffectGlobalConfig{
        public EffectRemoveFrame removeFrame;
        public EffectTransiion transition;
        public EffectRandomSet randomSet;
        int videoMinDuration;

        /**
         * Two plain int counts with no range checks; toString prints both.
         */
        public class EffectRemoveFrame{
            public int sceond;
            public int frames;

            @Override
            public String toString() {
                return "EffectRemoveFrame{" +
                        "sceond=" + sceond +
                        ", frames=" + frames +
                        '}';
            }
        }

        /**
         * toString prints framePercent before coverDuration, the reverse of the declaration order.
         */
        public class EffectTransiion{
            public float coverDuration;
            public float framePercent;

            @Override
            public String toString() {
                return "EffectTransiion{" +
                        "framePercent=" + framePercent +
                        ", coverDuration=" + coverDuration +
                        '}';
            }
        }

        /**
         * Holds minimum and maximum bounds for several image adjustments. The minimums are ints
         * and the maximums floats, and nothing here checks that a minimum is below its maximum.
         */
        public class EffectRandomSet{
            public int colorToneMin;
            public int contrastMin;
            public float lightMax;
            public float contrastMax;
            public float colorToneMax;
            public int lightMin;
            public float saturationMax;
            public float sharpMax;
            public int saturationMin;
            public int sharpMin;
            public int colorTempMin;
            public float colorTempMax;

            @Override
            public String toString() {
                return "EffectRandomSet{" +
                        "colorToneMin=" + colorToneMin +
                        ", contrastMin=" + contrastMin +
                        ", lightMax=" + lightMax +
                        ", contrastMax=" + contrastMax +
                        ", colorToneMax=" + colorToneMax +
                        ", lightMin=" + lightMin +
                        ", saturationMax=" + saturationMax +
                        ", sharpMax=" + sharpMax +
                        ", saturationMin=" + saturationMin +
                        ", sharpMin=" + sharpMin +
                        ", colorTempMin=" + colorTempMin +
                        ", colorTempMax=" + colorTempMax +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "EffectGlobalConfig{" +
                    "videoMinDuration=" + videoMinDuration +
                    ", removeFrame=" + removeFrame +
                    ", transition=" + transition +
                    ", randomSet=" + randomSet +
                    '}';
        }
    }


    /**
     * Describes one scene by both frame numbers and times. startTime and endTime are strings,
     * while startDuration and endDuration are milliseconds.
     */
    public class   EffectScene {
        public int startFrame;
        // 结束帧
        public int endFrame;
        // 开始时间
        public String startTime;
        // 结束时间
        public String endTime;
        // 起始时间戳，单位：ms ,此时间戳对应画面就是这个movto片段的起点
        public long startDuration;
        // 结束时间戳，单位：ms ,此时间戳对应画面就是这个movto片段的结束点
        public long endDuration;
        // 场景关键帧转移率
        public float videoPts;

        // 场景号
        public int scnenNum;
        /**
         * The four motion values share one declaration and default to 0 when not set.
         */
        public float udMove,lrMove,flip,scale;

        @Override
        public String toString() {
            return "EffectScene{" +
                    "lrMove=" + lrMove +
                    ", startDuration=" + startDuration +
                    ", startFrame=" + startFrame +
                    ", videoPts=" + videoPts +
                    ", scnenNum=" + scnenNum +
                    ", scale=" + scale +
                    ", endFrame=" + endFrame +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", endDuration=" + endDuration +
                    ", udMove=" + udMove +
                    ", flip=" + flip +
                    '}';
        }
    }
}
