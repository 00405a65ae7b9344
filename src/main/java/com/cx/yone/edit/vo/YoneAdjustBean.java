/*
 * Describes one timeline segment by its original start and end and its new out point, and shifts
 * times by the offset between them. The constructor stores outPoint minus originEnd as the offset.
 * adjustTime adds the current offset to a time, and contains decides which times fall before the
 * original end. refreshRestrict replaces the offset used from then on.
 */
package com.cx.yone.edit.vo;

import com.veltatix.base.utils.YOneLogger;

import java.util.ArrayList;

public class YoneAdjustBean {
    long originStart;
    long originEnd;
    long outPoint;
    YoneAdjustRestrict restrict;
    float speedVal;

    public YoneAdjustBean(long originStart, long originEnd, long outPoint, float speed) {
        this.originStart = originStart;
        this.originEnd = originEnd;
        this.outPoint = outPoint;
        this.speedVal = speed;
        restrict = new YoneAdjustRestrict();
        // Example: originEnd 5000 and outPoint 4000 give an offset of -1000, so adjustTime(4500)
        // returns 3500.
        long strict = (outPoint - originEnd);
        restrict.appendStrict(strict);
    }


    public class YoneAdjustRestrict {
        /**
         * Keeps every offset ever appended, but only the last one, strictVal, is applied.
         */
        ArrayList<Long> stricts = new ArrayList<>();
        long strictVal;

        public void appendStrict(long strict) {
            stricts.add(strict);
            this.strictVal = strict;
        }

        public long adjust(long originTime) {
            YOneLogger.e(".......jdoe.....adjust origin:"+originTime+".........strictVal:"+strictVal+"....targetTime + strictVal:"+(strictVal + originTime));
            return originTime + strictVal;
        }

        public long getStrictVal() {
            return strictVal;
        }
    }

    public void refreshRestrict(long strict) {
        restrict.appendStrict(strict);
    }

    public boolean contains(long pts) {
        // No lower bound: any pts below originEnd counts, including pts before originStart. The
        // end itself is past the segment: it maps to the segment's new out point.
        if (pts < originEnd) {
            return true;
        }
        return false;
    }

    public long adjustTime(long pts) {
        return restrict.adjust(pts);
    }

    public long getRestrict() {
        return restrict.getStrictVal();
    }
}
