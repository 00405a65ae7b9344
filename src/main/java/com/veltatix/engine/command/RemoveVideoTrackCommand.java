/*
 * Removes the video track at a given index from a timeline and inserts a track at a stored index
 * on undo. The timeline is looked up from the tag through TimelineCommand.getItByTag each time,
 * and a null lookup makes the call a no-op. doIt calls removeVideoTrack with RedoParam's track
 * index and false. Undo calls insertVideoTrack with UndoParam's index and flags. setRedoParam must
 * precede doIt because the constructor leaves redoParam null.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimeline;

import java.io.Serializable;

/**
 * 从时间线中移除轨道
 */
public class RemoveVideoTrackCommand implements Command, Serializable {
    /**
     * Key resolved to a MeicamTimeline through TimelineCommand.getItByTag on every call.
     */
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public RemoveVideoTrackCommand(String tag, UndoParam undoParam) {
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
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null) {
            return;
        }
        TimelineCommand.removeVideoTrack(timeline, redoParam.trackIndex, false);
    }

    @Override
    public void undo() {
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null) {
            return;
        }
        // UndoParam holds only a position and flags, so this command carries none of the removed
        // track's content back into insertVideoTrack.
        TimelineCommand.insertVideoTrack(timeline, undoParam.trackIndex, undoParam.needSaveData);
    }

    /**
     * Position of the track to delete, read as is by doIt; this class does no range check on it.
     */
    public static class RedoParam implements Serializable {
        private int trackIndex;

        public RedoParam(int trackIndex) {
            this.trackIndex = trackIndex;
        }

        public void setParam(int trackIndex) {
            this.trackIndex = trackIndex;
        }

        public void setTrackIndex(int trackIndex) {
            this.trackIndex = trackIndex;
        }

        public int getTrackIndex() {
            return this.trackIndex;
        }
    }

    public static class UndoParam implements Serializable {
        private int trackIndex;
        private boolean[] needSaveData;

        /**
         * Omitting the booleans leaves needSaveData as an empty array, not null, which
         * insertVideoTrack then receives.
         */
        public UndoParam(int trackIndex, boolean... needSaveData) {
            this.trackIndex = trackIndex;
            this.needSaveData = needSaveData;
        }

        public void setParam(int trackIndex, boolean... needSaveData) {
            this.trackIndex = trackIndex;
            this.needSaveData = needSaveData;
        }

        public void setTrackIndex(int trackIndex) {
            this.trackIndex = trackIndex;
        }

        public int getTrackIndex() {
            return this.trackIndex;
        }

        public void setNeedSaveData(boolean[] needSaveData) {
            this.needSaveData = needSaveData;
        }

        public boolean[] getNeedSaveData() {
            return this.needSaveData;
        }
    }
}
