/*
 * Removes a video effect's background and brings the effect back from a saved copy on undo. Both
 * directions look up the MeicamVideoFx by tag through VideoFxCommand.getItByTag. doIt needs no
 * parameters and calls deleteBackground with a false flag, while undo hands the stored
 * MeicamVideoFx from UndoParam to VideoFxCommand.restoreFx.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

public class DeleteBackgroundCommand implements Command, Serializable {

    private int index;
    private String tag;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public DeleteBackgroundCommand(String tag, UndoParam undoParam) {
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

    public DeleteBackgroundCommand.RedoParam getRedoParam() {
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
        MeicamVideoFx item = VideoFxCommand.getItByTag(tag);
        if (item == null) {
            return;
        }
        VideoFxCommand.deleteBackground(item, false);
    }

    @Override
    public void undo() {
        MeicamVideoFx item = VideoFxCommand.getItByTag(tag);
        if (item == null) {
            return;
        }
        // Undo passes no save flag; the state handed over comes entirely from undoParam.videoFx,
        // which the constructor receives.
        VideoFxCommand.restoreFx(item, undoParam.videoFx);
    }

    /**
     * Holds nothing, so doIt works even if setRedoParam is never called.
     */
    public static class RedoParam implements Serializable {

        public RedoParam() {
        }

        public void setParam() {
        }
    }

    public static class UndoParam implements Serializable {
        private MeicamVideoFx videoFx;

        public UndoParam(MeicamVideoFx videoFx) {
            this.videoFx = videoFx;
        }

        public void setParam(MeicamVideoFx videoFx) {
            this.videoFx = videoFx;
        }

        public void setVideoFx(MeicamVideoFx videoFx) {
            this.videoFx = videoFx;
        }

        public MeicamVideoFx getVideoFx() {
            return videoFx;
        }
    }
}
