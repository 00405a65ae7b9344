/*
 * Undoable caption move. The command keeps a tag rather than a caption reference, resolves it
 * through CaptionCommand.getItByTag on each doIt or undo, and calls
 * CaptionCommand.translateCaption with the stored offsets. doIt applies RedoParam with a false
 * save flag, while undo applies UndoParam with the flag array it was built with. The constructor
 * sets only the undo side, so setRedoParam must be called before doIt, which reads redoParam
 * without a null check.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamCaptionClip;

import java.io.Serializable;

/**
 * 字幕平移命令
 */

public class CaptionTranslateCommand implements Command, Serializable {

    private String tag;
    /**
     * Position value required by the Command interface, which this class only stores and returns.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public CaptionTranslateCommand(String tag, UndoParam param) {
        this.tag = tag;
        this.undoParam = param;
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
        // When the tag no longer resolves to a caption, both doIt and undo return without changing
        // anything.
        MeicamCaptionClip captionClip = CaptionCommand.getItByTag(tag);
        if (captionClip == null) {
            return;
        }
        CaptionCommand.translateCaption(captionClip, redoParam.transX, redoParam.transY, false);
    }

    @Override
    public void undo() {
        MeicamCaptionClip captionClip = CaptionCommand.getItByTag(tag);
        if (captionClip == null) {
            return;
        }
        // The stored flag array goes through unchanged, unlike doIt, which always passes false.
        CaptionCommand.translateCaption(captionClip, undoParam.transX, undoParam.transY, undoParam.needSaveOperate);
    }

    /**
     * Translation to restore on undo, plus the save flags forwarded to translateCaption. The outer
     * class reads these fields directly, not through the getters.
     */
    public static class UndoParam implements Serializable {
        private float transX;
        private float transY;
        private boolean[] needSaveOperate;

        public UndoParam(float transX, float transY, boolean... needSaveOperate) {
            this.transX = transX;
            this.transY = transY;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(float transX, float transY, boolean... needSaveOperate) {
            this.transX = transX;
            this.transY = transY;
            this.needSaveOperate = needSaveOperate;
        }

        public void setTransX(float transX) {
            this.transX = transX;
        }

        public float getTransX() {
            return transX;
        }

        public void setTransY(float transY) {
            this.transY = transY;
        }

        public float getTransY() {
            return transY;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }

    /**
     * Translation that doIt applies. It has no flag field because doIt always passes false.
     */
    public static class RedoParam implements Serializable {
        private float transX;
        private float transY;

        public RedoParam(float transX, float transY) {
            this.transX = transX;
            this.transY = transY;
        }

        public void setParam(float transX, float transY) {
            this.transX = transX;
            this.transY = transY;
        }

        public void setTransX(float transX) {
            this.transX = transX;
        }

        public float getTransX() {
            return transX;
        }

        public void setTransY(float transY) {
            this.transY = transY;
        }

        public float getTransY() {
            return transY;
        }
    }
}
