/*
 * Undo/redo step for a clip's z value, a float. doIt sets redoParam.zValue without recording, and
 * undo restores the earlier zValue with the stored flags. Both find the clip again by tag and
 * return quietly when it is not found.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.ClipInfo;

import java.io.Serializable;

/**
 * Sets the z value of the clip its tag names (see ClipCommand).
 */
public class ClipSetZCommand extends TaggedCommand<ClipSetZCommand.UndoParam, ClipSetZCommand.RedoParam> {
    public ClipSetZCommand(String tag, UndoParam undoParam) {
        super(tag, undoParam);
    }

    @Override
    public void doIt() {
        ClipInfo<?> clip = ClipCommand.getItByTag(tag);
        if (clip != null) {
            // redoParam must have been filled in after construction; only the undo side comes
            // through the constructor.
            ClipCommand.setZValue(clip, redoParam.zValue, false);
        }
    }

    @Override
    public void undo() {
        ClipInfo<?> clip = ClipCommand.getItByTag(tag);
        if (clip != null) {
            // Restores the z value from the first recorded edit of the group, even after several
            // changes.
            ClipCommand.setZValue(clip, undoParam.zValue, undoParam.needSaveOperate);
        }
    }

    public static class UndoParam implements Serializable {
        private final float zValue;
        /**
         * Handed unchanged to ClipCommand.setZValue.
         */
        private final boolean[] needSaveOperate;

        public UndoParam(float zValue, boolean... needSaveOperate) {
            this.zValue = zValue;
            this.needSaveOperate = needSaveOperate;
        }
    }

    public static class RedoParam implements Serializable {
        private final float zValue;

        public RedoParam(float zValue) {
            this.zValue = zValue;
        }
    }
}
