/*
 * Keeps a process-wide list of rate-adjustment records. Callers add records with buildAdjustBean,
 * and queryAdjustTime maps a time through the newest record that does not contain it. reset
 * empties the list.
 */
package com.cx.yone.edit.text;

import com.cx.yone.edit.vo.YoneAdjustBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间调整记录，按添加的倒序查询调整后的时间
 */
public class YoneAdjustProcessor {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile YoneAdjustProcessor adjustProcessor;
    List<YoneAdjustBean> adjustBeanList;

    private YoneAdjustProcessor() {
        adjustBeanList = new ArrayList<>();
    }

    public static YoneAdjustProcessor getInstance() {
        if (adjustProcessor == null) {
            synchronized (YoneAdjustProcessor.class) {
                if (adjustProcessor == null) {
                    adjustProcessor = new YoneAdjustProcessor();
                }
            }
        }
        return adjustProcessor;
    }

    /**
     * 添加一条速率调整记录
     */
    public void buildAdjustBean(long inPoint, long outPoint, long duration, float ratio) {
        YoneAdjustBean adjustBean = new YoneAdjustBean(inPoint, outPoint, duration, ratio);
        adjustBeanList.add(adjustBean);
    }

    /**
     * An empty list returns the time unchanged; otherwise at most one record is applied.
     */
    public long queryAdjustTime(long time) {
        if (adjustBeanList.size() == 0) {
            return time;
        }
        //倒序遍历
        for (int i = adjustBeanList.size() - 1; i >= 0; i--) {
            YoneAdjustBean adjustBean = adjustBeanList.get(i);
            // Records whose range contains the time are skipped, and the first one from the newest
            // end that does not contain it converts the time, after which the loop stops. If every
            // record contains the time, it comes back unchanged.
            if (!adjustBean.contains(time)) {
                time = adjustBean.adjustTime(time);
                break;
            }
        }
        return time;
    }

    /**
     * 清空所有调整记录
     */
    public void reset() {
        // Clears all records, so queries then return their input unchanged.
        adjustBeanList.clear();
    }

}
