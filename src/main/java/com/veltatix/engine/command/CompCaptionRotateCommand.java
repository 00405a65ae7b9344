/*
 * Replays a compound caption rotation for undo and redo by finding the clip from its tag and
 * calling CompCaptionCommand.rotateCaption. The redo half holds the angle and anchor of the
 * original gesture. The undo half holds the negated angle, the anchor to rotate back about and the
 * save flags built there. Both halves implement Serializable, as the command does.
 */
package com.veltatix.engine.command;

import com.veltatix.base.bean.FloatPoint;
import com.veltatix.engine.bean.MeicamCompoundCaptionClip;

import java.io.Serializable;

public class CompCaptionRotateCommand implements Command, Serializable {
    /**
     * Set by the constructor. redoParam is set only through setRedoParam, so that call must come
     * before doIt, which reads it without a null check.
     */
    private UndoParam undoParam;
    private RedoParam redoParam;
    private String tag;
    /**
     * Position value from the Command interface; doIt and undo do not read it.
     */
    private int index;

    public CompCaptionRotateCommand(String tag, UndoParam undoParam) {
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
        // A null lookup means no compound caption sits at the tagged track and position any more,
        // and the redo is skipped.
        MeicamCompoundCaptionClip clip = CompCaptionCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // Passing false keeps this replay from being saved as a new operation.
        CompCaptionCommand.rotateCaption(clip, redoParam.angle, redoParam.anchor, false);
    }

    @Override
    public void undo() {
        MeicamCompoundCaptionClip clip = CompCaptionCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // The stored flags are passed on; CompCaptionCommand.rotateCaption builds them as {false},
        // so undo records nothing either.
        CompCaptionCommand.rotateCaption(clip, undoParam.angle, undoParam.anchor, undoParam.needSaveOperate);
    }

    public static class UndoParam implements Serializable {
        private float angle;
        private FloatPoint anchor;
        /**
         * Forwarded as the varargs save flag of rotateCaption.
         */
        private boolean[] needSaveOperate;

        public UndoParam(float angle, FloatPoint anchor, boolean... needSaveOperate) {
            this.angle = angle;
            this.anchor = anchor;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(float angle, FloatPoint anchor, boolean... needSaveOperate) {
            this.angle = angle;
            this.anchor = anchor;
            this.needSaveOperate = needSaveOperate;
        }

        public void setAngle(float angle) {
            this.angle = angle;
        }

        public float getAngle() {
            return angle;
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

    public static class RedoParam implements Serializable{
        private float angle;
        private FloatPoint anchor;

        public RedoParam(float angle, FloatPoint anchor) {
            this.angle = angle;
            this.anchor = anchor;
        }

        public void setParam(float angle, FloatPoint anchor) {
            this.angle = angle;
            this.anchor = anchor;
        }

        public void setAngle(float angle) {
            this.angle = angle;
        }

        public float getAngle() {
            return angle;
        }

        public void setAnchor(FloatPoint anchor) {
            this.anchor = anchor;
        }

        public FloatPoint getAnchor() {
            return anchor;
        }
    }
}
