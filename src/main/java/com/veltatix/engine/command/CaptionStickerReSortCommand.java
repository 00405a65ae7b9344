/*
 * Records a re-sort of a sticker/caption track as an undoable step. doIt and undo both resolve the
 * track by tag and call CaptionStickerTrackCommand.reSort. They differ only in the second
 * argument: a literal false for doIt, and the UndoParam flag array for undo. doIt never reads
 * redoParam, so it runs even if no RedoParam was set.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamStickerCaptionTrack;

import java.io.Serializable;

public class CaptionStickerReSortCommand implements Command, Serializable {
    /**
     * Has no fields; its constructor and setParam have empty bodies.
     */
    public static class RedoParam implements Serializable {

        public RedoParam() {

        }

        public void setParam() {

        }

    }

    public static class UndoParam implements Serializable {

        /**
         * Given as varargs, so calling the constructor or setParam with no flags stores an empty
         * array, not null.
         */
        private boolean[] needSaveOperate;

        public UndoParam(boolean... needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(boolean... needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

    }

    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public CaptionStickerReSortCommand(String tag, UndoParam undoParam) {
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
        // If no track matches the tag, doIt returns and nothing is re-sorted.
        if (null == captionTrack) {
            return;
        }
        CaptionStickerTrackCommand.reSort(captionTrack, false);
    }

    @Override
    public void undo() {
        MeicamStickerCaptionTrack captionTrack = CaptionStickerTrackCommand.getItByTag(tag);
        if (null == captionTrack) {
            return;
        }
        // Unlike doIt, undo reads undoParam. If the command was built with a null UndoParam, undo
        // throws a NullPointerException once a track is found.
        CaptionStickerTrackCommand.reSort(captionTrack, undoParam.needSaveOperate);
    }

}
