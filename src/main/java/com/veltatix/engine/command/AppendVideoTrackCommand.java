/*
 * Adds a video track to a timeline and removes it on undo. doIt resolves the timeline by tag and
 * calls TimelineCommand.appendVideoTrack. undo removes the track at the position stored in
 * UndoParam. RedoParam has no fields and doIt never reads it, so redo works even if setRedoParam
 * was never called.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimeline;

import java.io.Serializable;

public class AppendVideoTrackCommand implements Command, Serializable {

    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AppendVideoTrackCommand(String tag, UndoParam undoParam) {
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

    /**
     * Holds no data; setParam does nothing, since appending a track needs no arguments beyond the
     * timeline.
     */
    public static class RedoParam implements Serializable {
        public void setParam() {
        }
    }

    public static class UndoParam implements Serializable {
        /**
         * Position of the track that undo removes; the command never computes it, so the caller
         * must record where the appended track ended up.
         */
        private int index;
        /**
         * Save flags forwarded to removeVideoTrack; an empty array when the varargs are omitted.
         */
        private boolean[] needSaveData;

        public UndoParam(int index, boolean... needSaveData) {
            this.index = index;
            this.needSaveData = needSaveData;
        }

        public void setParam(int index, boolean... needSaveData) {
            this.index = index;
            this.needSaveData = needSaveData;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setNeedSaveData(boolean[] needSaveData) {
            this.needSaveData = needSaveData;
        }

        public boolean[] getNeedSaveData() {
            return needSaveData;
        }
    }

    @Override
    public void doIt() {
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null) {
            return;
        }
        // Only the timeline and a false flag are passed; the position of the new track is decided
        // inside appendVideoTrack.
        TimelineCommand.appendVideoTrack(timeline, false);
    }

    @Override
    public void undo() {
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null) {
            return;
        }
        // Undo removes by position alone, so if tracks were reordered after doIt a different track
        // is removed.
        TimelineCommand.removeVideoTrack(timeline, undoParam.index, undoParam.needSaveData);
    }
}
