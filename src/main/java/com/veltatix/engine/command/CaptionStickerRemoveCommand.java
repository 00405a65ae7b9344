/*
 * Records removing a clip from a sticker/caption track as an undoable step. doIt resolves the
 * track by tag and calls removeClip with the RedoParam clip, its removeNvsObject flag and a
 * literal false. undo resolves the track again and calls addClip with the UndoParam clip, its
 * addNvsObject flag and its needSaveOperate value. Each side keeps its own ClipInfo reference, so
 * the clip that undo re-adds is the one stored in the UndoParam.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;

import java.io.Serializable;

public class CaptionStickerRemoveCommand implements Command, Serializable {
    /**
     * Input for doIt: the clip to remove and the boolean that removeClip receives as its second
     * argument.
     */
    public static class RedoParam implements Serializable {
        private ClipInfo<?> clipInfo;
        private boolean removeNvsObject;

        public RedoParam(ClipInfo<?> clipInfo, boolean removeNvsObject) {
            this.clipInfo = clipInfo;
            this.removeNvsObject = removeNvsObject;
        }

        public void setParam(ClipInfo<?> clipInfo, boolean removeNvsObject) {
            this.clipInfo = clipInfo;
            this.removeNvsObject = removeNvsObject;
        }

        public void setClipInfo(ClipInfo<?> clipInfo) {
            this.clipInfo = clipInfo;
        }

        public ClipInfo<?> getClipInfo() {
            return clipInfo;
        }

        public void setRemoveNvsObject(boolean removeNvsObject) {
            this.removeNvsObject = removeNvsObject;
        }

        public boolean getRemoveNvsObject() {
            return removeNvsObject;
        }

    }

    /**
     * Input for undo; all three fields are handed to addClip.
     */
    public static class UndoParam implements Serializable {
        private ClipInfo<?> clipInfo;
        private boolean addNvsObject;
        /**
         * A single boolean here, unlike the flag arrays in the other commands' UndoParam classes.
         * The constructor and setParam therefore need exactly one value, and the field cannot be
         * null.
         */
        private boolean needSaveOperate;

        public UndoParam(ClipInfo<?> clipInfo, boolean addNvsObject, boolean needSaveOperate) {
            this.clipInfo = clipInfo;
            this.addNvsObject = addNvsObject;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(ClipInfo<?> clipInfo, boolean addNvsObject, boolean needSaveOperate) {
            this.clipInfo = clipInfo;
            this.addNvsObject = addNvsObject;
            this.needSaveOperate = needSaveOperate;
        }

        public void setClipInfo(ClipInfo<?> clipInfo) {
            this.clipInfo = clipInfo;
        }

        public ClipInfo<?> getClipInfo() {
            return clipInfo;
        }

        public void setAddNvsObject(boolean addNvsObject) {
            this.addNvsObject = addNvsObject;
        }

        public boolean getAddNvsObject() {
            return addNvsObject;
        }

        public void setNeedSaveOperate(boolean needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean getNeedSaveOperate() {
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
     * Leaves redoParam null. setRedoParam must be called before doIt, which reads redoParam
     * without a check.
     */
    public CaptionStickerRemoveCommand(String tag, UndoParam undoParam) {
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
        MeicamStickerCaptionTrack captionTrack = CaptionStickerTrackCommand.getItByTag(tag);
        // If no track matches the tag, doIt returns without removing anything; undo has the same
        // guard.
        if (null == captionTrack) {
            return;
        }
        CaptionStickerTrackCommand.removeClip(captionTrack,
                redoParam.clipInfo, redoParam.removeNvsObject,
                false);
    }

    @Override
    public void undo() {
        MeicamStickerCaptionTrack captionTrack = CaptionStickerTrackCommand.getItByTag(tag);
        if (null == captionTrack) {
            return;
        }
        // needSaveOperate is passed in the position where doIt passes false. The stored flag is
        // the only way undo's value for that argument can differ from doIt's.
        CaptionStickerTrackCommand.addClip(captionTrack,
                undoParam.clipInfo, undoParam.addNvsObject,
                undoParam.needSaveOperate);
    }

}
