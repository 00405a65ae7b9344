/*
 * Records adding a prepared sticker clip to a sticker-and-caption track so that the addition can
 * be replayed and reversed. Unlike StickerAddCommand, the redo side carries a whole
 * MeicamStickerClip and hands it to addSticker. undo still removes by in point and forwards the
 * save flags. Both doIt and undo find the track by tag through
 * CaptionStickerTrackCommand.getItByTag at call time and stop when it is missing. UndoParam comes
 * through the constructor and RedoParam through setRedoParam, which must be called before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamStickerCaptionTrack;
import com.veltatix.engine.bean.MeicamStickerClip;

import java.io.Serializable;

public class StickerAddCommand1 implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    /**
     * 初始化StickerAddCommand1,构造方法可传入undoParam,redoParam需通过单独的set方法设置
     *
     * @param undoParam
     */
    public StickerAddCommand1(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    public void setRedoParam(RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    public RedoParam getRedoParam() {
        return this.redoParam;
    }

    public void setUndoParam(UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    public UndoParam getUndoParam() {
        return this.undoParam;
    }

    @Override
    public void doIt() {
        MeicamStickerCaptionTrack track = CaptionStickerTrackCommand.getItByTag(tag);
        if (track == null) {
            return;
        }
        // Passes the stored clip object itself. A null redoParam throws NullPointerException here,
        // while a null clip inside it is handed on unchanged.
        CaptionStickerTrackCommand.addSticker(track,redoParam.stickerClip,false);
    }

    @Override
    public void undo() {
        MeicamStickerCaptionTrack track = CaptionStickerTrackCommand.getItByTag(tag);
        if (track == null) {
            return;
        }
        // Removal is keyed on undoParam.inPoint, which the caller records separately from the clip
        // held in RedoParam.
        CaptionStickerTrackCommand.removeClip(track, undoParam.inPoint, undoParam.needSavaOperate);
    }

    public static class RedoParam implements Serializable {
        /**
         * Serializing the command also serializes this clip reference, so the clip's class must
         * itself be serializable for serialization to succeed.
         */
        private MeicamStickerClip stickerClip;

        /**
         * 初始化redo参数
         *
         * @param stickerClip,贴纸
         */
        public RedoParam(MeicamStickerClip stickerClip) {
            this.stickerClip = stickerClip;
        }

        /**
         * 设置redo参数
         *
         * @param stickerClip,贴纸
         */
        public void setParam(MeicamStickerClip stickerClip) {
            this.stickerClip = stickerClip;
        }

        /**
         * 设置贴纸
         *
         * @param stickerClip 贴纸
         */
        public void setStickerClip(MeicamStickerClip stickerClip) {
            this.stickerClip = stickerClip;
        }

        /**
         * 获取贴纸
         *
         * @return stickerClip
         */
        public MeicamStickerClip getStickerClip() {
            return stickerClip;
        }

    }

    public static class UndoParam implements Serializable {
        private long inPoint;
        /**
         * Array built from the varargs. For example, new UndoParam(500) keeps an empty array and
         * new UndoParam(500, false) keeps {false}. The array is stored by reference, not copied.
         */
        private boolean[] needSavaOperate;
        /**
         * 初始化undo参数
         *
         * @param inPoint,入点
         */
        public UndoParam(long inPoint,boolean... needSavaOperate) {
            this.inPoint = inPoint;
            this.needSavaOperate = needSavaOperate;
        }

        /**
         * 设置undo参数
         *
         * @param inPoint,入点
         */
        public void setParam(long inPoint,boolean... needSavaOperate) {
            this.inPoint = inPoint;
            this.needSavaOperate = needSavaOperate;
        }

        /**
         * 设置入点
         *
         * @param inPoint 入点
         */
        public void setInPoint(long inPoint) {
            this.inPoint = inPoint;
        }

        /**
         * 获取入点
         *
         * @return inPoint
         */
        public long getInPoint() {
            return inPoint;
        }

        /**
         *  设置是否需要保存操作
         * @param needSavaOperate
         */
        public void setNeedSavaOperate(boolean[] needSavaOperate) {
            // Accepts an array directly, so null can be stored here as easily as an empty array.
            this.needSavaOperate = needSavaOperate;
        }

        /**
         *  获取是否需要保存操作
         * @return
         */
        public boolean[] getNeedSavaOperate() {
            return needSavaOperate;
        }
    }
}
