/*
 * Records a compound caption's position change so it can be replayed and reversed. doIt and undo
 * each look up the caption from the stored tag through CompCaptionCommand.getItByTag, then hand a
 * translation point and an anchor point to CompCaptionCommand.translateCaption. The redo pair
 * comes from RedoParam and the undo pair from UndoParam. Only undo forwards a stored flag array,
 * while doIt always passes false. The constructor fills only the tag and the undo state, so
 * setRedoParam has to be called before doIt runs.
 */
package com.veltatix.engine.command;

import com.veltatix.base.bean.FloatPoint;
import com.veltatix.engine.bean.MeicamCompoundCaptionClip;

import java.io.Serializable;

public class CompCaptionTranslateCommand implements Command, Serializable {

    private int index;
    private String tag;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public CompCaptionTranslateCommand(String tag, UndoParam undoParam) {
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

    public CompCaptionTranslateCommand.RedoParam getRedoParam() {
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
        // The caption is found again from the tag on every call rather than held as a reference;
        // if the lookup returns null, the call does nothing.
        MeicamCompoundCaptionClip item = CompCaptionCommand.getItByTag(tag);
        if (item == null) {
            return;
        }
        // The trailing false sits where undo passes its stored flags; the helpers in
        // FilterAndAdjustClipCommand show the pattern, calling CommandUtil.saveOperate only when
        // CommandUtil.needSaveOperate accepts such flags.
        CompCaptionCommand.translateCaption(
                item, redoParam.trans, redoParam.anchor,
                false);
    }

    @Override
    public void undo() {
        MeicamCompoundCaptionClip item = CompCaptionCommand.getItByTag(tag);
        if (item == null) {
            return;
        }
        // The stored flag array goes through unchanged; an UndoParam built with no flags holds an
        // empty array, not null, because the field is filled from varargs.
        CompCaptionCommand.translateCaption(
                item, undoParam.trans, undoParam.anchor,
                undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private FloatPoint trans;
        private FloatPoint anchor;

        public RedoParam(FloatPoint trans, FloatPoint anchor) {
            this.trans = trans;
            this.anchor = anchor;
        }

        public void setParam(FloatPoint trans, FloatPoint anchor) {
            this.trans = trans;
            this.anchor = anchor;
        }

        public void setTrans(FloatPoint trans) {
            this.trans = trans;
        }

        public FloatPoint getTrans() {
            return trans;
        }

        public void setAnchor(FloatPoint anchor) {
            this.anchor = anchor;
        }

        public FloatPoint getAnchor() {
            return anchor;
        }
    }

    public static class UndoParam implements Serializable {
        private FloatPoint trans;
        private FloatPoint anchor;
        private boolean[] needSaveOperate;

        public UndoParam(FloatPoint trans, FloatPoint anchor, boolean... needSaveOperate) {
            this.trans = trans;
            this.anchor = anchor;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(FloatPoint trans, FloatPoint anchor, boolean... needSaveOperate) {
            this.trans = trans;
            this.anchor = anchor;
            this.needSaveOperate = needSaveOperate;
        }

        public void setTrans(FloatPoint trans) {
            this.trans = trans;
        }

        public FloatPoint getTrans() {
            return trans;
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
}
