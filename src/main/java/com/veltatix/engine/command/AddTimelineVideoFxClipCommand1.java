/*
 * Adds a timeline effect clip as an undoable command whose redo data is a ready
 * MeicamTimelineVideoFxClip object instead of separate values. doIt resolves the track by tag and
 * passes that clip to TimelineVideoFxTrackCommand.addFxClip with a literal false. undo removes by
 * the in-point and flags from UndoParam. Both steps do nothing when the tag no longer resolves to
 * a track.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxTrack;

import java.io.Serializable;

public class AddTimelineVideoFxClipCommand1 implements Command, Serializable {

    private String tag;
    private int index;
    /**
     * Must be set through setRedoParam before doIt; the constructor leaves it null.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AddTimelineVideoFxClipCommand1(String tag, UndoParam undoParam) {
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
        MeicamTimelineVideoFxTrack videoFxTrack = TimelineVideoFxTrackCommand.getItByTag(tag);
        if (videoFxTrack == null) {
            return;
        }
        // The clip is handed over as the stored reference, so any edits made to that object after
        // the command was built are what doIt replays.
        TimelineVideoFxTrackCommand.addFxClip(videoFxTrack, redoParam.getVideoFxClip(), false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxTrack videoFxTrack = TimelineVideoFxTrackCommand.getItByTag(tag);
        if (videoFxTrack == null) {
            return;
        }
        // Undo uses only UndoParam, so it works even if redoParam was never set.
        TimelineVideoFxTrackCommand.removeClip(videoFxTrack, undoParam.getInPoint(), undoParam.getNeedSaveOperate());
    }

    /**
     * Wraps a single clip reference; setParam and setVideoFxClip perform the same assignment.
     */
    public static class RedoParam implements Serializable {

        private MeicamTimelineVideoFxClip videoFxClip;

        public RedoParam(MeicamTimelineVideoFxClip videoFxClip) {
            this.videoFxClip = videoFxClip;
        }

        public void setParam(MeicamTimelineVideoFxClip videoFxClip) {
            this.videoFxClip = videoFxClip;
        }

        public void setVideoFxClip(MeicamTimelineVideoFxClip videoFxClip) {
            this.videoFxClip = videoFxClip;
        }

        public MeicamTimelineVideoFxClip getVideoFxClip() {
            return videoFxClip;
        }

    }

    /**
     * An empty varargs call leaves needSaveOperate as a zero-length array, not null; it becomes
     * null only if setNeedSaveOperate is given null.
     */
    public static class UndoParam implements Serializable {

        private long inPoint;
        private boolean[] needSaveOperate;

        public UndoParam(long inPoint, boolean... needSaveOperate) {
            this.inPoint = inPoint;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(long inPoint, boolean... needSaveOperate) {
            this.inPoint = inPoint;
            this.needSaveOperate = needSaveOperate;
        }

        public void setInPoint(long inPoint) {
            this.inPoint = inPoint;
        }

        public long getInPoint() {
            return inPoint;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

    }

}
