/*
 * Undoable command that writes one MeicamPosition2D value into a key frame. The target is found by
 * tag through KeyFrameCommand.getItByTag on every doIt and undo, and nothing happens if it is
 * gone. doIt applies the redo key and position, and undo applies the undo key, position and stored
 * flags. The class implements Serializable, and so do both parameter holders.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.MeicamPosition2D;

import java.io.Serializable;

public class KeyFramePosition2DCommand implements Command, Serializable {
    /**
     * Position assigned through the Command interface. This class only stores it and returns it.
     */
    private int index;
    private RedoParam redoParam;
    private String tag;
    private UndoParam undoParam;

    public KeyFramePosition2DCommand(String tag, UndoParam undoParam) {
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
     * The redo parameter must be set before doIt runs, since its fields are read directly.
     */
    @Override
    public void doIt() {
        MeicamKeyFrame keyFrame = KeyFrameCommand.getItByTag(tag);
        if (keyFrame == null) {
            return;
        }
        // False is passed so that replaying the change does not record it a second time.
        KeyFrameCommand.setPosition2DVal(keyFrame, redoParam.key, redoParam.value, false);
    }

    @Override
    public void undo() {
        MeicamKeyFrame keyFrame = KeyFrameCommand.getItByTag(tag);
        if (keyFrame == null) {
            return;
        }
        // Undo passes its stored needSaveOperate flags unchanged to
        // KeyFrameCommand.setPosition2DVal.
        KeyFrameCommand.setPosition2DVal(keyFrame, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private String key;
        /**
         * The position is stored as a reference. Serializing the command writes the position
         * object with it.
         */
        private MeicamPosition2D value;

        public RedoParam(String key, MeicamPosition2D value) {
            this.key = key;
            this.value = value;
        }

        public void setParam(String key, MeicamPosition2D value) {
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(MeicamPosition2D value) {
            this.value = value;
        }

        public MeicamPosition2D getValue() {
            return value;
        }
    }

    public static class UndoParam implements Serializable {
        private String key;
        private MeicamPosition2D value;
        /**
         * The varargs array is stored exactly as it was received and forwarded as-is when undo
         * runs.
         */
        private boolean[] needSaveOperate;

        public UndoParam(String key, MeicamPosition2D value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, MeicamPosition2D value, boolean... needSaveOperate) {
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

        public void setValue(MeicamPosition2D value) {
            this.value = value;
        }

        public MeicamPosition2D getValue() {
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
