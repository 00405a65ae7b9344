/*
 * Makes a boolean property change on a keyframe undoable. The command keeps a tag plus separate
 * redo and undo key/value pairs. doIt and undo find the keyframe through
 * KeyFrameCommand.getItByTag on every call, do nothing when it is missing, and otherwise pass
 * their pair to KeyFrameCommand.setBooleanVal. Only the undo pair is supplied at construction.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamKeyFrame;

import java.io.Serializable;

/**
 * 设置关键帧布尔属性命令类
 */
public class KeyFrameSetBooleanCommand implements Command, Serializable {
    /**
     * Not set by the constructor. doIt dereferences it directly, so it must be set through
     * setRedoParam before doIt runs.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;
    /**
     * Stored for the Command interface; this class never reads it.
     */
    private int index;
    private String tag;

    public KeyFrameSetBooleanCommand(String tag, UndoParam undoParam) {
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

    @Override
    public void doIt() {
        // The keyframe is resolved from the tag each time instead of being kept in a field. The
        // serialized command therefore carries only the tag and the two parameter holders.
        MeicamKeyFrame it = KeyFrameCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // The redo path always sends false as the save flag.
        KeyFrameCommand.setBooleanVal(it, redoParam.key, redoParam.value, false);
    }

    @Override
    public void undo() {
        MeicamKeyFrame it = KeyFrameCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // The undo key can differ from the redo key, because each holder keeps its own.
        KeyFrameCommand.setBooleanVal(it, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }


    public static class RedoParam implements Serializable {

        private String key;
        /**
         * A primitive, so a RedoParam always carries a definite true or false, never null.
         */
        private boolean value;


        public RedoParam(String key, boolean value) {
            this.key = key;
            this.value = value;
        }

        public void setParam(String key, boolean value) {
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }

    }


    public static class UndoParam implements Serializable {

        private String key;
        private boolean value;
        private boolean[] needSaveOperate;


        /**
         * With no trailing booleans, needSaveOperate becomes a zero-length array. Passing an
         * explicit null array through setNeedSaveOperate leaves it null.
         */
        public UndoParam(String key, boolean value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, boolean value, boolean... needSaveOperate) {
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

        public void setValue(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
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
