/*
 * Adds a timeline effect track to a timeline found by tag, and undoes the edit by removing the
 * track at a stored index along with a flag array. Each doIt and undo resolves the timeline
 * through TimelineCommand.getItByTag and does nothing when it returns null. The undo data is given
 * to the constructor, and the redo data must be supplied through setRedoParam before doIt runs.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimeline;

import java.io.Serializable;

public class AddFxTrackCommand implements Command, Serializable {
    /**
     * Kept for the Command interface; not read by doIt or undo.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;
    private String tag;

    public AddFxTrackCommand(String tag, UndoParam undoParam){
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

    public void setUndoParam(UndoParam undoParam){
        this.undoParam = undoParam;
    }
    public UndoParam getUndoParam(){
        return undoParam;
    }
    @Override
    public void doIt() {
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null){
            return;
        }
        // Adds at redoParam.trackIndex with a fixed false; an unset redoParam throws
        // NullPointerException here.
        TimelineCommand.addTimelineFxTrack(timeline ,redoParam.trackIndex, false);
    }

    @Override
    public void undo() {
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null){
            return;
        }
        // Uses undoParam's own trackIndex, which is never synced with redoParam. RedoParam(0) with
        // UndoParam(3) passes 0 on redo and 3 on undo.
        TimelineCommand.removeTimelineFxTrack(timeline ,undoParam.trackIndex ,undoParam.needSaveData);
    }

    public static class RedoParam implements Serializable {

        private int trackIndex;

        public RedoParam(int trackIndex){
            this.trackIndex = trackIndex;
        }

        public void setParam(int trackIndex){
            this.trackIndex = trackIndex;
        }

        public void setTrackIndex(int trackIndex){
            this.trackIndex = trackIndex;
        }

        public int getTrackIndex(){
            return trackIndex;
        }

    }
    public static class UndoParam implements Serializable {

        private int trackIndex;
        private boolean[] needSaveData;

        /**
         * Calling with only an index stores an empty flag array rather than null; an explicit
         * array is held by reference, not copied.
         */
        public UndoParam(int trackIndex, boolean... needSaveData){
            this.trackIndex = trackIndex;
            this.needSaveData = needSaveData;
        }

        public void setParam(int trackIndex, boolean... needSaveData){
            this.trackIndex = trackIndex;
            this.needSaveData = needSaveData;
        }

        public void setTrackIndex(int trackIndex){
            this.trackIndex = trackIndex;
        }

        public int getTrackIndex(){
            return trackIndex;
        }

        public void setNeedSaveData(boolean[] needSaveData){
            this.needSaveData = needSaveData;
        }

        public boolean[] getNeedSaveData(){
            return needSaveData;
        }

    }
}
