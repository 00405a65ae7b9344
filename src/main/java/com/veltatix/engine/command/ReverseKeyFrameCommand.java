/*
 * Reverses the key frames of a key frame processor and restores a saved key frame map on undo.
 * Both doIt and undo fetch the IKeyFrameProcessor through KeyFrameHolderCommand.getItByTag and
 * return early if it is null. doIt needs nothing beyond the processor and false, so it does not
 * read redoParam. Undo hands UndoParam's map to restoreKeyFrame.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.interf.IKeyFrameProcessor;

import java.io.Serializable;
import java.util.Map;

/**
 * 反转关键帧
 */
public class ReverseKeyFrameCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public ReverseKeyFrameCommand(String tag, UndoParam undoParam) {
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
        IKeyFrameProcessor keyFrameProcessor = KeyFrameHolderCommand.getItByTag(tag);
        if (keyFrameProcessor == null) {
            return;
        }

        // Undo does not reverse a second time; it restores the saved map instead, so its result
        // depends on oldData having been captured before this reversal.
        KeyFrameHolderCommand.reverseKeyFrame(keyFrameProcessor, false);
    }

    @Override
    public void undo() {
        IKeyFrameProcessor keyFrameProcessor = KeyFrameHolderCommand.getItByTag(tag);
        if (keyFrameProcessor == null) {
            return;
        }
        KeyFrameHolderCommand.restoreKeyFrame(keyFrameProcessor, undoParam.oldData);
    }

    public static class RedoParam implements Serializable {

        public void setParam() {}
    }

    public static class UndoParam implements Serializable {
        /**
         * Held by reference and not copied, so the snapshot stays valid only while no one edits
         * the map that was passed in.
         */
        private Map<Long, MeicamKeyFrame> oldData;

        public UndoParam(Map<Long, MeicamKeyFrame> oldData) {
            this.oldData = oldData;
        }

        public void setParam(Map<Long, MeicamKeyFrame> oldData) {
            this.oldData = oldData;
        }

        public void setOldData(Map<Long, MeicamKeyFrame> data) {
            this.oldData = data;
        }

        public Map<Long, MeicamKeyFrame> getOldData() {
            return this.oldData;
        }
    }
}
