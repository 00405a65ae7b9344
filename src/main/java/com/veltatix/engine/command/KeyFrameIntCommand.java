/*
 * Undoable command that writes one int value into a key frame. Both doIt and undo look up the
 * frame through KeyFrameCommand.getItByTag with the stored tag and do nothing when it is not
 * found. doIt writes the redo key and value, and undo writes the undo key and value. The class
 * implements Serializable, and so do both parameter holders.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamKeyFrame;

import java.io.Serializable;

public class KeyFrameIntCommand implements Command, Serializable {
    /**
     * Position assigned through the Command interface. This class only stores it and returns it.
     */
    private int index;
    private RedoParam redoParam;
    private String tag;
    private UndoParam undoParam;

    public KeyFrameIntCommand(String tag, UndoParam undoParam) {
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
     * setRedoParam must be called before doIt, because the redo fields are read directly.
     */
    @Override
    public void doIt() {
        MeicamKeyFrame keyFrame = KeyFrameCommand.getItByTag(tag);
        if (keyFrame == null) {
            return;
        }
        // Passing false makes the replayed write skip recording, so redo adds nothing new to the
        // history.
        KeyFrameCommand.setIntVal(keyFrame, redoParam.key, redoParam.value, false);
    }

    @Override
    public void undo() {
        MeicamKeyFrame keyFrame = KeyFrameCommand.getItByTag(tag);
        if (keyFrame == null) {
            return;
        }
        // Undo forwards whatever flags were stored in the undo parameter instead of a fixed false.
        KeyFrameCommand.setIntVal(keyFrame, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private String key;
        private int value;

        public RedoParam(String key, int value) {
            this.key = key;
            this.value = value;
        }

        public void setParam(String key, int value) {
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class UndoParam implements Serializable {
        private String key;
        private int value;
        /**
         * The varargs array is kept exactly as it was passed and later handed on to
         * KeyFrameCommand.setIntVal.
         */
        private boolean[] needSaveOperate;

        public UndoParam(String key, int value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, int value, boolean... needSaveOperate) {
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

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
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
