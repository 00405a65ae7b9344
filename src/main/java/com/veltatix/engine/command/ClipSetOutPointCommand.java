/*
 * Undo/redo step for a clip's out point. It mirrors the in point command: doIt sets
 * redoParam.outPoint without recording, and undo restores undoParam.outPoint with the stored
 * flags. The clip is looked up by tag on each call, and a missing clip makes the call a no-op.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.ClipInfo;

import java.io.Serializable;

/**
 * Moves the out point of the clip its tag names (see ClipCommand).
 */
public class ClipSetOutPointCommand extends TaggedCommand<ClipSetOutPointCommand.UndoParam, ClipSetOutPointCommand.RedoParam> {
    public ClipSetOutPointCommand(String tag, UndoParam undoParam) {
        super(tag, undoParam);
    }

    @Override
    public void doIt() {
        ClipInfo<?> clip = ClipCommand.getItByTag(tag);
        if (clip != null) {
            // Recording is off here because replaying a saved step must not create another step.
            ClipCommand.setOutPoint(clip, redoParam.outPoint, false);
        }
    }

    @Override
    public void undo() {
        ClipInfo<?> clip = ClipCommand.getItByTag(tag);
        if (clip != null) {
            // The old out point captured when the first edit of the group was recorded.
            ClipCommand.setOutPoint(clip, undoParam.outPoint, undoParam.needSaveOperate);
        }
    }

    public static class UndoParam implements Serializable {
        private final long outPoint;
        /**
         * Passed unchanged to ClipCommand.setOutPoint on undo.
         */
        private final boolean[] needSaveOperate;

        public UndoParam(long outPoint, boolean... needSaveOperate) {
            this.outPoint = outPoint;
            this.needSaveOperate = needSaveOperate;
        }
    }

    public static class RedoParam implements Serializable {
        private final long outPoint;

        public RedoParam(long outPoint) {
            this.outPoint = outPoint;
        }
    }
}
