/*
 * Undoable command that sets one boolean parameter on a video effect. VideoFxCommand.setBooleanVal
 * creates it with the effect's tag and the old value, then fills in the redo state. doIt and undo
 * find the effect again from the tag through getItByTag and write through setBooleanVal: doIt
 * passes false, and undo passes the stored flag, which setBooleanVal builds as false. Both return
 * without doing anything when the effect can no longer be found.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

/**
 * 设置滤镜Boolean类型参数操作命令
 */
public class VideoFxSetBooleanValCommand implements Command, Serializable {

    /**
     * Set and read through the Command interface; neither doIt nor undo uses it.
     */
    private int index;
    /**
     * Identity string from VideoFxCommand.getTag; the effect is looked up again from it on each
     * doIt and undo instead of being held directly.
     */
    private String tag;
    private UndoParam undoParam;
    /**
     * Null after construction until VideoFxCommand sets it; doIt reads its fields directly, so it
     * must be set before doIt runs.
     */
    private RedoParam redoParam;


    public void setTag(String stringTag) {
        this.tag = stringTag;
    }

    public String getTag() {
        return this.tag;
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

    public VideoFxSetBooleanValCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // Passing false keeps the redo from registering a new command for this same change.
        VideoFxCommand.setBooleanVal(videoFx, redoParam.key, redoParam.value, false);
    }

    @Override
    public void undo() {
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        VideoFxCommand.setBooleanVal(videoFx, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class UndoParam implements Serializable {
        private String key;
        private boolean value;
        /**
         * Passed on as the varargs flag of setBooleanVal during undo; setBooleanVal builds this
         * command with {false}.
         */
        private boolean[] needSaveOperate;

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
            return this.key;
        }

        public void setValue(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return this.value;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return this.needSaveOperate;
        }
    }

    /**
     * Holds the newest value; VideoFxCommand overwrites its key and value on each repeated edit
     * instead of creating a new RedoParam.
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
            return this.key;
        }

        public void setValue(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return this.value;
        }
    }
}
