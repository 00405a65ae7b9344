/*
 * Records adding an audio filter to a clip as a step that can be redone and undone. The command
 * holds the clip's tag, not the clip object, and AudioCommand resolves that tag against the
 * current timeline on every run. doIt appends the filter id held in RedoParam again, and undo
 * removes the id held in UndoParam. The constructor leaves redoParam null, so setRedoParam must be
 * called before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamAudioClip;

import java.io.Serializable;

/**
 * 给音频添加滤镜
 */
public class AudioAppendAudioFxCommand implements Command, Serializable{
    /**
     * Clip tag in the AudioCommand.getTag form; for example, "audio1|3" means track 1, clip 3. It
     * is looked up again on each doIt and undo.
     */
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AudioAppendAudioFxCommand(String tag, UndoParam undoParam) {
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
        // When the lookup returns null, the step does nothing instead of failing.
        MeicamAudioClip it = AudioCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // Passing false stops the replayed append from being recorded as a new operation.
        AudioCommand.appendAudioFx(it, redoParam.fxId, false);
    }

    @Override
    public void undo() {
        MeicamAudioClip it = AudioCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // Unlike doIt, the save flag comes from the stored parameters. AudioCommand.appendAudioFx
        // records its undo values with a trailing array holding false, which has the same shape as
        // this field.
        AudioCommand.removeAudioFx(it, undoParam.fxId, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        // 增加的滤镜的id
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
