/*
 * Undoable command for adding a plain caption. doIt resolves the sticker/caption track from the
 * tag and calls addNormalCaption with the text and in/out points from RedoParam. undo resolves the
 * track again and removes the clip at UndoParam's in point, forwarding its stored flags. A tag
 * that no longer resolves turns either call into a no-op. Only the tag and undo data come through
 * the constructor, so redoParam must be set before doIt runs.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamStickerCaptionTrack;

import java.io.Serializable;

/**
 * 增加普通字幕指令
 */
public class CaptionAddNormalCommand implements Command,Serializable {
    private String tag;

    /**
     * Held only for the Command interface's getIndex/setIndex. Neither doIt nor undo reads it.
     */
    private int index;
    private CaptionAddNormalCommand.RedoParam redoParam;
    private CaptionAddNormalCommand.UndoParam undoParam;

    /**
     * redoParam is not set here, and doIt reads its fields without a null check.
     */
    public CaptionAddNormalCommand(String tag, CaptionAddNormalCommand.UndoParam undoParam) {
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

    public void setRedoParam(CaptionAddNormalCommand.RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    public CaptionAddNormalCommand.RedoParam getRedoParam() {
        return redoParam;
    }

    public void setUndoParam(CaptionAddNormalCommand.UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    public CaptionAddNormalCommand.UndoParam getUndoParam() {
        return undoParam;
    }

    @Override
    public void doIt() {
        MeicamStickerCaptionTrack track = CaptionStickerTrackCommand.getItByTag(tag);
        if (track == null) {
            return;
        }
        // Example: a RedoParam of ("hi", 1000, 5000) passes in point 1000 and out point 5000 here.
        // undo passes only its own in point, so its UndoParam would be built with 1000 to name the
        // same position.
        CaptionStickerTrackCommand.addNormalCaption(track, redoParam.text, redoParam.inPoint, redoParam.outPoint, false);
    }

    @Override
    public void undo() {
        MeicamStickerCaptionTrack track = CaptionStickerTrackCommand.getItByTag(tag);
        if (track == null) {
            return;
        }
        // needSavaOperate is forwarded exactly as it was given to UndoParam. It may be an empty
        // array if no flags were passed.
        CaptionStickerTrackCommand.removeClip(track, undoParam.inPoint, undoParam.needSavaOperate);
    }


    public static class UndoParam implements Serializable {
        private long inPoint;
        private boolean[] needSavaOperate;

        public UndoParam(long inPoint, boolean... needSavaOperate) {
            this.inPoint = inPoint;
            this.needSavaOperate = needSavaOperate;
        }

        /**
         * Replaces the in point and the flag array together. The varargs array is stored by
         * reference.
         */
        public void setParam(long inPoint, boolean... needSavaOperate) {
            this.inPoint = inPoint;
            this.needSavaOperate = needSavaOperate;
        }

        public void setInPoint(long inPoint) {
            this.inPoint = inPoint;
        }

        public long getInPoint() {
            return inPoint;
        }

        public void setNeedSavaOperate(boolean[] needSavaOperate) {
            this.needSavaOperate = needSavaOperate;
        }

        public boolean[] getNeedSavaOperate() {
            return needSavaOperate;
        }
    }

    public static class RedoParam implements Serializable {
        private String text;
        private long inPoint;
        private long outPoint;



        public RedoParam(String text, long inPoint, long outPoint) {
            this.text = text;
            this.inPoint = inPoint;
            this.outPoint = outPoint;
        }

        /**
         * Overwrites the text and both time points in one call, so a reused RedoParam does not end
         * up with a mix of old and new values.
         */
        public void setParam(String text, long inPoint, long outPoint) {
            this.text = text;
            this.inPoint = inPoint;
            this.outPoint = outPoint;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setInPoint(long inPoint) {
            this.inPoint = inPoint;
        }

        public long getInPoint() {
            return inPoint;
        }

        public void setOutPoint(long outPoint) {
            this.outPoint = outPoint;
        }

        public long getOutPoint() {
            return outPoint;
        }
    }
}
