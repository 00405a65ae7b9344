/*
 * Wraps a float parameter change on a video effect as a step that can be undone. The tag picks the
 * effect, UndoParam holds the key, previous value and save flags given at construction, and
 * RedoParam, set later, holds the key and the new value. doIt and undo each resolve the effect by
 * tag and call VideoFxCommand.setFloatVal: doIt uses the redo pair and false, and undo uses the
 * undo pair and its flags. If the tag no longer resolves to an effect, both calls return without
 * changing anything.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

/**
 * 特效浮点型val
 */
public class VideoFxSetFloatValCommand implements Command, Serializable {
    private RedoParam redoParam;
    private UndoParam undoParam;
    private String tag;
    private int index;

    /**
     * The redo side is left null here and must be supplied through setRedoParam before doIt is
     * invoked.
     */
    public VideoFxSetFloatValCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    /**
     * 设置标签
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 获取标签
     */
    public String getTag() {
        return tag;
    }

    /**
     * 同撤销或重做命令相关
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 同撤销或重做命令相关
     */
    public int getIndex() {
        return index;
    }

    /**
     * 设置重做参数
     *
     * @param redoParam 重做参数
     */
    public void setRedoParam(RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    /**
     * 获取重做参数
     */
    public RedoParam getRedoParam() {
        return redoParam;
    }

    /**
     * 设置撤销参数
     *
     * @param undoParam 撤销参数
     */
    public void setUndoParam(UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    /**
     * 获取撤销参数
     */
    public UndoParam getUndoParam() {
        return undoParam;
    }

    /**
     * 执行设置
     */
    public void doIt() {
        // The effect is looked up on each call rather than cached, so a command built earlier acts
        // on whatever effect carries the tag now.
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        VideoFxCommand.setFloatVal(videoFx, redoParam.key, redoParam.value, false);
    }

    /**
     * 撤销操作
     */
    public void undo() {
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // undoParam must be non-null. The key it carries may differ from the redo key, because the
        // two holders are set independently.
        VideoFxCommand.setFloatVal(videoFx, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        /**
         * 重做参数
         */
        private String key;
        private float value;

        /**
         * 构造函数
         *
         * @param key    设置的key
         * @param value  设置的值
         */
        public RedoParam(String key, float value) {
            this.key = key;
            this.value = value;
        }

        /**
         * 设置重做参数
         *
         * @param key 设置的key
         * @param value 设置的值
         */
        public void setParam(String key, float value) {
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    /**
     * 撤销参数
     */
    public static class UndoParam implements Serializable {
        private String key;
        private float value;
        private boolean[] needSaveOperate;

        /**
         * Calling with no trailing booleans yields a zero-length array, which is what undo then
         * forwards.
         */
        public UndoParam(String key, float value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, float value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }

        /**
         * Stores the caller's array itself, so later writes to that array show up when undo runs.
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
