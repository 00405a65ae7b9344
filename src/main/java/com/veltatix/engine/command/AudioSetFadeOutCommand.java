/*
 * Records a change of a clip's fade-out duration for redo and undo. RedoParam holds the new length
 * and UndoParam the earlier one, and both are applied through AudioCommand.setFadeOutDuration
 * after the clip tag is resolved again. The constructor does not set redoParam, so setRedoParam is
 * needed before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamAudioClip;

import java.io.Serializable;

/**
 * 设置音频的渐隐时长
 */
public class AudioSetFadeOutCommand implements Command, Serializable{
    /**
     * Clip tag of the form "audio" + track index + "|" + clip index, parsed by
     * AudioCommand.getItByTag on every run.
     */
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AudioSetFadeOutCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    public void setTag(String tag) {
        this.tag = tag;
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
        return this.index;
    }

    public void setRedoParam(RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    public RedoParam getRedoParam() {
        return this.redoParam;
    }

    public void setUndoParam(UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    public UndoParam getUndoParam() {
        return this.undoParam;
    }

    @Override
    public void doIt() {
        // A tag that no longer resolves to a clip leaves the step without effect.
        MeicamAudioClip it = AudioCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // With false, the redo changes the clip but adds no entry to the operation list.
        AudioCommand.setFadeOutDuration(it, redoParam.duration, false);
    }

    @Override
    public void undo() {
        MeicamAudioClip it = AudioCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // Uses the stored flag instead of false. AudioCommand.setFadeOutDuration records it with
        // the earlier duration and an array holding false.
        AudioCommand.setFadeOutDuration(it, undoParam.duration, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        // 渐隐时长
        private long duration;

        public RedoParam(long duration) {
            this.duration = duration;
        }

        public void setParam(long duration) {
            this.duration = duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getDuration() {
            return this.duration;
        }
    }

    public static class UndoParam implements Serializable {
        /**
         * Fade-out length taken from the clip just before the change was applied.
         */
        private long duration;
        // 变长参数, 用来判断是否需要将此次操作保存到操作列表
        // needSaveOperate[0]: true为保存到操作列表
        //                     false不保存到操作列表
        private boolean[] needSaveOperate;

        public UndoParam(long duration, boolean...needSaveOperate) {
            this.duration = duration;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(long duration, boolean...needSaveOperate) {
            this.duration = duration;
            this.needSaveOperate = needSaveOperate;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getDuration() {
            return this.duration;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return this.needSaveOperate;
        }
    }
}
