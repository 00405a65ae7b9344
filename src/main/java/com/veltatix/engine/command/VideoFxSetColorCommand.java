/*
 * Undoable command that sets one color parameter, given as a string, on a video effect.
 * VideoFxCommand.setColorVal creates it with the effect's tag and the previous color, registers it
 * under the tag plus key plus "color", and fills in the redo state afterwards. doIt and undo find
 * the effect again from the tag through getItByTag and write through setColorVal: doIt passes
 * false and undo passes the stored flag, so the replay does not record again. Both return without
 * doing anything when the effect can no longer be found.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

/**
 * 设置滤镜Color类型参数操作命令
 */
public class VideoFxSetColorCommand implements Command, Serializable {
    /**
     * Set and read through the Command interface; neither doIt nor undo uses it.
     */
    private int index;
    /**
     * Identity string from VideoFxCommand.getTag, parsed again on each doIt and undo to find the
     * effect.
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

    public VideoFxSetColorCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }
    /**
     * 执行 参数设置操作
     */
    @Override
    public void doIt() {
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // Passing false writes the redo color without registering a new command for this same
        // change.
        VideoFxCommand.setColorVal(videoFx, redoParam.key, redoParam.value, false);

    }

    /**
     * 撤销 参数设置操作
     */
    @Override
    public void undo() {
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // The stored flag is the {false} array that setColorVal builds, so undo writes the old
        // color without recording.
        VideoFxCommand.setColorVal(videoFx, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class UndoParam implements Serializable {
        private String key;
        /**
         * The color string as the getter returned it before the first edit; repeated edits do not
         * change it.
         */
        private String value;
        /**
         * Passed on as the varargs flag of setColorVal during undo.
         */
        private boolean[] needSaveOperate;

        public UndoParam(String key, String value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, String value, boolean... needSaveOperate) {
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

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return this.needSaveOperate;
        }
    }

    public static class RedoParam implements Serializable {
        private String key;
        /**
         * The latest color set; VideoFxCommand overwrites it on each repeated edit under the same
         * key.
         */
        private String value;

        public RedoParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public void setParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return this.key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
}
