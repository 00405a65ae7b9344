/*
 * Same append and remove cycle for a MeicamVideoFx object as the Ext command, but it calls the
 * appendFx overload that takes the deleteSameType flag before the effect. The clip is found by tag
 * on every call. doIt appends the redo effect, passing a single false save flag, and undo removes
 * the effect kept in UndoParam with its stored flags. setRedoParam must be called before doIt,
 * because the constructor sets only the undo side.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

public class AppendFxCommandExtDeleteOrNot implements Command, Serializable {

    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AppendFxCommandExtDeleteOrNot(String tag, UndoParam undoParam) {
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

    public static class RedoParam implements Serializable {
        /**
         * Declared before the effect, matching the argument order of the appendFx call in doIt;
         * swapping the arguments there would select a different overload.
         */
        private boolean deleteSameType;
        private MeicamVideoFx videoFx;
        public RedoParam(boolean deleteSameType, MeicamVideoFx videoFx) {
            this.deleteSameType = deleteSameType;
            this.videoFx = videoFx;
        }

        public void setParam(boolean deleteSameType, MeicamVideoFx videoFx) {
            this.deleteSameType = deleteSameType;
            this.videoFx = videoFx;
        }
        public void setDeleteSameType(boolean deleteSameType) {
            this.deleteSameType = deleteSameType;
        }

        public boolean getDeleteSameType() {
            return deleteSameType;
        }

        public void setVideoFx(MeicamVideoFx videoFx) {
            this.videoFx = videoFx;
        }

        public MeicamVideoFx getVideoFx() {
            return videoFx;
        }
    }

    public static class UndoParam implements Serializable {
        private MeicamVideoFx videoFx;
        /**
         * Passed as-is to removeFx; omitted varargs give an empty array.
         */
        private boolean[] needSaveOperate;

        public UndoParam(MeicamVideoFx videoFx, boolean... needSaveOperate) {
            this.videoFx = videoFx;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(MeicamVideoFx videoFx, boolean... needSaveOperate) {
            this.videoFx = videoFx;
            this.needSaveOperate = needSaveOperate;
        }

        public void setVideoFx(MeicamVideoFx videoFx) {
            this.videoFx = videoFx;
        }

        public MeicamVideoFx getVideoFx() {
            return videoFx;
        }

        /**
         * Keeps the caller's array, so later edits to it are seen by undo.
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }

    @Override
    public void doIt() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            // If no clip matches the tag, nothing changes and no error is raised.
            return;
        }
        // Flag first, effect second, then a one-element array holding false; these values come
        // only from redoParam, which must be non-null here.
        VideoClipCommand.appendFx(videoClip, redoParam.deleteSameType, redoParam.videoFx, new boolean[]{false});
    }

    @Override
    public void undo() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Removal relies on undoParam's effect object, not the redo one.
        VideoClipCommand.removeFx(videoClip, undoParam.videoFx, undoParam.needSaveOperate);
    }
}
