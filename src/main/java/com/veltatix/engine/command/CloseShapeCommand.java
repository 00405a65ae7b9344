/*
 * Undo/redo step for a video clip's shape fx. It implements Command directly rather than through
 * TaggedCommand, so it keeps its own tag, index and parameters. doIt closes the shape fx with
 * recording off, and undo reopens it with the stored flags. The clip is found again by tag, and a
 * missing clip makes either call a no-op.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

/**
 * Close the shape fx of a video clip; undo opens it again.
 */
public class CloseShapeCommand implements Command, Serializable {
    private RedoParam redoParam;
    private UndoParam undoParam;
    /**
     * Set by CommandManager.putCommand to the command's place in its operation.
     */
    private int index;
    private String tag;

    public CloseShapeCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * doIt never reads redoParam, so closing works whether or not it was set.
     */
    public void setRedoParam(RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    @Override
    public void doIt() {
        MeicamVideoClip it = VideoClipCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        VideoClipCommand.closeShapeFx(it, false);
    }

    @Override
    public void undo() {
        MeicamVideoClip it = VideoClipCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // Reopening is the inverse step and needs no stored shape state, only the flags.
        VideoClipCommand.openShapeFx(it, undoParam.needSaveOperate);
    }

    /** No state: closing needs none. */
    public static class RedoParam implements Serializable {
    }

    public static class UndoParam implements Serializable {
        /**
         * Handed unchanged to VideoClipCommand.openShapeFx on undo.
         */
        private final boolean[] needSaveOperate;

        public UndoParam(boolean... needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }
    }
}
