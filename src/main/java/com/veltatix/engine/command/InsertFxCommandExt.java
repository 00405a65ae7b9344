/*
 * Adds a video effect to a video clip and takes it off again on undo. The clip is found from the
 * tag through VideoClipCommand.getItByTag on every call. doIt passes RedoParam's effect, position
 * and deleteSameType choice to insertVideoFxFromFx with a false flag. undo hands UndoParam's
 * effect and stored flags to removeFx. Undo works from the effect object rather than a position,
 * so UndoParam's videoFx decides which effect goes.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

public class InsertFxCommandExt implements Command, Serializable {

    /**
     * The command's position from the Command interface, separate from RedoParam.index.
     */
    private int index;
    private String tag;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public InsertFxCommandExt(String tag, UndoParam undoParam) {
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

    public InsertFxCommandExt.RedoParam getRedoParam() {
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
        // redoParam is read without a check and only setRedoParam fills it, so it must be set
        // before this runs.
        VideoClipCommand.insertVideoFxFromFx(item, redoParam.videoFx, redoParam.index, redoParam.deleteSameType, false);
    }

    @Override
    public void undo() {
        MeicamVideoClip item = VideoClipCommand.getItByTag(tag);
        if (item == null) {
            return;
        }
        // Unlike doIt, no index reaches removeFx; the effect reference together with the flags is
        // all it gets.
        VideoClipCommand.removeFx(item, undoParam.videoFx,undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private MeicamVideoFx videoFx;
        private int index;
        /**
         * Forwarded as the fourth argument to insertVideoFxFromFx; this class does not read it
         * otherwise.
         */
        private boolean deleteSameType;

        public RedoParam(MeicamVideoFx videoFx, int index, boolean deleteSameType) {
            this.videoFx = videoFx;
            this.index = index;
            this.deleteSameType = deleteSameType;
        }

        public void setParam(MeicamVideoFx videoFx, int index, boolean deleteSameType) {
            this.videoFx = videoFx;
            this.index = index;
            this.deleteSameType = deleteSameType;
        }

        public void setVideoFx(MeicamVideoFx videoFx) {
            this.videoFx = videoFx;
        }

        public MeicamVideoFx getVideoFx() {
            return videoFx;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setDeleteSameType(boolean deleteSameType) {
            this.deleteSameType = deleteSameType;
        }

        public boolean getDeleteSameType() {
            return deleteSameType;
        }
    }

    public static class UndoParam implements Serializable {
        private MeicamVideoFx videoFx;
        /**
         * Varargs-filled; new UndoParam(fx) stores an empty array, not null.
         */
        private boolean[] needSaveOperate;

        public UndoParam(MeicamVideoFx videoFx, boolean... needSaveOperate) {
            this.videoFx = videoFx;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(MeicamVideoFx videoFx,  boolean... needSaveOperate) {
            this.videoFx = videoFx;
            this.needSaveOperate = needSaveOperate;
        }

        public void setVideoFx(MeicamVideoFx videoFx) {
            this.videoFx = videoFx;
        }

        public MeicamVideoFx getVideoFx() {
            return videoFx;
        }


        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
