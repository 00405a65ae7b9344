/*
 * Undoable command for adding a template caption that carries a whole MeicamCaptionClip rather
 * than text and times. doIt resolves the track from the tag and adds redoParam's clip object. undo
 * resolves the track again and removes the clip at UndoParam's in point. As in the text-based
 * variant, the constructor leaves redoParam null, so setRedoParam must be called before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;

import java.io.Serializable;

/**
 * 增加模板字幕指令
 */
public class CaptionAddModularCommand1 implements Command,Serializable {
    /**
     * Resolved to a track on each doIt and undo. When the lookup returns null, both methods return
     * without any change.
     */
    private String tag;

    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public CaptionAddModularCommand1(String tag, UndoParam undoParam) {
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

    public CaptionAddModularCommand1.RedoParam getRedoParam() {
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
        // The clip instance held by redoParam is passed itself. Any edits made to that object
        // after the command is built are included in what a later redo passes.
        CaptionStickerTrackCommand.addModularCaption(track, redoParam.captionClip, false);
    }

    @Override
    public void undo() {
        MeicamStickerCaptionTrack track = CaptionStickerTrackCommand.getItByTag(tag);
        if (track == null) {
            return;
        }
        // Removal uses only undoParam's in point, not the stored clip object, so that in point
        // must match the position where the clip was added.
        CaptionStickerTrackCommand.removeClip(track, undoParam.inPoint, undoParam.needSavaOperate);
    }


    public static class UndoParam implements Serializable {
        private long inPoint;
        private boolean[] needSavaOperate;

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
        /**
         * Stored by reference. The constructor, setParam and setCaptionClip replace it without
         * copying.
         */
        private MeicamCaptionClip captionClip;

        public RedoParam(MeicamCaptionClip captionClip) {
            this.captionClip = captionClip;
        }

        public void setParam(MeicamCaptionClip captionClip) {
            this.captionClip = captionClip;
        }

        public void setCaptionClip(MeicamCaptionClip captionClip) {
            this.captionClip = captionClip;
        }

        public MeicamCaptionClip getCaptionClip() {
            return captionClip;
        }
    }
}
