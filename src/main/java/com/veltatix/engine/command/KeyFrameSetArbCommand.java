/*
 * Makes one change to a keyframe undoable: it stores a MeicamMaskRegionInfo under a string key
 * through KeyFrameCommand.setArbDataVal. The command does not hold the keyframe itself. doIt and
 * undo each look it up again from tag through KeyFrameCommand.getItByTag and then apply the key
 * and value from their own parameter holder. The constructor fills only the undo side, so
 * setRedoParam has to run before the first doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.MeicamMaskRegionInfo;

import java.io.Serializable;

/**
 * 设置关键帧扩展属性命令类
 */
public class KeyFrameSetArbCommand implements Command, Serializable {
    /**
     * Read by doIt with no null check. It stays null until setRedoParam is called, and a doIt
     * before that throws NullPointerException.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;
    /**
     * Kept only for the Command interface; nothing in this class reads it.
     */
    private int index;
    /**
     * Key used to find the keyframe on every doIt and undo. If it resolves to null, both methods
     * return without changing anything.
     */
    private String tag;

    public KeyFrameSetArbCommand(String tag, UndoParam undoParam) {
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
     * Always passes false as the last argument, where undo passes the stored needSaveOperate flags
     * instead.
     */
    @Override
    public void doIt() {
        MeicamKeyFrame it = KeyFrameCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        KeyFrameCommand.setArbDataVal(it, redoParam.key, redoParam.value, false);
    }

    @Override
    public void undo() {
        MeicamKeyFrame it = KeyFrameCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // The undo key is kept apart from the redo key, so undo writes whatever key the UndoParam
        // names.
        KeyFrameCommand.setArbDataVal(it, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }


    /**
     * Stores the value as the same MeicamMaskRegionInfo reference the caller passed, not a copy.
     * Changes made to that object later are what doIt applies.
     */
    public static class RedoParam implements Serializable {

        private String key;
        private MeicamMaskRegionInfo value;


        public RedoParam(String key, MeicamMaskRegionInfo value) {
            this.key = key;
            this.value = value;
        }

        public void setParam(String key, MeicamMaskRegionInfo value) {
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(MeicamMaskRegionInfo value) {
            this.value = value;
        }

        public MeicamMaskRegionInfo getValue() {
            return value;
        }

    }


    public static class UndoParam implements Serializable {

        private String key;
        private MeicamMaskRegionInfo value;
        /**
         * Holds the varargs array as given. A constructor call with no trailing booleans leaves it
         * zero-length rather than null.
         */
        private boolean[] needSaveOperate;


        /**
         * Java serialization of this holder succeeds only if the stored MeicamMaskRegionInfo is
         * itself serializable, or the value is null.
         */
        public UndoParam(String key, MeicamMaskRegionInfo value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, MeicamMaskRegionInfo value, boolean... needSaveOperate) {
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

        public void setValue(MeicamMaskRegionInfo value) {
            this.value = value;
        }

        public MeicamMaskRegionInfo getValue() {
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
