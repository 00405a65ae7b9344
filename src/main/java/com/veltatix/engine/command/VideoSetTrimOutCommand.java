/*
 * Keeps a reversible change to a video clip's trim-out point under a clip tag. A RedoParam and an
 * UndoParam both store a trim-out value and an affectSibling flag, and only UndoParam also carries
 * needSaveOperate flags. On doIt or undo, the clip is looked up again by tag through
 * VideoClipCommand.getItByTag; the call returns if none is found, and otherwise the stored values
 * go to VideoClipCommand.setTrimOut. The constructor fills only tag and undoParam, so setRedoParam
 * is required before doIt, which uses redoParam with no null check.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

public class VideoSetTrimOutCommand implements Command, Serializable  {
    /**
     * Only the tag is stored; the clip is looked up from it afresh on every doIt and undo.
     */
    private String tag;
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    private int index;
    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    private RedoParam redoParam;
    public static class RedoParam implements Serializable{
        /**
         * Sets both values together; the single setters below change one value and leave the
         * other.
         */
        public void setParam(long trimOut, boolean affectSibling) {
            this.trimOut = trimOut;
            this.affectSibling = affectSibling;
        }

        /**
         * Passed unchanged to VideoClipCommand.setTrimOut; no bounds are checked in this class.
         */
        private long trimOut;
        public void setTrimOut(long value) {
            this.trimOut = value;
        }

        public long getTrimOut() {
            return trimOut;
        }

        private boolean affectSibling;
        public void setAffectSibling(boolean value) {
            this.affectSibling = value;
        }

        public boolean getAffectSibling() {
            return affectSibling;
        }

        public RedoParam(long trimOut, boolean affectSibling) {
            this.trimOut = trimOut;
            this.affectSibling = affectSibling;
        }
    }
    public void setRedoParam(RedoParam param) {
        this.redoParam = param;
    }

    public RedoParam getRedoParam() {
        return redoParam;
    }

    private UndoParam undoParam;
    public static class UndoParam implements Serializable{
        /**
         * With no trailing flags, varargs leaves needSaveOperate as an empty array, which undo
         * forwards as is.
         */
        public void setParam(long trimOut, boolean affectSibling, boolean... needSaveOperate) {
            this.trimOut = trimOut;
            this.affectSibling = affectSibling;
            this.needSaveOperate = needSaveOperate;
        }

        private long trimOut;
        public void setTrimOut(long value) {
            this.trimOut = value;
        }

        public long getTrimOut() {
            return trimOut;
        }

        private boolean affectSibling;
        public void setAffectSibling(boolean value) {
            this.affectSibling = value;
        }

        public boolean getAffectSibling() {
            return affectSibling;
        }

        private boolean[] needSaveOperate;
        public void setNeedSaveOperate(boolean[] value) {
            this.needSaveOperate = value;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

        public UndoParam(long trimOut, boolean affectSibling, boolean... needSaveOperate) {
            this.trimOut = trimOut;
            this.affectSibling = affectSibling;
            this.needSaveOperate = needSaveOperate;
        }
    }
    public void setUndoParam(UndoParam param) {
        this.undoParam = param;
    }

    public UndoParam getUndoParam() {
        return undoParam;
    }

    public VideoSetTrimOutCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Redo hands false to the needSaveOperate parameter, unlike undo, which forwards the
        // stored flags.
        VideoClipCommand.setTrimOut(videoClip, redoParam.trimOut, redoParam.affectSibling, false);
    }

    @Override
    public void undo() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        VideoClipCommand.setTrimOut(videoClip, undoParam.trimOut, undoParam.affectSibling, undoParam.needSaveOperate);
    }
}
