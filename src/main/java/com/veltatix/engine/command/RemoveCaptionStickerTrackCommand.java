/*
 * Records the removal of a caption and sticker track from a timeline so it can be replayed and
 * reversed. doIt resolves the timeline by tag and removes the track at RedoParam's index, passing
 * false. undo resolves the same timeline and adds a track back at UndoParam's own index, together
 * with the saved flags. The two indexes are stored in separate objects and can be set
 * independently. Either call returns early when the tag finds no timeline.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimeline;

import java.io.Serializable;

public class RemoveCaptionStickerTrackCommand implements Command, Serializable {
    private String tag;
    private UndoParam undoParam;
    /**
     * Position slot required by the Command interface, not the track index used by doIt or undo.
     */
    private int index;
    private RedoParam redoParam;

    public RemoveCaptionStickerTrackCommand(String tag, UndoParam undoParam) {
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
        // The timeline lookup happens on each call, so the command acts on whatever timeline the
        // tag resolves to at that moment.
        MeicamTimeline holder = TimelineCommand.getItByTag(tag);
        if (holder == null) {
            return;
        }
        // Requires setRedoParam to have been called, because redoParam is read without a null
        // check.
        TimelineCommand.removeStickCaptionTrack(holder, redoParam.trackIndex, false);
    }

    @Override
    public void undo() {
        MeicamTimeline holder = TimelineCommand.getItByTag(tag);
        if (holder == null) {
            return;
        }
        // Re-adding uses UndoParam.trackIndex, not RedoParam.trackIndex. For example, undo state
        // holding 2 restores the track at index 2 whatever the redo state holds.
        TimelineCommand.addStickCaptionTrack(holder, undoParam.trackIndex, undoParam.needSaveData);
    }

    /**
     * Undo state: where the track is restored and the flag array forwarded to the add call.
     */
    public static class UndoParam implements Serializable {
        private int trackIndex;
        private boolean[] needSaveData;

        /**
         * Varargs flags are kept as given, and a call with none stores an empty array.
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

    /**
     * Redo state: the index of the caption and sticker track that doIt removes.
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
}
