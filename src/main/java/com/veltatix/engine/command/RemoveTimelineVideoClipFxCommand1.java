/*
 * Removes a given video effect clip object from a timeline effect track and adds a stored clip
 * back on undo. Each call resolves the track from the tag through
 * TimelineVideoFxTrackCommand.getItByTag and does nothing if that returns null. doIt hands
 * RedoParam's clip to removeClip, and undo hands UndoParam's clip and flag array to addFxClip.
 * Since the constructor does not fill redoParam, setRedoParam has to be called before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxTrack;

import java.io.Serializable;

public class RemoveTimelineVideoClipFxCommand1 implements Command, Serializable {
    /**
     * Key handed to TimelineVideoFxTrackCommand.getItByTag on every doIt and undo; the track
     * itself is never stored on the command.
     */
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public RemoveTimelineVideoClipFxCommand1(String tag, UndoParam undoParam) {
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

    public void setRedoParam(RedoParam param) {
        this.redoParam = param;
    }

    public RedoParam getRedoParam() {
        return this.redoParam;
    }

    public void setUndoParam(UndoParam param) {
        this.undoParam = param;
    }

    public UndoParam getUndoParam() {
        return this.undoParam;
    }

    @Override
    public void doIt() {
        MeicamTimelineVideoFxTrack fxTrack = TimelineVideoFxTrackCommand.getItByTag(tag);
        if (fxTrack == null) {
            return;
        }
        // The removal gets its own one-element array holding false on every call; the flag array
        // kept in UndoParam is used only by undo.
        boolean[] needSaveOperate = new boolean[1];
        needSaveOperate[0] = false;
        TimelineVideoFxTrackCommand.removeClip(fxTrack, redoParam.fxClip, needSaveOperate);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxTrack fxTrack = TimelineVideoFxTrackCommand.getItByTag(tag);
        if (fxTrack == null) {
            return;
        }
        // Undo re-adds undoParam.videoFxClip, which is set independently of redoParam.fxClip, so
        // the clip put back is whichever object the caller stored in UndoParam.
        TimelineVideoFxTrackCommand.addFxClip(fxTrack, undoParam.videoFxClip, undoParam.needSaveOperate);
    }

    /**
     * Carries the clip object itself, so removeClip is handed a reference rather than a position
     * on the track.
     */
    public static class RedoParam implements Serializable {
        private MeicamTimelineVideoFxClip fxClip;

        public RedoParam(MeicamTimelineVideoFxClip fxClip) {
            this.fxClip = fxClip;
        }

        public void setParam(MeicamTimelineVideoFxClip fxClip) {
            this.fxClip = fxClip;
        }

        public void setFxClip(MeicamTimelineVideoFxClip fxClip) {
            this.fxClip = fxClip;
        }

        public MeicamTimelineVideoFxClip getFxClip() {
            return this.fxClip;
        }
    }

    /**
     * Serializing the command also serializes this object's clip and flag array, so
     * MeicamTimelineVideoFxClip must itself be serializable for that to succeed.
     */
    public static class UndoParam implements Serializable {
        private MeicamTimelineVideoFxClip videoFxClip;
        private boolean[] needSaveOperate;

        /**
         * With no booleans passed, needSaveOperate becomes an empty array, not null, and undo
         * forwards it as is.
         */
        public UndoParam(MeicamTimelineVideoFxClip videoFxClip, boolean... needSaveOperate) {
            this.videoFxClip = videoFxClip;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(MeicamTimelineVideoFxClip videoFxClip, boolean... needSaveOperate) {
            this.videoFxClip = videoFxClip;
            this.needSaveOperate = needSaveOperate;
        }

        public void setVideoFxClip(MeicamTimelineVideoFxClip clip) {
            this.videoFxClip = clip;
        }

        public MeicamTimelineVideoFxClip getVideoFxClip() {
            return this.videoFxClip;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return this.needSaveOperate;
        }
    }
}
