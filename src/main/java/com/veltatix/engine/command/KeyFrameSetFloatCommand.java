/*
 * Makes an undoable change to a float property of a keyframe, set without a time argument. doIt
 * and undo resolve the keyframe from tag through KeyFrameCommand.getItByTag on each call and
 * return if it is missing. Otherwise they pass their own key and value to
 * KeyFrameCommand.setFloatVal. Only the undo holder is set by the constructor.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamKeyFrame;

import java.io.Serializable;

/**
 * 关键帧设置浮点属性命令类
 */
public class KeyFrameSetFloatCommand implements Command, Serializable {
    /**
     * Must be attached with setRedoParam before doIt, because doIt reads redoParam.key and
     * redoParam.value without a null check.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;
    /**
     * Present for the Command interface and not read by this class.
     */
    private int index;
    /**
     * Identifies the keyframe. When the lookup returns null, neither doIt nor undo changes
     * anything.
     */
    private String tag;

    public KeyFrameSetFloatCommand(String tag, UndoParam undoParam) {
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
     * Always sends false as the last argument. The save flags exist only on the undo side.
     */
    @Override
    public void doIt() {
        MeicamKeyFrame it = KeyFrameCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        KeyFrameCommand.setFloatVal(it, redoParam.key, redoParam.value, false);
    }

    @Override
    public void undo() {
        MeicamKeyFrame it = KeyFrameCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // The undo holder carries its own key, so undo may write to a different property than doIt
        // did.
        KeyFrameCommand.setFloatVal(it, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }


    public static class RedoParam implements Serializable {

        private String key;
        private float value;


        /**
         * Both fields are primitives or references assigned directly, with no validation of key or
         * range of value.
         */
        public RedoParam(String key, float value) {
            this.key = key;
            this.value = value;
        }

        public void setParam(String key, float value) {
            this.key = key;
            this.value = value;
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

    }


    public static class UndoParam implements Serializable {

        private String key;
        private float value;
        /**
         * Kept as the caller's array. With no trailing booleans it is zero-length, and via
         * setNeedSaveOperate it may be null.
         */
        private boolean[] needSaveOperate;


        /**
         * The varargs form lets callers write UndoParam("k", 1.0f) or UndoParam("k", 1.0f, true).
         * These give needSaveOperate lengths of 0 and 1.
         */
        public UndoParam(String key, float value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, float value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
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

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

    }
}
