/*
 * Wraps a key-frame edit as an undoable command that finds its target processor by a string tag
 * each time it runs. Running it calls the shared pre-change step on that processor with false.
 * Undoing it hands the saved map of earlier key frames and the save flags to the post-change step.
 * Both directions do nothing when the tag no longer resolves to a processor, so the tag, not a
 * held reference, is what ties the command to its target.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.interf.IKeyFrameProcessor;

import java.io.Serializable;
import java.util.Map;

public class PreChangeKeyFrame implements Command, Serializable {
    private String tag;
    private UndoParam undoParam;
    /**
     * Position slot required by the Command interface; this class only stores and returns it.
     */
    private int index;
    private RedoParam redoParam;

    public PreChangeKeyFrame(String tag, UndoParam undoParam) {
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
        // The holder is looked up on every call rather than kept in a field, so a processor
        // rebuilt under the same tag is still reached.
        IKeyFrameProcessor holder = KeyFrameHolderCommand.getItByTag(tag);
        if (holder == null) {
            return;
        }
        KeyFrameHolderCommand.preChangeKeyFrame(holder, false);
    }

    @Override
    public void undo() {
        IKeyFrameProcessor holder = KeyFrameHolderCommand.getItByTag(tag);
        if (holder == null) {
            return;
        }
        // The undo state must have been given through the constructor or setUndoParam before this
        // runs, because its fields are read without a null check.
        KeyFrameHolderCommand.postChangeKeyFrame(holder, undoParam.oldData, undoParam.needSaveOperate);
    }
    /**
     * State needed to reverse the edit: the earlier key frames keyed by a long value, plus the
     * flag array forwarded unchanged to the post-change step.
     */
    public static class UndoParam implements Serializable {
        private Map<Long, MeicamKeyFrame> oldData;
        private boolean[] needSaveOperate;

        /**
         * The varargs flags are stored as the array itself, so a call with no flags stores an
         * empty array of length 0 rather than null.
         */
        public UndoParam(Map<Long, MeicamKeyFrame> oldData, boolean... needSaveOperate){
            this.oldData = oldData;
            this.needSaveOperate = needSaveOperate;
        }
        public void setParam(Map<Long, MeicamKeyFrame> oldData, boolean... needSaveOperate){
            this.oldData = oldData;
            this.needSaveOperate = needSaveOperate;

        }

        public void setOldData(Map<Long, MeicamKeyFrame> oldData) {
            this.oldData = oldData;
        }

        public Map<Long, MeicamKeyFrame> getOldData() {
            return this.oldData;
        }
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return this.needSaveOperate;
        }
    }
    public static class RedoParam implements Serializable {



        public void setParam(){

        }


    }
}
