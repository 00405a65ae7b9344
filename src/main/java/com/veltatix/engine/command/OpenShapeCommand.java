/*
 * Makes enabling a video clip's shape effect undoable. doIt resolves the clip from tag through
 * VideoClipCommand.getItByTag and calls openShapeFx with false. undo resolves it the same way and
 * calls closeShapeFx with the stored save flags. If the tag finds no clip, both return without
 * changes.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

/**
 * Open the shape fx of a video clip
 */
public class OpenShapeCommand implements Command, Serializable {
    /**
     * doIt never reads this holder, so the command works even if setRedoParam is never called.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;
    private int index;
    private String tag;

    public OpenShapeCommand(String tag, UndoParam undoParam) {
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

    public void setUndoParam(UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    public UndoParam getUndoParam() {
        return undoParam;
    }

    @Override
    public void doIt() {
        MeicamVideoClip it = VideoClipCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // No parameters are needed to open the effect, which is why RedoParam holds no data.
        VideoClipCommand.openShapeFx(it, false);
    }

    @Override
    public void undo() {
        MeicamVideoClip it = VideoClipCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // Undo uses the separate closeShapeFx call rather than replaying openShapeFx with other
        // arguments.
        VideoClipCommand.closeShapeFx(it, undoParam.needSaveOperate);
    }


    public static class RedoParam implements Serializable {


        /**
         * Does nothing. It exists so RedoParam has the same setParam shape as the other commands'
         * holders.
         */
        public void setParam() {
        }

    }


    public static class UndoParam implements Serializable {

        private boolean[] needSaveOperate;


        /**
         * A call with no arguments stores a zero-length flag array.
         */
        public UndoParam(boolean... needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(boolean... needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

    }
}
