/*
 * Records the removal of an audio track from a timeline so it can be replayed and reversed. doIt
 * resolves the timeline by tag and removes the audio track at the index held in RedoParam, passing
 * false. undo resolves the same timeline and appends an audio track, passing only the saved flags.
 * No track index is passed on undo. Each direction returns without effect when the tag finds no
 * timeline.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimeline;

import java.io.Serializable;

public class RemoveAudioTrackCommand implements Command, Serializable {
    private String tag;
    private UndoParam undoParam;
    /**
     * Position slot required by the Command interface, distinct from RedoParam's trackIndex.
     */
    private int index;
    private RedoParam redoParam;

    public RemoveAudioTrackCommand(String tag, UndoParam undoParam) {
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
        // The timeline is resolved at call time from the tag instead of being held as a field.
        MeicamTimeline holder = TimelineCommand.getItByTag(tag);
        if (holder == null) {
            return;
        }
        // RedoParam must be set before this runs, since its trackIndex is read directly.
        TimelineCommand.removeAudioTrack( holder,redoParam.trackIndex, false);
    }

    @Override
    public void undo() {
        MeicamTimeline holder = TimelineCommand.getItByTag(tag);
        if (holder == null) {
            return;
        }
        // The append takes no index and only the flag array.
        TimelineCommand.appendAudioTrack(holder, undoParam.needSaveData);
    }
    /**
     * Undo state is just the flag array handed to the append call; with no flags given it is an
     * empty array.
     */
    public static class UndoParam implements Serializable {
        private boolean[] needSaveData;

        public UndoParam(boolean... needSaveData){
            this.needSaveData = needSaveData;
        }
        public void setParam(boolean... needSaveData){
            this.needSaveData = needSaveData;

        }

        public void setNeedSaveData(boolean[] needSaveData) {
            this.needSaveData = needSaveData;
        }

        public boolean[] getNeedSaveData() {
            return this.needSaveData;
        }
    }
    /**
     * Redo state: the index of the audio track that doIt removes.
     */
    public static class RedoParam implements Serializable {
        private int trackIndex;

        public RedoParam(int trackIndex ){
            this.trackIndex = trackIndex;
        }
        public void setParam( int trackIndex ){
            this.trackIndex = trackIndex;

        }

        public void setTrackIndex(int trackIndex) {
            this.trackIndex = trackIndex;
        }

        public int getTrackIndex() {
            return this.trackIndex;
        }
    }
}
