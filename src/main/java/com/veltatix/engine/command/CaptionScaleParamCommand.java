/*
 * Records a caption scale change as an undoable step. doIt resolves the caption clip by tag and
 * calls scaleCaption with the RedoParam's scale factor, its anchor point and a literal false. undo
 * resolves the clip again and calls scaleCaption with the UndoParam's factor, its anchor and its
 * saved flag array. Both param objects are plain holders, changed through setParam or through the
 * single setters. doIt and undo read their fields directly. The constructor fills only the tag and
 * the UndoParam, so a RedoParam must be set before doIt runs.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamCaptionClip;

import java.io.Serializable;

public class CaptionScaleParamCommand implements Command, Serializable {
    /**
     * Target values for doIt: the scale factor and the anchor coordinates that scaleCaption
     * receives with it.
     */
    public static class RedoParam implements Serializable {
        private float scaleFactor;
        private float anchorX;
        private float anchorY;

        public RedoParam(float scaleFactor, float anchorX, float anchorY) {
            this.scaleFactor = scaleFactor;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }

        public void setParam(float scaleFactor, float anchorX, float anchorY) {
            this.scaleFactor = scaleFactor;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }

        public void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        public float getScaleFactor() {
            return scaleFactor;
        }

        public void setAnchorX(float anchorX) {
            this.anchorX = anchorX;
        }

        public float getAnchorX() {
            return anchorX;
        }

        public void setAnchorY(float anchorY) {
            this.anchorY = anchorY;
        }

        public float getAnchorY() {
            return anchorY;
        }

    }

    /**
     * Values for undo: the same three floats as RedoParam, plus the flag array that undo forwards
     * where doIt passes false.
     */
    public static class UndoParam implements Serializable {
        private float scaleFactor;
        private float anchorX;
        private float anchorY;

        /**
         * The constructor and setParam take this as varargs, so leaving out the flags stores an
         * empty array. setNeedSaveOperate can also store null directly.
         */
        private boolean[] needSaveOperate;

        public UndoParam(float scaleFactor, float anchorX, float anchorY, boolean... needSaveOperate) {
            this.scaleFactor = scaleFactor;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(float scaleFactor, float anchorX, float anchorY, boolean... needSaveOperate) {
            this.scaleFactor = scaleFactor;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.needSaveOperate = needSaveOperate;
        }

        public void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        public float getScaleFactor() {
            return scaleFactor;
        }

        public void setAnchorX(float anchorX) {
            this.anchorX = anchorX;
        }

        public float getAnchorX() {
            return anchorX;
        }

        public void setAnchorY(float anchorY) {
            this.anchorY = anchorY;
        }

        public float getAnchorY() {
            return anchorY;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

    }

    private String tag;
    /**
     * Stored and returned through getIndex only; doIt and undo do not read it.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    /**
     * Leaves redoParam null. setRedoParam must be called before doIt, or the field reads in doIt
     * throw a NullPointerException.
     */
    public CaptionScaleParamCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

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
        MeicamCaptionClip clip = CaptionCommand.getItByTag(tag);
        // If the tag resolves to no clip, doIt returns silently; undo uses the same guard.
        if (null == clip) {
            return;
        }
        CaptionCommand.scaleCaption(clip,
                redoParam.scaleFactor, redoParam.anchorX, redoParam.anchorY,
                false);
    }

    @Override
    public void undo() {
        MeicamCaptionClip clip = CaptionCommand.getItByTag(tag);
        if (null == clip) {
            return;
        }
        // The values come straight from the UndoParam fields when undo runs. Changing them with
        // the setters after construction therefore changes what undo applies.
        CaptionCommand.scaleCaption(clip,
                undoParam.scaleFactor, undoParam.anchorX, undoParam.anchorY,
                undoParam.needSaveOperate);
    }

}
