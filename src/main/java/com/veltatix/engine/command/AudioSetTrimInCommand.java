/*
 * Records a trim-in change on one audio clip for replay and revert. Both doIt and undo resolve the
 * clip from the tag through AudioCommand.getItByTag and hand a trimIn value to
 * AudioCommand.setTrimIn. doIt uses redoParam with a false save flag, and undo uses undoParam
 * together with its stored needSaveOperate flags. redoParam is not set by the constructor and must
 * be given through setRedoParam before doIt. A tag that matches no clip turns both calls into
 * no-ops.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamAudioClip;

import java.io.Serializable;

public class AudioSetTrimInCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AudioSetTrimInCommand(String tag, UndoParam undoParam) {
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
        // The false flag keeps replay in line with doIt in the other audio commands, which never
        // pass stored flags.
        AudioCommand.setTrimIn(meicamAudioClip, redoParam.trimIn, false);
    }

    @Override
    public void undo() {
        MeicamAudioClip meicamAudioClip = AudioCommand.getItByTag(tag);
        if (meicamAudioClip == null) {
            return;
        }
        // The stored flags are passed through unchanged. An UndoParam built with no extra booleans
        // forwards an empty array.
        AudioCommand.setTrimIn(meicamAudioClip, undoParam.trimIn, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        /**
         * Passed unchanged to AudioCommand.setTrimIn, which defines its unit.
         */
        private long trimIn;

        public RedoParam(long trimIn) {
            this.trimIn = trimIn;
        }

        public void setParam(long trimIn) {
            this.trimIn = trimIn;
        }

        public void setTrimIn(long trimIn) {
            this.trimIn = trimIn;
        }

        public long getTrimIn() {
            return trimIn;
        }
    }

    public static class UndoParam implements Serializable {
        private long trimIn;
        /**
         * Varargs storage: new UndoParam(500) keeps an empty array, and new UndoParam(500, false)
         * keeps {false}.
         */
        private boolean[] needSaveOperate;

        public UndoParam(long trimIn, boolean... needSaveOperate) {
            this.trimIn = trimIn;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(long trimIn, boolean... needSaveOperate) {
            this.trimIn = trimIn;
            this.needSaveOperate = needSaveOperate;
        }

        public void setTrimIn(long trimIn) {
            this.trimIn = trimIn;
        }

        public long getTrimIn() {
            return trimIn;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
