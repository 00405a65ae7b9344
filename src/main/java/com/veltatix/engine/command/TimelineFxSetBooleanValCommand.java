/*
 * Undoable command that sets one boolean property on a timeline effect clip. It keeps only the
 * clip's tag. On doIt or undo it resolves the clip through TimelineFxCommand.getItByTag and passes
 * the stored key and value back to TimelineFxCommand.setBooleanVal.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;

import java.io.Serializable;

public class TimelineFxSetBooleanValCommand implements Command, Serializable {
    /**
     * Only stored and returned. It is assigned through the Command interface.
     */
    private int index;
    private String tag;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public TimelineFxSetBooleanValCommand(String tag, UndoParam param) {
        this.tag = tag;
        this.undoParam = param;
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

    public void setRedoParam(RedoParam param) {
        this.redoParam = param;
    }

    public RedoParam getRedoParam() {
        return redoParam;
    }

    public void setUndoParam(UndoParam param) {
        this.undoParam = param;
    }

    public UndoParam getUndoParam() {
        return undoParam;
    }

    @Override
    public void doIt() {
        String tag = getTag();
        MeicamTimelineVideoFxClip timelineFx = TimelineFxCommand.getItByTag(tag);
        // If nothing sits at the tagged position in the current timeline, the command does
        // nothing.
        if (null == timelineFx) {
            return;
        }
        // Passes false as the save flag, the same flag TimelineFxCommand stores in the undo
        // parameter, so replaying goes through the setter without the recording branch being
        // requested.
        TimelineFxCommand.setBooleanVal(timelineFx, redoParam.key, redoParam.value, false);
    }

    @Override
    public void undo() {
        String tag = getTag();
        MeicamTimelineVideoFxClip timelineFx = TimelineFxCommand.getItByTag(tag);
        if (null == timelineFx) {
            return;
        }
        // The stored flags come from the UndoParam, which TimelineFxCommand creates with a single
        // false.
        TimelineFxCommand.setBooleanVal(timelineFx, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class UndoParam implements Serializable {
        private String key;
        /**
         * Forwarded unchanged as the varargs of setBooleanVal during undo.
         */
        private boolean needSaveOperate[];
        private boolean value;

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

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }
    }

    /**
     * Holds the latest requested value. TimelineFxCommand rewrites its key and value on each
     * repeated edit instead of creating a new RedoParam.
     */
    public static class RedoParam implements Serializable {
        private String key;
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
}
