/*
 * Applies and reverts a menu selection on a video effect, where both the key and the chosen value
 * are strings. The command keeps only the effect's tag. doIt and undo each look the effect up,
 * stop if it is gone, and then call VideoFxCommand.setMenuVal: doIt with RedoParam's pair and
 * false, and undo with UndoParam's pair and its save flags. UndoParam arrives through the
 * constructor, while RedoParam has to be set afterward with setRedoParam.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

/**
 *  设置特效菜单值
 */
public class VideoFxSetMenuValCommand implements Command, Serializable {

    private RedoParam redoParam;
    private UndoParam undoParam;
    private String tag;
    private int index;

    /**
     * redoParam is null until setRedoParam runs, and doIt dereferences it once the effect is
     * found.
     */
    public VideoFxSetMenuValCommand(String tag, UndoParam undoParam) {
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
        // Resolving by tag on each call means the effect is looked up again for every doIt or
        // undo.
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // The enclosing class reads the nested holder's private fields directly, and the save flag
        // here is fixed to false.
        VideoFxCommand.setMenuVal(videoFx, redoParam.key, redoParam.value, false);
    }

    /**
     * 撤销操作
     */
    public void undo() {
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // Restores the earlier menu value with the flags recorded when the undo parameters were
        // built.
        VideoFxCommand.setMenuVal(videoFx, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        /**
         * 重做参数
         */
        private String key;
        /**
         * The value is kept as a String exactly as given. No check ties it to the available menu
         * entries.
         */
        private String value;

        public RedoParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public void setParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static class UndoParam implements Serializable {
        private String key;
        private String value;
        private boolean[] needSaveOperate;

        /**
         * Omitting the flags gives an empty array, not null.
         */
        public UndoParam(String key, String value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, String value, boolean... needSaveOperate) {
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

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Stores the array without copying it, so later edits by the caller affect undo.
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
