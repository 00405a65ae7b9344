/*
 * Records removing an audio filter from a clip as a step that can be redone and undone. The clip
 * is named by its tag and resolved through AudioCommand on each run. doIt removes the filter id in
 * RedoParam again, and undo appends the id in UndoParam back; AudioCommand.removeAudioFx stores
 * the same id for both. The constructor leaves redoParam null, so setRedoParam must come before
 * doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamAudioClip;

import java.io.Serializable;

/**
 * 移除音频的滤镜
 */
public class AudioRemoveAudioFxCommand implements Command, Serializable{
    /**
     * Clip tag such as "audio0|2" (track 0, clip 2). It is parsed again on each run, so it follows
     * whatever clip sits at that position.
     */
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AudioRemoveAudioFxCommand(String tag, UndoParam undoParam) {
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
        // A null lookup turns the step into a no-op.
        MeicamAudioClip it = AudioCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // False keeps the repeated removal from being recorded again.
        AudioCommand.removeAudioFx(it, redoParam.fxId, false);
    }

    @Override
    public void undo() {
        MeicamAudioClip it = AudioCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // The stored flag is used here, in contrast to the literal false in doIt. Re-appending
        // goes through AudioCommand.appendAudioFx, which returns null without recording if the
        // clip refuses the id.
        AudioCommand.appendAudioFx(it, undoParam.fxId, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        // 删除的滤镜的id
        private String fxId;

        public RedoParam(String fxId) {
            this.fxId = fxId;
        }

        public void setParam(String fxId) {
            this.fxId = fxId;
        }

        public void setFxId(String fxId) {
            this.fxId = fxId;
        }

        public String getFxId() {
            return this.fxId;
        }
    }

    public static class UndoParam implements Serializable {
        private String fxId;
        // 变长参数, 用来判断是否需要将此次操作保存到操作列表
        // needSaveOperate[0]: true为保存到操作列表
        //                     false不保存到操作列表
        private boolean[] needSaveOperate;

        public UndoParam(String fxId, boolean...needSaveOperate) {
            this.fxId = fxId;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String fxId, boolean...needSaveOperate) {
            this.fxId = fxId;
            this.needSaveOperate = needSaveOperate;
        }

        public void setFxId(String fxId) {
            this.fxId = fxId;
        }

        public String getFxId() {
            return this.fxId;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return this.needSaveOperate;
        }
    }
}
