/*
 * Records applying one animation to a sticker clip so that it can be replayed and reversed.
 * Whenever doIt or undo runs, the clip is looked up by tag through StickerCommand.getItByTag, and
 * neither method acts when the lookup returns null. doIt applies a single animation described by
 * package id, type and duration. undo calls a different setAnimation overload with a whole list of
 * animations captured beforehand, so it restores the full set rather than removing one entry. The
 * undo list comes through the constructor, and the redo values must be set through setRedoParam
 * before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamStickerClip;
import com.veltatix.engine.bean.StickerAnimation;

import java.io.Serializable;
import java.util.List;

public class StickerAnimationCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    /**
     * 初始化StickerAnimationCommand,构造方法可传入undoParam,redoParam需通过单独的set方法设置
     *
     * @param undoParam
     */
    public StickerAnimationCommand(String tag, UndoParam undoParam) {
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
        // The clip is resolved afresh on each call, so the command keeps no clip reference between
        // doIt and undo.
        MeicamStickerClip clip = StickerCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // Reads packageId, type and duration straight from RedoParam's private fields, so it
        // throws NullPointerException if setRedoParam was never called.
        StickerCommand.setAnimation(clip,redoParam.packageId,redoParam.type,redoParam.duration,false);
    }

    @Override
    public void undo() {
        MeicamStickerClip clip = StickerCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // Passes the saved list reference, and a null allAnimation is passed through unchanged.
        StickerCommand.setAnimation(clip, undoParam.allAnimation);
    }

    public static class RedoParam implements Serializable {
        private String packageId;
        /**
         * Held as a free string, and nothing in this class checks it against the allowed kinds.
         */
        private String type;
        private long duration;

        /**
         * 初始化redo参数
         *
         * @param packageId,动画资源id
         * @param type,动画类型入场/退场/全局
         * @param duration，  动画时长
         */
        public RedoParam(String packageId, String type, long duration) {
            this.packageId = packageId;
            this.type = type;
            this.duration = duration;
        }

        /**
         * 设置redo参数
         *
         * @param packageId,动画资源id
         * @param type,动画类型入场/退场/全局
         * @param duration，  动画时长
         */
        public void setParam(String packageId, String type, long duration) {
            // Gives the same result as calling the three single setters in turn.
            this.packageId = packageId;
            this.type = type;
            this.duration = duration;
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
         * @return
         */
        public String getPackageId() {
            return this.packageId;
        }

        /**
         * 设置type
         *
         * @param type
         */
        public void setType(String type) {
            this.type = type;
        }

        /**
         * 获取type
         *
         * @return
         */
        public String getType() {
            return this.type;
        }

        /**
         * 设置duration
         *
         * @param duration
         */
        public void setDuration(long duration) {
            this.duration = duration;
        }

        /**
         * 获取duration
         *
         * @return
         */
        public long getDuration() {
            return this.duration;
        }
    }

    public static class UndoParam implements Serializable {
        /**
         * Stored by reference, not copied, so later edits to the caller's list change what undo
         * restores. Serializing the command also serializes this list and its elements.
         */
        private List<StickerAnimation> allAnimation;

        /**
         * 初始化undo参数
         *
         * @param allAnimation 所有的贴纸动画
         */
        public UndoParam(List<StickerAnimation> allAnimation) {
            this.allAnimation = allAnimation;
        }

        /**
         * 设置undo参数
         *
         * @param allAnimation 所有的贴纸动画
         */
        public void setParam(List<StickerAnimation> allAnimation) {
            this.allAnimation = allAnimation;
        }

        /**
         * 设置所有的贴纸动画
         *
         * @param allAnimation
         */
        public void setAllAnimation(List<StickerAnimation> allAnimation) {
            // Has the same effect as setParam, since both setters only assign the list.
            this.allAnimation = allAnimation;
        }

        /**
         * 获取所有的贴纸动画
         *
         * @return
         */
        public List<StickerAnimation> getAllAnimation() {
            return this.allAnimation;
        }
    }
}
