/*
 * Changes the strength of a whole video effect in a way that can be undone. Unlike the keyed
 * parameter commands, neither holder carries a key, only a float intensity. doIt reapplies the
 * redo intensity with a save flag of false, and undo restores the captured intensity with its
 * stored flags. Both resolve the effect by tag through VideoFxCommand.getItByTag, skip the change
 * when it is not found, and then call VideoFxCommand.setIntensity.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

/**
 *  设置特效强度
 */
public class VideoFxSetIntensityCommand implements Command, Serializable {
    private UndoParam undoParam;
    private RedoParam redoParam;
    private String tag;
    private int index;

    /**
     * Only the old intensity is captured at construction. redoParam must be filled in with
     * setRedoParam before doIt.
     */
    public VideoFxSetIntensityCommand(String tag, UndoParam undoParam) {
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
        // When the tag matches no effect, nothing is applied.
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // No key is passed, because intensity applies to the effect as a whole. The value goes
        // through unchanged, with no clamping here.
        VideoFxCommand.setIntensity(videoFx, redoParam.intensity, false);
    }

    /**
     * 撤销操作
     */
    public void undo() {
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // Passes the flag array held by UndoParam, which may be empty if none were given.
        VideoFxCommand.setIntensity(videoFx, undoParam.intensity, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private float intensity;

        public RedoParam(float intensity) {
            this.intensity = intensity;
        }

        /**
         * 设置重做参数
         *
         * @param intensity 强度值
         */
        public void setParam(float intensity) {
            this.intensity = intensity;
        }

        public void setIntensity(float intensity) {
            this.intensity = intensity;
        }

        public float getIntensity() {
            return intensity;
        }
    }

    public static class UndoParam implements Serializable {
        private float intensity;
        private boolean[] needSaveOperate;

        /**
         * Zero flags produce an empty array. Passing an explicit null array would store null
         * instead.
         */
        public UndoParam(float intensity, boolean... needSaveOperate) {
            this.intensity = intensity;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(float intensity, boolean... needSaveOperate) {
            this.intensity = intensity;
            this.needSaveOperate = needSaveOperate;
        }

        public void setIntensity(float intensity) {
            this.intensity = intensity;
        }

        public float getIntensity() {
            return intensity;
        }

        /**
         * Keeps the caller's array reference.
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
