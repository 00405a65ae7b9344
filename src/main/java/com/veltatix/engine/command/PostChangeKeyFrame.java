/*
 * Wraps a keyframe-change notification as an undoable step. doIt finds the holder of keyframes
 * through KeyFrameHolderCommand.getItByTag and calls postChangeKeyFrame with the map stored in
 * redoParam and false. undo calls preChangeKeyFrame with the stored save flags, so the two
 * directions use different calls, not the same call with swapped data. A tag that resolves to null
 * makes both return early.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.interf.IKeyFrameProcessor;

import java.io.Serializable;
import java.util.Map;

/**
 * 关键帧更改后的通知命令，
 * 撤销时重新调用更改前的通知
 */
public class PostChangeKeyFrame implements Command, Serializable {
    /**
     * Must be set through setRedoParam before doIt, because doIt reads redoParam.oldData without a
     * null check.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;
    private int index;
    private String tag;

    public PostChangeKeyFrame(String tag, UndoParam undoParam) {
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
        // The target is looked up as an IKeyFrameProcessor, not a single keyframe, through
        // KeyFrameHolderCommand.
        IKeyFrameProcessor it = KeyFrameHolderCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // Passes the stored map itself. If oldData is null, it is forwarded as null.
        KeyFrameHolderCommand.postChangeKeyFrame(it, redoParam.oldData, false);
    }

    @Override
    public void undo() {
        IKeyFrameProcessor it = KeyFrameHolderCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // Undo takes no map argument, only the needSaveOperate flags.
        KeyFrameHolderCommand.preChangeKeyFrame(it, undoParam.needSaveOperate);
    }


    public static class RedoParam implements Serializable {

        /**
         * Stored by reference. Changes the caller makes to this map after construction are what
         * postChangeKeyFrame receives.
         */
        private Map<Long, MeicamKeyFrame> oldData;


        public RedoParam(Map<Long, MeicamKeyFrame> oldData) {
            this.oldData = oldData;
        }

        public void setParam(Map<Long, MeicamKeyFrame> oldData) {
            this.oldData = oldData;
        }

        public void setOldData(Map<Long, MeicamKeyFrame> oldData) {
            this.oldData = oldData;
        }

        public Map<Long, MeicamKeyFrame> getOldData() {
            return oldData;
        }

    }


    public static class UndoParam implements Serializable {

        private boolean[] needSaveOperate;


        /**
         * Omitting the flags stores a zero-length array, not null.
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
}
