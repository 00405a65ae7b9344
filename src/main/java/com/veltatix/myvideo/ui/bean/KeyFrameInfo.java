/*
 * Tracks a clip's key frames as a map from timestamp to Info, plus a selected timestamp that is -1
 * when none is selected. Key frames are added, removed and looked up by exact time. moveKeyFrame
 * shifts every entry at once and marks the ones pushed below zero invalid instead of dropping
 * them.
 */
package com.veltatix.myvideo.ui.bean;

import java.util.HashMap;
import java.util.Map;

public class KeyFrameInfo {
    private final Map<Long, Info> keyFrameMap = new HashMap<>();
    private long selectedPoint = -1;

    /**
     * Returns the live map, so changes made through it alter this object.
     */
    public Map<Long, Info> getKeyFrameMap() {
        return keyFrameMap;
    }

    public void addKeyFrame(long atTime) {
        Info info = new Info();
        info.setAtTime(atTime);
        info.setValid(true);
        // An existing key frame at the same time is replaced by a new valid one.
        keyFrameMap.put(atTime, info);
    }

    /**
     * 删除一个关键帧
     * @param atTime 时间戳
     */
    public void deleteKeyFrame(long atTime) {
        keyFrameMap.remove(atTime);
    }

    public void moveKeyFrame(long offset, boolean selected) {
        if (offset == 0) {
            return;
        }
        // The keys change, so entries are collected in a new map that replaces the old contents.
        // Shifting distinct keys by one offset keeps them distinct, so nothing is overwritten.
        // E.g. keys 1000 and 3000 with offset -2000 become -1000 (invalid) and 1000 (valid).
        Map<Long, Info> moved = new HashMap<>();
        for (Map.Entry<Long, Info> entry : keyFrameMap.entrySet()) {
            long newTime = entry.getKey() + offset;
            Info info = entry.getValue();
            // atTime is shifted from its own value, so it still equals the key whenever it equaled
            // the old key.
            info.setAtTime(info.getAtTime() + offset);
            info.setValid(newTime >= 0);
            moved.put(newTime, info);
        }
        keyFrameMap.clear();
        keyFrameMap.putAll(moved);
        // selectedPoint moves only when the caller passes selected as true.
        if (selected) {
            selectedPoint = selectedPoint + offset;
        }
    }

    public boolean hasKeyFrame(long atTime) {
        return keyFrameMap.containsKey(atTime);
    }


    public void clear() {
        keyFrameMap.clear();
        selectedPoint = -1;
    }

    public long getSelectedPoint() {
        return selectedPoint;
    }

    public void setSelectedPoint(long selectedPoint) {
        this.selectedPoint = selectedPoint;
    }

    public static class Info {
        private long atTime;
        private boolean valid;

        public static Info create(long atTime) {
            Info info = new Info();
            info.setAtTime(atTime);
            info.setValid(true);
            return info;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public long getAtTime() {
            return atTime;
        }

        public void setAtTime(long atTime) {
            this.atTime = atTime;
        }
    }


}
