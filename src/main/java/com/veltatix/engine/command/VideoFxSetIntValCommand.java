/*
 * Lets an integer parameter change on a video effect be applied and reverted through the Command
 * interface. The effect is never held directly. Both doIt and undo find it again by tag through
 * VideoFxCommand.getItByTag and give up quietly when it is gone. doIt writes RedoParam's key and
 * int value with a save flag of false. undo writes UndoParam's key and value together with the
 * flags it captured. RedoParam has to be set through setRedoParam after construction and before
 * doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

/**
 * 设置特效整型值
 */
public class VideoFxSetIntValCommand implements Command, Serializable {
    private RedoParam redoParam;
    private UndoParam undoParam;
    private String tag;
    private int index;

    /**
     * The new value is not known here, so redoParam must be assigned separately before doIt is
     * called.
     */
    public VideoFxSetIntValCommand(String tag, UndoParam undoParam) {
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
        // A missing effect ends the call early, so the int value is left untouched.
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // The redo value reaches VideoFxCommand.setIntVal as given, with no range check in this
        // class.
        VideoFxCommand.setIntVal(videoFx, redoParam.key, redoParam.value, false);
    }

    /**
     * 撤销操作
     */
    public void undo() {
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // Flags come from UndoParam. An empty array results when the constructor or setParam
        // received no flags.
        VideoFxCommand.setIntVal(videoFx, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private String key;
        private int value;

        public RedoParam(String key, int value) {
            this.key = key;
            this.value = value;
        }

        public void setParam(String key, int value) {
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 撤销参数
     */
    public static class UndoParam implements Serializable {
        private String key;
        private int value;
        private boolean[] needSaveOperate;

        /**
         * Key and value are taken as given, and the varargs flags are kept as the array Java
         * builds for the call.
         */
        public UndoParam(String key, int value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, int value, boolean... needSaveOperate) {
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

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The array reference is kept, not copied, so it is shared with the caller.
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
