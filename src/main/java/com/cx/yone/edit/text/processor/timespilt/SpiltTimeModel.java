/*
 * Splits a total duration into consecutive time segments of a fixed length and keeps them as
 * ModelsBean start/end pairs. createSpliltLong stores the split length, total time and a gap, and
 * computes the segment count in interval. startSpiltLong then builds the list from those fields,
 * and getSpiltIntervalList returns it, so the calls must run in that order. Before startSpiltLong
 * has run, the list getter returns null.
 */
package com.cx.yone.edit.text.processor.timespilt;

import com.veltatix.base.utils.YOneLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpiltTimeModel {
    public int interval;
    public int timeSplitNum = 20;
    public long totalTime = 40;

    private List<ModelsBean> models;

    /**
     * Returns the list built by the last startSpiltLong call, not a copy.
     */
    public List<ModelsBean> getSpiltIntervalList() {
        return models;
    }


    String totalTimeDate;

    /**
     * Fills the shared list field with the result of DateTimeUtils.getIntervalTimeList and logs
     * each entry, replacing whatever list held before.
     */
    public void test() {

        list = DateTimeUtils.getIntervalTimeList("00:00:00", "00:00:07", 2);

        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext())
            YOneLogger.e("devlog......" + iterator.next());
    }


    public int intervalCutFrameNum = 2;
    List<String> list = new ArrayList<>();

    /**
     * Returns this so startSpiltLong can be chained directly after it.
     */
    public SpiltTimeModel createSpliltLong(int timeSplitNum, long totalTime, int intervalCutFrameNum) {
        YOneLogger.e("devlog......createSpliltLong...timeSplitNum:" + timeSplitNum + "...totalTime:" + totalTime + "...intervalCutFrameNum:" + intervalCutFrameNum);
        this.timeSplitNum = timeSplitNum;
        this.totalTime = totalTime;

        // only the local split size used for the interval count is clamped to the total time
        if (totalTime < timeSplitNum)
            timeSplitNum = (int) totalTime;

        // When the split length is zero or negative, interval is left at its previous value, which
        // is 0 on a fresh object, so startSpiltLong then builds an empty list.
        if (timeSplitNum > 0) {
            interval = (int) Math.ceil(DateTimeUtils.div(totalTime, timeSplitNum, 1));
        }

        this.intervalCutFrameNum = intervalCutFrameNum;

        return this;

    }

    /**
     * Uses the stored split length, not the clamped local one from createSpliltLong. Example with
     * interval 3, timeSplitNum 20, totalTime 45 and a gap of 2: the segments are 0–20, 22–40 and
     * 42–45.
     */
    public SpiltTimeModel startSpiltLong() {
        models = new ArrayList<>();

        for (int i = 0; i < interval; i++) {
            // A single interval always yields one segment covering 0 to totalTime.
            if (interval == 1) {
                ModelsBean m = new ModelsBean();
                m.setStartTime(0);
                m.setEndTime(totalTime);
                models.add(m);

            } else {
                ModelsBean m = new ModelsBean();
                // Every segment except the first starts intervalCutFrameNum after the previous
                // boundary. When the boundary is already at or past totalTime, the start stays 0.
                if (timeSplitNum * i < totalTime) {
                    if (i == 0) {
                        m.setStartTime(timeSplitNum * i);
                    } else
                        m.setStartTime(timeSplitNum * i + intervalCutFrameNum);
                }


                // The last boundary is clamped to totalTime so no segment runs past the end.
                if (timeSplitNum * (i + 1) >= totalTime) {
                    m.setEndTime(totalTime);
                } else if (timeSplitNum > intervalCutFrameNum) {

                    {
                        m.setEndTime(timeSplitNum * (i + 1));

                    }
                } else {

                    {
                        m.setEndTime(timeSplitNum * (i + 1));

                    }
                }


                // Drops segments whose gap pushed the start to or past the end. Example: split 20,
                // total 41, gap 2 gives a third segment from 42 to 41, which is dropped.
                if (m.getStartTime() < m.getEndTime())
                    models.add(m);
            }
        }
        return this;
    }



    public static class ModelsBean {

        private long startTime;
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        @Override
        public String toString() {
            return "ModelsBean{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }

}
