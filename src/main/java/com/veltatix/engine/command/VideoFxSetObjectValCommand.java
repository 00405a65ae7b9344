/*
 * Carries an undoable change to a video effect parameter whose value has no fixed type and is held
 * as an Object. The tag identifies the effect, which doIt and undo fetch again through
 * VideoFxCommand.getItByTag, returning early when nothing matches. doIt passes RedoParam's key and
 * value to VideoFxCommand.setObjectVal with false, and undo passes UndoParam's key, value and save
 * flags. RedoParam must be set before doIt runs, because the constructor leaves it null.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

/**
 *  特效中的Val
 */
public class VideoFxSetObjectValCommand implements Command, Serializable {
    private RedoParam redoParam;
    private UndoParam undoParam;
    private String tag;
    private int index;


    /**
     * Only undo data comes in here. Calling doIt before setRedoParam fails on the null redoParam
     * once the effect is found.
     */
    public VideoFxSetObjectValCommand(String tag, UndoParam undoParam) {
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
        // A tag that matches no effect makes this call a no-op.
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // The Object is handed on as is. Its runtime type is whatever the caller stored.
        VideoFxCommand.setObjectVal(videoFx, redoParam.key, redoParam.value, false);
    }

    /**
     * 撤销操作
     */
    public void undo() {
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // Reverts using the stored old value and flags, which are independent of the redo pair.
        VideoFxCommand.setObjectVal(videoFx, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private String key;
        /**
         * Because this field is not transient, Java serialization of the command also writes this
         * value. Serialization fails at run time if the stored object is not serializable.
         */
        private Object value;

        public RedoParam(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public void setParam(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }

    public static class UndoParam implements Serializable{
        private String key;
        private Object value;
        /**
         * 是否存储标记
         */
        private boolean[] needSaveOperate;

        /**
         * Both the value and the varargs array are kept by reference. With no flags given, the
         * array is empty.
         */
        public UndoParam(String key, Object value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, Object value, boolean... needSaveOperate) {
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

        public void setValue(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }

        /**
         * The given array replaces the stored one as is.
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
