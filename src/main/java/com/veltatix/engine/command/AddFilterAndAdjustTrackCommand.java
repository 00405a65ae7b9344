/*
 * Adds a filter-and-adjust track to a timeline found by tag, at the index in the redo data, and
 * undoes the edit by removing the track at the index in the undo data. Both operations resolve the
 * timeline through TimelineCommand.getItByTag on each call and return silently when none matches.
 * The undo data comes from the constructor, so setRedoParam has to be called before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimeline;

import java.io.Serializable;

public class AddFilterAndAdjustTrackCommand implements Command, Serializable {
    /**
     * Kept for the Command interface; neither doIt nor undo reads it.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;
    private String tag;

    public AddFilterAndAdjustTrackCommand(String tag, UndoParam undoParam){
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
        // Redo and undo each carry their own trackIndex, and nothing here keeps them equal.
        // RedoParam(1) with UndoParam(2) passes 1 when adding and 2 when removing.
        TimelineCommand.addFilterAndAdjustTrack(timeline ,redoParam.trackIndex, false);
    }

    @Override
    public void undo() {
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null){
            return;
        }
        // Only the timeline and index are passed here, with no flags, unlike the fixed false on
        // the add call.
        TimelineCommand.removeFilterAndAdjustTrack(timeline ,undoParam.trackIndex);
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

        public UndoParam(int trackIndex){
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
}
