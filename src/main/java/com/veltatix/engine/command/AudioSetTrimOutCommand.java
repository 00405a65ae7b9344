/*
 * Records a trim-out change on one audio clip so it can be replayed and reverted. The tag is
 * resolved to a clip through AudioCommand.getItByTag each time, and the trimOut value then goes to
 * AudioCommand.setTrimOut. doIt takes the value from redoParam and passes a false save flag. undo
 * takes the value from undoParam and forwards its needSaveOperate array. Only undoParam comes from
 * the constructor, so setRedoParam must run before doIt. If the tag resolves to nothing, neither
 * call changes the clip.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamAudioClip;

import java.io.Serializable;

public class AudioSetTrimOutCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AudioSetTrimOutCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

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
        MeicamAudioClip meicamAudioClip = AudioCommand.getItByTag(tag);
        if (meicamAudioClip == null) {
            return;
        }
        // Replay passes false for the save flag instead of reusing any stored flags.
        AudioCommand.setTrimOut(meicamAudioClip, redoParam.trimOut, false);
    }

    @Override
    public void undo() {
        MeicamAudioClip meicamAudioClip = AudioCommand.getItByTag(tag);
        if (meicamAudioClip == null) {
            return;
        }
        // The undo path hands over the caller's stored flags, so whether this revert is recorded
        // depends on how UndoParam was built.
        AudioCommand.setTrimOut(meicamAudioClip, undoParam.trimOut, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        /**
         * Forwarded unchanged to AudioCommand.setTrimOut, where its unit is decided.
         */
        private long trimOut;

        public RedoParam(long trimOut) {
            this.trimOut = trimOut;
        }

        public void setParam(long trimOut) {
            this.trimOut = trimOut;
        }

        public void setTrimOut(long trimOut) {
            this.trimOut = trimOut;
        }

        public long getTrimOut() {
            return trimOut;
        }
    }

    public static class UndoParam implements Serializable {
        private long trimOut;
        /**
         * Comes from varargs. Calling the constructor with only a trimOut value leaves an empty
         * array, not null.
         */
        private boolean[] needSaveOperate;

        public UndoParam(long trimOut, boolean... needSaveOperate) {
            this.trimOut = trimOut;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(long trimOut, boolean... needSaveOperate) {
            this.trimOut = trimOut;
            this.needSaveOperate = needSaveOperate;
        }

        public void setTrimOut(long trimOut) {
            this.trimOut = trimOut;
        }

        public long getTrimOut() {
            return trimOut;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
