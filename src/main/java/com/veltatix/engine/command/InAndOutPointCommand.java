/*
 * Re-applies a video clip's in and out points. doIt and undo both look up the clip by tag through
 * VideoClipCommand.getItByTag and call VideoClipCommand.updateInAndOutPoint. No point values are
 * stored here. The two directions differ only in the flag passed: false for doIt and the stored
 * needSaveData array for undo.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

public class InAndOutPointCommand implements Command, Serializable {

    private int index;
    private String tag;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public InAndOutPointCommand(String tag, UndoParam undoParam) {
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

    public InAndOutPointCommand.RedoParam getRedoParam() {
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
        MeicamVideoClip item = VideoClipCommand.getItByTag(tag);
        if (item == null) {
            return;
        }
        // Only the clip and a flag go in, so the points applied come from the clip or the helper,
        // not from this command.
        VideoClipCommand.updateInAndOutPoint(item, false);
    }

    @Override
    public void undo() {
        MeicamVideoClip item = VideoClipCommand.getItByTag(tag);
        if (item == null) {
            return;
        }
        VideoClipCommand.updateInAndOutPoint(item, undoParam.needSaveData);
    }

    /**
     * Empty, so doIt does not depend on setRedoParam.
     */
    public static class RedoParam implements Serializable {

        public RedoParam() {
        }

        public void setParam() {
        }
    }

    public static class UndoParam implements Serializable {
        /**
         * Set from varargs; new UndoParam() leaves it an empty array, not null.
         */
        private boolean[] needSaveData;

        public UndoParam(boolean... needSaveData) {
            this.needSaveData = needSaveData;
        }

        public void setParam(boolean... needSaveData) {
            this.needSaveData = needSaveData;
        }

        public void setNeedSaveData(boolean[] needSaveData) {
            this.needSaveData = needSaveData;
        }

        public boolean[] getNeedSaveData() {
            return needSaveData;
        }
    }
}
