/*
 * Makes a change to a two-dimensional position parameter of a video effect reversible. The
 * constructor stores the tag and the UndoParam, which holds the key, the previous MeicamPosition2D
 * and the save flags. RedoParam, holding the key and the new position, is added later with
 * setRedoParam. doIt and undo each resolve the effect by tag, return if it is gone, and then call
 * VideoFxCommand.setPosition2DVal, using false as the flag on redo and the stored flags on undo.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamPosition2D;
import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

/**
 *  设置2D位置
 */
public class VideoFxSetPosition2DCommand implements Command, Serializable {
    private RedoParam redoParam;
    private UndoParam undoParam;
    private String tag;
    private int index;

    /**
     * The new position must be supplied through setRedoParam before doIt, since redoParam starts
     * as null.
     */
    public VideoFxSetPosition2DCommand(String tag, UndoParam undoParam) {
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
        // The effect is fetched fresh for each call, and a missing effect leaves the position as
        // it is.
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // The stored position object itself is passed, not a copy made here.
        VideoFxCommand.setPosition2DVal(videoFx, redoParam.key, redoParam.value, false);
    }

    /**
     * 撤销操作
     */
    public void undo() {
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // The flags recorded at undo construction decide the last argument, unlike doIt's fixed
        // false.
        VideoFxCommand.setPosition2DVal(videoFx, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private String key;
        /**
         * Holds the reference passed in, so changing that MeicamPosition2D afterward changes what
         * doIt applies.
         */
        private MeicamPosition2D value;

        public RedoParam(String key, MeicamPosition2D value) {
            this.key = key;
            this.value = value;
        }

        public void setParam(String key, MeicamPosition2D value) {
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(MeicamPosition2D value) {
            this.value = value;
        }

        public MeicamPosition2D getValue() {
            return value;
        }
    }

    /**
     * 撤销参数
     */
    public static class UndoParam implements Serializable {
        private String key;
        private MeicamPosition2D value;
        private boolean[] needSaveOperate;

        /**
         * Like RedoParam, this keeps the position object by reference. The flags default to an
         * empty array when none are passed.
         */
        public UndoParam(String key, MeicamPosition2D value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, MeicamPosition2D value, boolean... needSaveOperate) {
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

        public void setValue(MeicamPosition2D value) {
            this.value = value;
        }

        public MeicamPosition2D getValue() {
            return value;
        }

        /**
         * The array is kept without a copy.
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
