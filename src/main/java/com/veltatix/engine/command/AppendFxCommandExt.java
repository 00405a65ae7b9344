/*
 * Undoable command that appends an existing MeicamVideoFx object to a clip and removes it again.
 * doIt finds the clip by tag and calls VideoClipCommand.appendFx with the effect and a
 * deleteSameType flag. undo calls removeFx with the effect kept in UndoParam. Only the undo state
 * comes through the constructor. setRedoParam must run before doIt, because doIt reads redoParam's
 * fields without a check.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

public class AppendFxCommandExt implements Command, Serializable {

    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AppendFxCommandExt(String tag, UndoParam undoParam) {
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
         * Effect object to append on redo; doIt passes the stored reference, so the same instance
         * is reused each time.
         */
        private MeicamVideoFx videoFx;
        /**
         * Forwarded as the second argument of appendFx; this parameter order, effect first and
         * then flag, picks that overload.
         */
        private boolean deleteSameType;
        public RedoParam(MeicamVideoFx videoFx, boolean deleteSameType) {
            this.videoFx = videoFx;
            this.deleteSameType = deleteSameType;
        }

        public void setParam(MeicamVideoFx videoFx, boolean deleteSameType) {
            this.videoFx = videoFx;
            this.deleteSameType = deleteSameType;
        }

        public void setVideoFx(MeicamVideoFx videoFx) {
            this.videoFx = videoFx;
        }

        public MeicamVideoFx getVideoFx() {
            return videoFx;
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
         * Empty array when no flags are given, null only if null is passed explicitly.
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
        // Both directions stop silently when the tag no longer resolves to a clip.
        if (videoClip == null) {
            return;
        }
        // The flags are wrapped in an explicit one-element array holding false, so redo never uses
        // the undo save flags.
        VideoClipCommand.appendFx(videoClip, redoParam.videoFx, redoParam.deleteSameType, new boolean[]{false});
    }

    @Override
    public void undo() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Undo identifies the effect by the object kept in undoParam, which can differ from the
        // one in redoParam if the two were set separately.
        VideoClipCommand.removeFx(videoClip, undoParam.videoFx, undoParam.needSaveOperate);
    }
}
