/*
 * Wraps adding an audio clip, given by file path, to an audio track as an undoable command. doIt
 * passes the RedoParam's path, inPoint, trimIn and trimOut to AudioTrackCommand.addAudioClip. undo
 * removes the clip at the UndoParam index through AudioTrackCommand.removeAudioClip and passes on
 * the keepSpace and needSaveOperate flags unchanged. The track is looked up by tag on every call,
 * and a null lookup turns either direction into a no-op. Only the undo data comes through the
 * constructor, so setRedoParam must be called before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamAudioTrack;

import java.io.Serializable;

public class AddAudioClipCommand implements Command, Serializable {
    /**
     * Lookup key for the target audio track, resolved again on each call.
     */
    private String tag;
    /**
     * Slot assigned through the Command interface. It is separate from UndoParam.index, which
     * picks the clip to remove.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AddAudioClipCommand(String tag, UndoParam undoParam) {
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
        // The times go to the track unchanged, and nothing here checks that trimIn lies below
        // trimOut. The last argument is always false, while undo passes on whatever flags the
        // caller stored.
        AudioTrackCommand.addAudioClip(audioTrack, redoParam.audioPath, redoParam.inPoint, redoParam.trimIn, redoParam.trimOut, false);
    }

    @Override
    public void undo() {
        MeicamAudioTrack audioTrack = AudioTrackCommand.getItByTag(tag);
        if (audioTrack == null) return;
        // The clip is named only by its int position on the track, so the index must match where
        // the added clip sits when undo runs.
        AudioTrackCommand.removeAudioClip(audioTrack, undoParam.index, undoParam.keepSpace, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private String audioPath;
        private long inPoint;
        private long trimIn;
        private long trimOut;

        public RedoParam(String audioPath, long inPoint, long trimIn, long trimOut) {
            this.audioPath = audioPath;
            this.inPoint = inPoint;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
        }

        /**
         * Sets path and all three times in one call, so a reused RedoParam never mixes old and new
         * values.
         */
        public void setParam(String audioPath, long inPoint, long trimIn, long trimOut) {
            this.audioPath = audioPath;
            this.inPoint = inPoint;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
        }

        public void setAudioPath(String audioPath) {
            this.audioPath = audioPath;
        }

        public String getAudioPath() {
            return audioPath;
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
         * If the call has no trailing booleans, Java passes an empty needSaveOperate array, not
         * null.
         */
        public UndoParam(int index, boolean keepSpace, boolean ... needSaveOperate) {
            this.index = index;
            this.keepSpace = keepSpace;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Same varargs rule as the constructor: with no trailing booleans, the stored array is
         * empty.
         */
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
