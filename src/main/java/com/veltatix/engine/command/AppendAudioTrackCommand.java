/*
 * Records appending an audio track to a MeicamTimeline as a Serializable undoable Command. doIt
 * resolves the timeline by tag with TimelineCommand.getItByTag and appends a track without reading
 * any redo data. undo removes the track at UndoParam's index with its flag array. Both calls do
 * nothing when the tag does not resolve.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimeline;

import java.io.Serializable;

public class AppendAudioTrackCommand implements Command, Serializable {

    private String tag;
    private int index;
    /**
     * doIt never reads this, so it may stay null; RedoParam has no fields.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AppendAudioTrackCommand(String tag, UndoParam undoParam) {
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
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null) {
            return;
        }
        // No RedoParam values are read, so every replay makes the same call with the same fixed
        // false argument.
        TimelineCommand.appendAudioTrack(timeline, false);
    }

    @Override
    public void undo() {
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null) {
            return;
        }
        // Removes by the track index stored in UndoParam, which is set independently of the track
        // doIt appends.
        TimelineCommand.removeAudioTrack(timeline, undoParam.getTrackIndex(), undoParam.getNeedSaveData());
    }

    public static class RedoParam implements Serializable {

        /**
         * Takes no arguments and changes nothing, as RedoParam holds no state.
         */
        public void setParam() {
        }

    }

    /**
     * needSaveData is the varargs array as passed; new UndoParam(1) stores a zero-length array.
     */
    public static class UndoParam implements Serializable {

        private int trackIndex;
        private boolean[] needSaveData;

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
            return trackIndex;
        }

        public void setNeedSaveData(boolean[] needSaveData) {
            this.needSaveData = needSaveData;
        }

        public boolean[] getNeedSaveData() {
            return needSaveData;
        }

    }

}
