/*
 * Records one change to a named expression variable of a video effect so that it can be applied
 * and reverted. The constructor takes the effect's tag and the old value, and setRedoParam
 * supplies the new value. doIt and undo each look the effect up by tag and pass the matching key
 * and double value to VideoFxCommand.setExprVar. No reference to the effect is kept between calls,
 * so the tag is resolved again on every call. The command and both parameter holders implement
 * Serializable, so a whole command serializes with its key, values and flags.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

/**
 * 设置特效表达式变量
 */
public class VideoFxSetExprValCommand implements Command, Serializable {
    private RedoParam redoParam;
    private UndoParam undoParam;
    private String tag;
    private int index;

    /**
     * Only the undo side is captured here. redoParam stays null until setRedoParam is called, so
     * doIt throws a NullPointerException on redoParam.key if it runs first and the effect is
     * found.
     */
    public VideoFxSetExprValCommand(String tag, UndoParam undoParam) {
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
        // When no effect matches the tag, the command does nothing and the variable keeps its
        // current value.
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // The enclosing class may read RedoParam's private fields directly. On this path the save
        // flag is always the literal false.
        VideoFxCommand.setExprVar(videoFx, redoParam.key, redoParam.value, false);
    }

    /**
     * 撤销操作
     */
    public void undo() {
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // Unlike doIt, this forwards the stored flag array, so the caller's choice when building
        // UndoParam decides how this change is saved.
        VideoFxCommand.setExprVar(videoFx, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        /**
         * 重做参数
         */
        private String key;
        private double value;

        public RedoParam(String key, double value) {
            this.key = key;
            this.value = value;
        }

        public void setParam(String key, double value) {
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }

    /**
     * 撤销参数
     */
    public static class UndoParam implements Serializable {
        private String key;
        private double value;
        private boolean[] needSaveOperate;

        /**
         * With no flags given, Java passes an empty array rather than null. The array is stored as
         * passed, not copied.
         */
        public UndoParam(String key, double value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, double value, boolean... needSaveOperate) {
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

        public void setValue(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
