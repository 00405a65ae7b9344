/*
 * Records appending an audio effect to a MeicamVideoClip as a Serializable undoable Command. doIt
 * finds the clip by tag through VideoClipCommand.getItByTag and appends the effect named by
 * RedoParam's id. undo removes an effect by position, using UndoParam's index and flag array. Both
 * return early when the tag does not resolve.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

public class AppendAudioFxCommand implements Command, Serializable {

    private String tag;
    /**
     * Command's own position from the Command interface; separate from UndoParam.index, which
     * selects the effect to remove.
     */
    private int index;
    /**
     * The constructor leaves this null, so setRedoParam must run before doIt.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AppendAudioFxCommand(String tag, UndoParam undoParam) {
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
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Appends by effect id with a literal false as the last argument.
        VideoClipCommand.appendAudioFx(videoClip, redoParam.getFxId(), false);
    }

    @Override
    public void undo() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Removal goes by the index recorded in UndoParam, not by the effect id used in doIt.
        VideoClipCommand.removeAudioFx(videoClip, undoParam.getIndex(), undoParam.getNeedSaveOperate());
    }

    public static class RedoParam implements Serializable {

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
            return fxId;
        }

    }

    /**
     * The varargs flags are stored as the passed array; a call with no flags yields a zero-length
     * array.
     */
    public static class UndoParam implements Serializable {

        private int index;
        private boolean[] needSaveOperate;

        public UndoParam(int index, boolean... needSaveOperate) {
            this.index = index;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(int index, boolean... needSaveOperate) {
            this.index = index;
            this.needSaveOperate = needSaveOperate;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

    }

}
