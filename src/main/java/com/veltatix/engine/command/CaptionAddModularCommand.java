/*
 * Wraps adding a template caption to a sticker/caption track as an undoable command. doIt resolves
 * the track from the stored tag and adds a caption using the text and time range in RedoParam.
 * undo resolves the track again and removes the clip at the in point held in UndoParam. The
 * constructor sets only the tag and undo data, so setRedoParam must run before doIt. Both nested
 * parameter holders are Serializable so they can be serialized along with the command.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamStickerCaptionTrack;

import java.io.Serializable;

/**
 * 增加模板字幕指令
 */
public class CaptionAddModularCommand implements Command,Serializable {
    /**
     * Key passed to CaptionStickerTrackCommand.getItByTag on every doIt and undo. The command
     * keeps no track reference, so a tag that no longer resolves makes both calls return without
     * doing anything.
     */
    private String tag;

    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    /**
     * redoParam stays null here, and doIt dereferences it without a check.
     */
    public CaptionAddModularCommand(String tag, UndoParam undoParam) {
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

    public CaptionAddModularCommand.RedoParam getRedoParam() {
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
        MeicamStickerCaptionTrack track = CaptionStickerTrackCommand.getItByTag(tag);
        if (track == null) {
            return;
        }
        // Undo identifies what to remove only by undoParam's in point, while this call uses
        // redoParam's in and out points. The two in points need to match for undo to reach the
        // caption added here.
        CaptionStickerTrackCommand.addModularCaption(track, redoParam.text, redoParam.inPoint, redoParam.outPoint, false);
    }

    @Override
    public void undo() {
        MeicamStickerCaptionTrack track = CaptionStickerTrackCommand.getItByTag(tag);
        if (track == null) {
            return;
        }
        // The needSavaOperate array is forwarded as stored. It is an empty array if UndoParam was
        // built with no flags.
        CaptionStickerTrackCommand.removeClip(track, undoParam.inPoint, undoParam.needSavaOperate);
    }


    public static class UndoParam implements Serializable {
        private long inPoint;
        private boolean[] needSavaOperate;

        /**
         * The varargs array is kept by reference, not copied.
         */
        public UndoParam(long inPoint, boolean... needSavaOperate) {
            this.inPoint = inPoint;
            this.needSavaOperate = needSavaOperate;
        }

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
