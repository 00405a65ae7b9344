/*
 * Records a caption rotation as an undoable step. doIt looks up the caption clip by tag and calls
 * rotateCaption with the RedoParam angle and a literal false. undo looks up the clip the same way
 * and calls rotateCaption with the UndoParam's stored float and flag array. The tag is the only
 * link to the clip, and the clip is looked up again on every call. The constructor sets only the
 * tag and the UndoParam, so setRedoParam must be called before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamCaptionClip;

import java.io.Serializable;

public class CaptionRotateParamCommand implements Command, Serializable {
    /**
     * Holds the angle that doIt applies; setParam and setAngle both overwrite the same field.
     */
    public static class RedoParam implements Serializable {
        private float angle;

        public RedoParam(float angle) {
            this.angle = angle;
        }

        public void setParam(float angle) {
            this.angle = angle;
        }

        public void setAngle(float angle) {
            this.angle = angle;
        }

        public float getAngle() {
            return angle;
        }

    }

    public static class UndoParam implements Serializable {
        private float scaleFactor;

        /**
         * The constructor and setParam take this as varargs, so calling them with no flags stores
         * an empty array, not null. undo passes the array to rotateCaption unchanged.
         */
        private boolean[] needSaveOperate;

        public UndoParam(float scaleFactor, boolean... needSaveOperate) {
            this.scaleFactor = scaleFactor;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(float scaleFactor, boolean... needSaveOperate) {
            this.scaleFactor = scaleFactor;
            this.needSaveOperate = needSaveOperate;
        }

        public void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        public float getScaleFactor() {
            return scaleFactor;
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

    public CaptionRotateParamCommand(String tag, UndoParam undoParam) {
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
        // If no clip matches the tag, doIt returns without doing anything; undo has the same
        // guard.
        if (null == clip) {
            return;
        }
        // undo passes its saved flag array in this position, where doIt passes false. redoParam is
        // read here without a null check, so calling doIt before setRedoParam throws a
        // NullPointerException.
        CaptionCommand.rotateCaption(clip, redoParam.angle, false);
    }

    @Override
    public void undo() {
        MeicamCaptionClip clip = CaptionCommand.getItByTag(tag);
        if (null == clip) {
            return;
        }
        CaptionCommand.rotateCaption(clip, undoParam.scaleFactor, undoParam.needSaveOperate);
    }

}
