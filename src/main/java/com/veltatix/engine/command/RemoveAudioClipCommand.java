/*
 * Records the removal of an audio clip from an audio track so the removal can be replayed and
 * reversed. doIt resolves the track by tag and removes the clip at the index, with the keep-space
 * flag held in RedoParam, passing false as its last argument. undo resolves the same track and
 * adds the saved clip back at its recorded in-point and trim range from UndoParam. The constructor
 * takes only the undo state, so redo state has to be supplied through setRedoParam before doIt
 * runs. When no track is found for the tag, either call returns without doing anything.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamAudioClip;
import com.veltatix.engine.bean.MeicamAudioTrack;

import java.io.Serializable;

public class RemoveAudioClipCommand implements Command, Serializable {
    private String tag;
    private UndoParam undoParam;
    /**
     * Position slot required by the Command interface; separate from the clip index kept in
     * RedoParam.
     */
    private int index;
    private RedoParam redoParam;

    public RemoveAudioClipCommand(String tag, UndoParam undoParam) {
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
        // The track is resolved by tag at call time, so the command does not keep the track object
        // alive between runs.
        MeicamAudioTrack holder = AudioTrackCommand.getItByTag(tag);
        if (holder == null) {
            return;
        }
        // Reads redoParam directly, so setRedoParam must have been called first; keepSpace is
        // forwarded unchanged to the track removal.
        AudioTrackCommand.removeAudioClip(holder, redoParam.index, redoParam.keepSpace, false);
    }

    @Override
    public void undo() {
        MeicamAudioTrack holder = AudioTrackCommand.getItByTag(tag);
        if (holder == null) {
            return;
        }
        // Reinsertion is placed by the saved in-point and trim values, not by the redo index. For
        // example, a clip saved with inPoint 2000000, trimIn 0 and trimOut 1000000 is added back
        // at 2000000 with that same trim.
        AudioTrackCommand.addAudioClip(holder, undoParam.audioClip, undoParam.inPoint, undoParam.trimIn, undoParam.trimOut, undoParam.needSaveOperate);
    }
    /**
     * Snapshot of the removed clip: the clip object, where it sat on the timeline, and the trim
     * range used to rebuild it on undo.
     */
    public static class UndoParam implements Serializable {
        private MeicamAudioClip audioClip;
        private long inPoint;
        private long trimIn;
        private long trimOut;
        private boolean[] needSaveOperate;

        /**
         * The varargs flags become the stored array directly, and a call with no flags leaves an
         * empty array.
         */
        public UndoParam(MeicamAudioClip audioClip, long inPoint, long trimIn, long trimOut, boolean... needSaveOperate){
            this.audioClip = audioClip;
            this.inPoint = inPoint;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
            this.needSaveOperate = needSaveOperate;
        }
        public void setParam(MeicamAudioClip audioClip, long inPoint, long trimIn, long trimOut, boolean... needSaveOperate){
            this.audioClip = audioClip;
            this.inPoint = inPoint;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
            this.needSaveOperate = needSaveOperate;

        }

        public void setAudioClip(MeicamAudioClip audioClip) {
            this.audioClip = audioClip;
        }

        public MeicamAudioClip getAudioClip() {
            return this.audioClip;
        }

        public void setInPoint(long inPoint) {
            this.inPoint = inPoint;
        }

        public long getInPoint() {
            return this.inPoint;
        }

        public void setTrimIn(long trimIn) {
            this.trimIn = trimIn;
        }

        public long getTrimIn() {
            return this.trimIn;
        }

        public void setTrimOut(long trimOut) {
            this.trimOut = trimOut;
        }

        public long getTrimOut() {
            return this.trimOut;
        }
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return this.needSaveOperate;
        }
    }
    /**
     * Arguments for replaying the removal: which clip position to remove and whether the track
     * keeps the freed space.
     */
    public static class RedoParam implements Serializable {
        private int index;
        private boolean keepSpace;

        public RedoParam(int index, boolean keepSpace ){
            this.index = index;
            this.keepSpace = keepSpace;
        }
        public void setParam( int index, boolean keepSpace ){
            this.index = index;
            this.keepSpace = keepSpace;

        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return this.index;
        }

        public void setKeepSpace(boolean keepSpace) {
            this.keepSpace = keepSpace;
        }

        public boolean getKeepSpace() {
            return this.keepSpace;
        }
    }
}
