/*
 * Makes adding a caption-and-sticker track to a timeline undoable. doIt asks
 * TimelineCommand.addStickCaptionTrack to add a track at the RedoParam's trackIndex. undo asks
 * TimelineCommand.removeStickCaptionTrack to remove the track at the UndoParam's trackIndex,
 * passing on the needSaveData flags. The timeline is looked up again by tag on every call, and
 * both directions return early if it is null. The constructor supplies only the undo data, so
 * setRedoParam has to come before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimeline;

import java.io.Serializable;

/**
 * @description 向指定轨道添加字幕贴纸轨道
 */
public class AddCaptionStickerTrackCommand implements Command, Serializable {
    /**
     * Lookup key for the timeline, resolved on each call.
     */
    private String tag;
    /**
     * Command-interface position; the track position lives in the parameter objects instead.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AddCaptionStickerTrackCommand(String tag, UndoParam undoParam) {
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

    public void setRedoParam(RedoParam param) {
        this.redoParam = param;
    }

    public RedoParam getRedoParam() {
        return redoParam;
    }

    public void setUndoParam(UndoParam param) {
        this.undoParam = param;
    }

    public UndoParam getUndoParam() {
        return undoParam;
    }

    @Override
    public void doIt() {
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null) return;
        // The last argument is always false, whatever undo would pass.
        TimelineCommand.addStickCaptionTrack(timeline, redoParam.trackIndex, false);
    }

    @Override
    public void undo() {
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null) return;
        // Uses the UndoParam's own trackIndex, which is stored apart from the RedoParam's, so the
        // two must be set to the same track for undo to reverse doIt.
        TimelineCommand.removeStickCaptionTrack(timeline, undoParam.trackIndex, undoParam.needSaveData);

    }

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
            return trackIndex;
        }
    }

    public static class UndoParam implements Serializable {
        private int trackIndex;
        private boolean[] needSaveData;

        /**
         * With no trailing booleans, needSaveData is an empty array, not null.
         */
        public UndoParam(int trackIndex, boolean ... needSaveData) {
            this.trackIndex = trackIndex;
            this.needSaveData = needSaveData;
        }

        public void setParam(int trackIndex, boolean ... needSaveData) {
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
