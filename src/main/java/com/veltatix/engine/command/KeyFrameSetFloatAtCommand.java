/*
 * Makes an undoable change to a float property of a keyframe at a given time. Each direction keeps
 * its own key, value and atTime. doIt and undo resolve the keyframe from tag through
 * KeyFrameCommand.getItByTag and forward all of these to KeyFrameCommand.setFloatValAt. When the
 * tag no longer resolves, both calls return silently. The constructor supplies only the undo side,
 * so the redo side must be attached with setRedoParam before the first doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamKeyFrame;

import java.io.Serializable;

/**
 * 在指定时间上设置关键帧浮点属性命令类
 */
public class KeyFrameSetFloatAtCommand implements Command, Serializable {
    /**
     * Null until setRedoParam is called. doIt reads its fields unguarded, so an early doIt throws
     * NullPointerException.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;
    /**
     * Kept only to satisfy the Command interface; nothing here uses it.
     */
    private int index;
    /**
     * Lookup key shared by doIt and undo. A tag that maps to no keyframe turns both into no-ops.
     */
    private String tag;

    public KeyFrameSetFloatAtCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setRedoParam(RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    public RedoParam getRedoParam() {
        return redoParam;
    }

    public void setUndoParam(UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    public UndoParam getUndoParam() {
        return undoParam;
    }

    /**
     * Applies the redo key, value and time, always with false as the save argument.
     */
    @Override
    public void doIt() {
        MeicamKeyFrame it = KeyFrameCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        KeyFrameCommand.setFloatValAt(it, redoParam.key, redoParam.value, redoParam.atTime, false);
    }

    @Override
    public void undo() {
        MeicamKeyFrame it = KeyFrameCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // Undo sends its own atTime rather than the redo one. For example, redo (key "k", 0.8,
        // 2000) paired with undo (key "k", 0.5, 1000) writes 0.5 at time 1000 on undo.
        KeyFrameCommand.setFloatValAt(it, undoParam.key, undoParam.value, undoParam.atTime, undoParam.needSaveOperate);
    }


    public static class RedoParam implements Serializable {

        private String key;
        private float value;
        /**
         * Stored as a long alongside the value, independent of UndoParam.atTime.
         */
        private long atTime;


        public RedoParam(String key, float value, long atTime) {
            this.key = key;
            this.value = value;
            this.atTime = atTime;
        }

        /**
         * Replaces all three fields at once, so the holder can be reused for a new change without
         * building another.
         */
        public void setParam(String key, float value, long atTime) {
            this.key = key;
            this.value = value;
            this.atTime = atTime;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }

        public void setAtTime(long atTime) {
            this.atTime = atTime;
        }

        public long getAtTime() {
            return atTime;
        }

    }


    public static class UndoParam implements Serializable {

        private String key;
        private float value;
        private long atTime;
        /**
         * The varargs array is stored as the same reference. Calling the constructor with no flags
         * gives a zero-length array, not null.
         */
        private boolean[] needSaveOperate;


        public UndoParam(String key, float value, long atTime, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.atTime = atTime;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Overwrites key, value, time and flags together. Omitting the flags here also resets
         * needSaveOperate to an empty array.
         */
        public void setParam(String key, float value, long atTime, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.atTime = atTime;
            this.needSaveOperate = needSaveOperate;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }

        public void setAtTime(long atTime) {
            this.atTime = atTime;
        }

        public long getAtTime() {
            return atTime;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

    }
}
