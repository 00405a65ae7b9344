/*
 * Records a change to the length of one animation on a sticker clip so that it can be replayed and
 * reversed. doIt and undo both call StickerCommand.changeAnimationDuration on the clip found by
 * tag through StickerCommand.getItByTag, and they return early when no clip is found. The two
 * sides differ only in their values. doIt applies the redo type and duration with a literal false,
 * while undo applies the recorded type and duration with the stored flag array. UndoParam is
 * passed to the constructor, and RedoParam must be supplied with setRedoParam before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamStickerClip;

import java.io.Serializable;

public class StickerAnimationDurationCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    /**
     * 初始化StickerAnimationDurationCommand,构造方法可传入undoParam,redoParam需通过单独的set方法设置
     *
     * @param undoParam
     */
    public StickerAnimationDurationCommand(String tag, UndoParam undoParam) {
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
        MeicamStickerClip clip = StickerCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // Uses the redo type and duration, so it throws NullPointerException if setRedoParam was
        // never called.
        StickerCommand.changeAnimationDuration(clip,redoParam.type,redoParam.duration,false);
    }

    @Override
    public void undo() {
        MeicamStickerClip clip = StickerCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // The same method receives the flag array here where doIt passes false, so that argument
        // position accepts either a single boolean or a boolean array. The empty array made by new
        // UndoParam(t, d) is forwarded unchanged.
        StickerCommand.changeAnimationDuration(clip, undoParam.type, undoParam.duration,undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private String type;
        private long duration;

        /**
         * 初始化redo参数
         *
         * @param type,动画类型入场/退场/全局
         * @param duration，  动画时长
         */
        public RedoParam(String type, long duration) {
            this.type = type;
            this.duration = duration;
        }

        /**
         * 设置redo参数
         *
         * @param type,动画类型入场/退场/全局
         * @param duration，  动画时长
         */
        public void setParam(String type, long duration) {
            // Overwrites both fields in one call, the same as setType followed by setDuration.
            this.type = type;
            this.duration = duration;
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
         * Kept separately from RedoParam.type; undo passes only this value and never
         * RedoParam.type.
         */
        private String type;
        private long duration;
        /**
         * Array built from the varargs. For example, new UndoParam(t, 300) keeps an empty array
         * and new UndoParam(t, 300, true) keeps {true}. The array is not copied.
         */
        private boolean[] needSaveOperate;

        /**
         * 初始化undo参数
         *
         * @param type,      动画类型入场/退场/全局
         * @param duration， 动画时长
         */
        public UndoParam(String type, long duration, boolean... needSaveOperate) {
            this.type = type;
            this.duration = duration;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * 设置undo参数
         *
         * @param type,      动画类型入场/退场/全局
         * @param duration， 动画时长
         */
        public void setParam(String type, long duration, boolean... needSaveOperate) {
            // Replaces all three fields, so calling it without flags resets needSaveOperate to an
            // empty array.
            this.type = type;
            this.duration = duration;
            this.needSaveOperate = needSaveOperate;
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

        /**
         * A plain array setter: unlike setParam, it leaves type and duration unchanged and can
         * store null.
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
