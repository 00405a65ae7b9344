/*
 * Undo/redo step for a clip's in point. doIt applies redoParam.inPoint with recording off, so a
 * replay adds no new step. undo applies the saved inPoint with its stored flags. Both look the
 * clip up again by tag and do nothing if it is gone.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.ClipInfo;

import java.io.Serializable;

/**
 * Moves the in point of the clip its tag names (see ClipCommand).
 */
public class ClipSetInPointCommand extends TaggedCommand<ClipSetInPointCommand.UndoParam, ClipSetInPointCommand.RedoParam> {
    public ClipSetInPointCommand(String tag, UndoParam undoParam) {
        super(tag, undoParam);
    }

    @Override
    public void doIt() {
        ClipInfo<?> clip = ClipCommand.getItByTag(tag);
        if (clip != null) {
            // redoParam is not a constructor argument; it is filled in later, so it must be set
            // before doIt runs.
            ClipCommand.setInPoint(clip, redoParam.inPoint, false);
        }
    }

    @Override
    public void undo() {
        ClipInfo<?> clip = ClipCommand.getItByTag(tag);
        if (clip != null) {
            // The stored flags are passed on unchanged, so whoever built UndoParam decides whether
            // undo records.
            ClipCommand.setInPoint(clip, undoParam.inPoint, undoParam.needSaveOperate);
        }
    }

    public static class UndoParam implements Serializable {
        private final long inPoint;
        /**
         * An empty array here is what the varargs constructor gets when no flag is given.
         */
        private final boolean[] needSaveOperate;

        public UndoParam(long inPoint, boolean... needSaveOperate) {
            this.inPoint = inPoint;
            this.needSaveOperate = needSaveOperate;
        }
    }

    public static class RedoParam implements Serializable {
        private final long inPoint;

        public RedoParam(long inPoint) {
            this.inPoint = inPoint;
        }
    }
}
