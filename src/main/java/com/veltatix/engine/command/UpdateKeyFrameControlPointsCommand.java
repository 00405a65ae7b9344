/*
 * Wraps a refresh of key-frame control points as a command. doIt and undo both find an
 * IKeyFrameProcessor by tag and call KeyFrameHolderCommand.updateKeyFrameControlPoints on it. The
 * two calls differ only in the flag argument: false for doIt, and the stored array for undo. No
 * point data is kept here, so both directions carry only the tag and the flags.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.interf.IKeyFrameProcessor;

import java.io.Serializable;

/**
 * 关键帧更新控制点的指令
 */
public class UpdateKeyFrameControlPointsCommand implements Command, Serializable {
    private String tag;
    /**
     * RedoParam has no fields and doIt never reads this field, so leaving it null does not affect
     * execution.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;
    /**
     * Position assigned through the Command interface; nothing in this class reads it.
     */
    private int index;

    public UpdateKeyFrameControlPointsCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setRedoParam(RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    public RedoParam getRedoParam() {
        return redoParam;
    }

    public void setUndoParam(UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    public UndoParam getUndoParam() {
        return undoParam;
    }

    @Override
    public void doIt() {
        // If no processor is registered under the tag, the call returns without doing anything.
        IKeyFrameProcessor processor = KeyFrameHolderCommand.getItByTag(tag);
        if (null == processor) {
            return;
        }
        KeyFrameHolderCommand.updateKeyFrameControlPoints(processor,  false);
    }

    @Override
    public void undo() {
        IKeyFrameProcessor processor = KeyFrameHolderCommand.getItByTag(tag);
        if (null == processor) {
            return;
        }
        KeyFrameHolderCommand.updateKeyFrameControlPoints(processor, undoParam.needSaveOperate);
    }

    public static class UndoParam implements Serializable {
        /**
         * 标记是否要保存到操作栈
         */
        private boolean[] needSaveOperate;


        /**
         * Calling this with no arguments stores an empty array rather than null.
         */
        public UndoParam(boolean... needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(boolean... needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }

    /**
     * Has no state, and its setParam does nothing.
     */
    public static class RedoParam implements Serializable {

        public RedoParam() {
        }

        public void setParam() {
        }
    }
}
