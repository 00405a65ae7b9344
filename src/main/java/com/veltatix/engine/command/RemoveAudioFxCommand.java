/*
 * Records the removal of an audio effect from a video clip so it can be replayed and reversed.
 * doIt resolves the clip by tag and removes the audio effect at the index held in RedoParam,
 * passing false as its last argument. undo resolves the same clip and appends an effect with the
 * saved id and flags. The undo path passes only an id, not the index used by doIt. Both calls
 * return early when the tag finds no clip.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

public class RemoveAudioFxCommand implements Command, Serializable {
    private String tag;
    private UndoParam undoParam;
    /**
     * Position slot required by the Command interface, unrelated to the effect index in RedoParam.
     */
    private int index;
    private RedoParam redoParam;

    public RemoveAudioFxCommand(String tag, UndoParam undoParam) {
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
        // The clip is looked up by tag at run time; a null result means the clip is gone, and the
        // command then has no effect.
        MeicamVideoClip holder = VideoClipCommand.getItByTag(tag);
        if (holder == null) {
            return;
        }
        // Depends on setRedoParam having been called, because redoParam is read without a null
        // check.
        VideoClipCommand.removeAudioFx(holder, redoParam.index, false);
    }

    @Override
    public void undo() {
        MeicamVideoClip holder = VideoClipCommand.getItByTag(tag);
        if (holder == null) {
            return;
        }
        // Reversal goes through an append call that takes the effect id, so the effect is
        // recreated from its id rather than reinserted at a stored position.
        VideoClipCommand.appendAudioFx(holder, undoParam.fxId, undoParam.needSaveOperate);
    }
    /**
     * Undo state: the id used to recreate the effect and the flag array forwarded unchanged to the
     * append call.
     */
    public static class UndoParam implements Serializable {
        private String fxId;
        private boolean[] needSaveOperate;

        public UndoParam(String fxId, boolean... needSaveOperate){
            this.fxId = fxId;
            this.needSaveOperate = needSaveOperate;
        }
        public void setParam(String fxId, boolean... needSaveOperate){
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
    /**
     * Redo state: the position of the audio effect on the clip that doIt removes.
     */
    public static class RedoParam implements Serializable {
        private int index;

        public RedoParam(int index ){
            this.index = index;
        }
        public void setParam( int index ){
            this.index = index;

        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return this.index;
        }
    }
}
