/*
 * Undoes and redoes a compound caption scale through CompCaptionCommand.scaleCaption, resolving
 * the clip from its tag on each call. RedoParam keeps the factor and anchor the caller used.
 * UndoParam keeps the reciprocal factor, an anchor and the save flags, e.g. a scale of 2 is undone
 * by 0.5. Both halves implement Serializable like the command itself.
 */
package com.veltatix.engine.command;

import com.veltatix.base.bean.FloatPoint;
import com.veltatix.engine.bean.MeicamCompoundCaptionClip;

import java.io.Serializable;

public class CompCaptionScaleCommand implements Command, Serializable {
    /**
     * undoParam comes from the constructor; redoParam stays null until setRedoParam, and doIt
     * dereferences it.
     */
    private UndoParam undoParam;
    private RedoParam redoParam;
    private String tag;
    /**
     * Only stored and returned for the Command interface.
     */
    private int index;

    public CompCaptionScaleCommand(String tag, UndoParam undoParam) {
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
        // The lookup is by track index and position, so it finds whatever compound caption is
        // there now, or null.
        MeicamCompoundCaptionClip clip = CompCaptionCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // false stops this replay from being saved as another operation.
        CompCaptionCommand.scaleCaption(clip, redoParam.scaleFactor, redoParam.anchor, false);
    }

    @Override
    public void undo() {
        MeicamCompoundCaptionClip clip = CompCaptionCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // The flags saved with the undo are forwarded as the varargs, so their value decides
        // whether the undo itself is recorded.
        CompCaptionCommand.scaleCaption(clip, undoParam.scaleFactor, undoParam.anchor
                , undoParam.needSaveOperate);
    }

    public static class UndoParam implements Serializable {
        /**
         * Reciprocal of the redo factor when built by CompCaptionCommand.scaleCaption.
         */
        private float scaleFactor;
        /**
         * The clip's asset anchor at save time, or (0,0) when it had none.
         */
        private FloatPoint anchor;
        private boolean[] needSaveOperate;

        public UndoParam(float scaleFactor, FloatPoint anchor, boolean... needSaveOperate) {
            this.scaleFactor = scaleFactor;
            this.anchor = anchor;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(float scaleFactor, FloatPoint anchor, boolean... needSaveOperate) {
            this.scaleFactor = scaleFactor;
            this.anchor = anchor;
            this.needSaveOperate = needSaveOperate;
        }

        public void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        public float getScaleFactor() {
            return scaleFactor;
        }

        public void setAnchor(FloatPoint anchor) {
            this.anchor = anchor;
        }

        public FloatPoint getAnchor() {
            return anchor;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }

    public static class RedoParam implements Serializable {
        private float scaleFactor;
        private FloatPoint anchor;

        public RedoParam(float scaleFactor, FloatPoint anchor) {
            this.scaleFactor = scaleFactor;
            this.anchor = anchor;
        }

        public void setParam(float scaleFactor, FloatPoint anchor) {
            this.scaleFactor = scaleFactor;
            this.anchor = anchor;
        }

        public void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        public float getScaleFactor() {
            return scaleFactor;
        }

        public void setAnchor(FloatPoint anchor) {
            this.anchor = anchor;
        }

        public FloatPoint getAnchor() {
            return anchor;
        }
    }
}
