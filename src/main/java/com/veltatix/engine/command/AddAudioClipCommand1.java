/*
 * Adds an existing MeicamAudioClip object to an audio track as an undoable command. The sibling
 * command that takes a file path works the same way. doIt hands the stored clip with its inPoint,
 * trimIn and trimOut to AudioTrackCommand.addAudioClip. undo removes the clip at the UndoParam
 * index, passing on keepSpace and needSaveOperate. The track is looked up again by tag on every
 * call, and a null result makes either call return without effect. The RedoParam is not set by the
 * constructor and must be supplied before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamAudioClip;
import com.veltatix.engine.bean.MeicamAudioTrack;

import java.io.Serializable;

public class AddAudioClipCommand1 implements Command, Serializable {
    /**
     * Lookup key for the audio track, resolved on each doIt and undo.
     */
    private String tag;
    /**
     * Command-interface position; never used by doIt or undo.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AddAudioClipCommand1(String tag, UndoParam undoParam) {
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
        MeicamAudioTrack audioTrack = AudioTrackCommand.getItByTag(tag);
        if (audioTrack == null) return;
        // Passes the same clip object held in the RedoParam, along with its times. The last
        // argument is always false.
        AudioTrackCommand.addAudioClip(audioTrack, redoParam.audioClip, redoParam.inPoint, redoParam.trimIn, redoParam.trimOut, false);
    }

    @Override
    public void undo() {
        MeicamAudioTrack audioTrack = AudioTrackCommand.getItByTag(tag);
        if (audioTrack == null) return;
        // Removes by position only, so UndoParam.index must still point at the added clip when
        // undo runs.
        AudioTrackCommand.removeAudioClip(audioTrack, undoParam.index, undoParam.keepSpace, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        /**
         * Holds a reference to the clip object, not a copy. Changes made to that object after the
         * RedoParam is built are what doIt later passes on.
         */
        private MeicamAudioClip audioClip;
        private long inPoint;
        private long trimIn;
        private long trimOut;

        public RedoParam(MeicamAudioClip audioClip, long inPoint, long trimIn, long trimOut) {
            this.audioClip = audioClip;
            this.inPoint = inPoint;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
        }

        /**
         * Sets the clip and all three times together, so one RedoParam can be reused for another
         * clip.
         */
        public void setParam(MeicamAudioClip audioClip, long inPoint, long trimIn, long trimOut) {
            this.audioClip = audioClip;
            this.inPoint = inPoint;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
        }

        public void setAudioClip(MeicamAudioClip audioClip) {
            this.audioClip = audioClip;
        }

        public MeicamAudioClip getAudioClip() {
            return audioClip;
        }

        public void setInPoint(long inPoint) {
            this.inPoint = inPoint;
        }

        public long getInPoint() {
            return inPoint;
        }

        public void setTrimIn(long trimIn) {
            this.trimIn = trimIn;
        }

        public long getTrimIn() {
            return trimIn;
        }

        public void setTrimOut(long trimOut) {
            this.trimOut = trimOut;
        }

        public long getTrimOut() {
            return trimOut;
        }
    }

    public static class UndoParam implements Serializable {
        private int index;
        private boolean keepSpace;
        private boolean[] needSaveOperate;

        /**
         * With no trailing booleans, Java stores an empty needSaveOperate array rather than null.
         */
        public UndoParam(int index, boolean keepSpace, boolean ... needSaveOperate) {
            this.index = index;
            this.keepSpace = keepSpace;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(int index, boolean keepSpace, boolean ... needSaveOperate) {
            this.index = index;
            this.keepSpace = keepSpace;
            this.needSaveOperate = needSaveOperate;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setKeepSpace(boolean keepSpace) {
            this.keepSpace = keepSpace;
        }

        public boolean getKeepSpace() {
            return keepSpace;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
