/*
 * Removes one video effect clip from a timeline effect track and puts a clip back on undo. Both
 * doIt and undo first look up the track through TimelineVideoFxTrackCommand.getItByTag using the
 * stored tag. doIt then removes the clip at the in point held in RedoParam, while undo re-adds the
 * clip object held in UndoParam. The constructor sets only the tag and UndoParam, so setRedoParam
 * must be called before doIt runs.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxTrack;

import java.io.Serializable;

/**
 * 删除时间线特效
 */
public class RemoveTimelineVideoClipFxCommand implements Command, Serializable {
    /**
     * Key handed to TimelineVideoFxTrackCommand.getItByTag; the track is resolved from it on every
     * doIt and undo rather than kept as a reference.
     */
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public RemoveTimelineVideoClipFxCommand(String tag, UndoParam undoParam) {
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
        // A tag that no longer resolves makes doIt return without changing anything, and undo
        // below behaves the same way.
        if (fxTrack == null) {
            return;
        }
        // A fresh one-element array holding false is passed on each redo, whatever flags UndoParam
        // carries, so the undo flags play no part in the removal.
        boolean[] needSaveOperate = new boolean[1];
        needSaveOperate[0] = false;
        TimelineVideoFxTrackCommand.removeClip(fxTrack, redoParam.inPoint, needSaveOperate);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxTrack fxTrack = TimelineVideoFxTrackCommand.getItByTag(tag);
        if (fxTrack == null) {
            return;
        }
        TimelineVideoFxTrackCommand.addFxClip(fxTrack, undoParam.videoFxClip, undoParam.needSaveOperate);
    }

    /**
     * Identifies the clip to remove by its in point on the track: removeClip receives only this
     * long value, not a clip object.
     */
    public static class RedoParam implements Serializable {
        private long inPoint;

        public RedoParam(long inPoint) {
            this.inPoint = inPoint;
        }

        public void setParam(long inPoint) {
            this.inPoint = inPoint;
        }

        public void setInPoint(long inPoint) {
            this.inPoint = inPoint;
        }

        public long getInPoint() {
            return this.inPoint;
        }
    }

    public static class UndoParam implements Serializable {
        private MeicamTimelineVideoFxClip videoFxClip;
        private boolean[] needSaveOperate;

        /**
         * Called with no trailing booleans, the varargs parameter yields an empty array rather
         * than null, and that array reaches addFxClip unchanged on undo.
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
