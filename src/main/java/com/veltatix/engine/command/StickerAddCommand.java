/*
 * Records adding a sticker to a sticker-and-caption track so that the addition can be replayed and
 * reversed. Each time doIt or undo runs, it finds the track by tag through
 * CaptionStickerTrackCommand.getItByTag and does nothing when no track matches. doIt rebuilds the
 * sticker from the plain values in RedoParam: in point, out point, package id, a custom flag and
 * an image path. undo removes a clip from the track by in point only and forwards the save flags
 * it was given. UndoParam arrives through the constructor, and RedoParam has to be set separately
 * before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamStickerCaptionTrack;

import java.io.Serializable;

public class StickerAddCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    /**
     * 初始化StickerAddCommand,构造方法可传入undoParam,redoParam需通过单独的set方法设置
     *
     * @param undoParam
     */
    public StickerAddCommand(String tag, UndoParam undoParam) {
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
        // No track reference is cached, so each call acts on whatever track the tag maps to at
        // that moment.
        MeicamStickerCaptionTrack track = CaptionStickerTrackCommand.getItByTag(tag);
        if (track == null) {
            return;
        }
        // All five sticker values are read from RedoParam's private fields, so setRedoParam must
        // have been called first or this line throws NullPointerException.
        CaptionStickerTrackCommand.addSticker(track,redoParam.inPoint,redoParam.outPoint,redoParam.packageId,redoParam.isCustomSticker,redoParam.customAnimatedStickerImagePath, false);
    }

    @Override
    public void undo() {
        MeicamStickerCaptionTrack track = CaptionStickerTrackCommand.getItByTag(tag);
        if (track == null) {
            return;
        }
        // The removal is keyed on undoParam.inPoint alone, so that value decides which clip undo
        // acts on. The flag array is forwarded unchanged, even when it is empty.
        CaptionStickerTrackCommand.removeClip(track, undoParam.inPoint, undoParam.needSavaOperate);
    }

    /**
     * Holds every value that addSticker needs, so the sticker can be re-created from primitives
     * and strings without keeping a clip object.
     */
    public static class RedoParam implements Serializable {
        private long inPoint;
        private long outPoint;
        private String packageId;
        /**
         * Passed to addSticker next to customAnimatedStickerImagePath; the path is stored whatever
         * this flag's value is.
         */
        private boolean isCustomSticker;
        private String customAnimatedStickerImagePath;
        /**
         * 初始化redo参数
         *
         * @param inPoint,入点
         */
        public RedoParam(long inPoint, long outPoint, String packageId, boolean isCustomSticker, String customAnimatedStickerImagePath) {
            this.inPoint = inPoint;
            this.outPoint = outPoint;
            this.packageId = packageId;
            this.isCustomSticker = isCustomSticker;
            this.customAnimatedStickerImagePath = customAnimatedStickerImagePath;
        }

        /**
         * 设置redo参数
         *
         * @param inPoint,入点
         */
        public void setParam(long inPoint, long outPoint, String packageId, boolean isCustomSticker, String customAnimatedStickerImagePath) {
            // Overwrites all five fields at once, with the same result as calling the five single
            // setters in turn.
            this.inPoint = inPoint;
            this.outPoint = outPoint;
            this.packageId = packageId;
            this.isCustomSticker = isCustomSticker;
            this.customAnimatedStickerImagePath = customAnimatedStickerImagePath;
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
         * 设置出点
         *
         * @param outPoint 出点
         */
        public void setOutPoint(long outPoint) {
            this.outPoint = outPoint;
        }

        /**
         * 获取出点
         *
         * @return outPoint
         */
        public long getOutPoint() {
            return outPoint;
        }

        /**
         * 设置packageId
         *
         * @param packageId
         */
        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        /**
         * 获取packageId
         *
         * @return packageId
         */
        public String getPackageId() {
            return packageId;
        }

        /**
         * 设置是否是自定义贴纸
         *
         * @param isCustomSticker ;
         */
        public void setIsCustomSticker(boolean isCustomSticker) {
            this.isCustomSticker = isCustomSticker;
        }

        /**
         * 获取是否是自定义贴纸
         *
         * @return isCustomSticker
         */
        public boolean getIsCustomSticker() {
            return isCustomSticker;
        }

        /**
         * 设置CustomAnimatedStickerImagePath
         *
         * @param customAnimatedStickerImagePath
         */
        public void setCustomAnimatedStickerImagePath(String customAnimatedStickerImagePath) {
            this.customAnimatedStickerImagePath = customAnimatedStickerImagePath;
        }

        /**
         * 获取CustomAnimatedStickerImagePath
         *
         * @return CustomAnimatedStickerImagePath
         */
        public String getCustomAnimatedStickerImagePath() {
            return customAnimatedStickerImagePath;
        }

    }

    public static class UndoParam implements Serializable {
        private long inPoint;
        /**
         * Array built from the varargs of the constructor or setParam. For example, new
         * UndoParam(2000) stores an empty array of length 0, and new UndoParam(2000, true) stores
         * {true}. Only passing null for the array leaves it null.
         */
        private boolean[] needSavaOperate;
        /**
         * 初始化undo参数
         *
         * @param inPoint,入点
         */
        public UndoParam(long inPoint,boolean... needSavaOperate) {
            this.inPoint = inPoint;
            // The array is stored by reference, so a caller that passes its own array and later
            // edits it changes what undo forwards.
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
            // Takes a plain array rather than varargs, so unlike setParam it cannot be called with
            // no flags at all.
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
