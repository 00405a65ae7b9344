/*
 * Resets the key frames held by a key frame processor and puts back a saved key frame map on undo.
 * Both doIt and undo look up the IKeyFrameProcessor with KeyFrameHolderCommand.getItByTag and stop
 * if it is null. doIt passes RedoParam's fromNvsFx flag and false to resetKeyFrame. Undo passes
 * UndoParam's map to restoreKeyFrame. The constructor supplies only the tag and UndoParam, so
 * setRedoParam must run before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.interf.IKeyFrameProcessor;

import java.io.Serializable;
import java.util.Map;

/**
 * 重置关键帧
 */
public class ResetKeyFrameCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public ResetKeyFrameCommand(String tag, UndoParam undoParam) {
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

        // The reset depends only on the processor and the fromNvsFx flag, so redoParam must not be
        // null when this line runs.
        KeyFrameHolderCommand.resetKeyFrame(keyFrameProcessor, redoParam.fromNvsFx, false);
    }

    @Override
    public void undo() {
        IKeyFrameProcessor keyFrameProcessor = KeyFrameHolderCommand.getItByTag(tag);
        if (keyFrameProcessor == null) {
            return;
        }
        KeyFrameHolderCommand.restoreKeyFrame(keyFrameProcessor, undoParam.oldData);
    }

    public static class UndoParam implements Serializable {
        /**
         * Key frames keyed by a Long, restored on undo; the command keeps the map reference it is
         * given without copying, so later changes to that same map show up at undo time.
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

    /**
     * Carries the single flag that doIt forwards to resetKeyFrame.
     */
    public static class RedoParam implements Serializable {
        private boolean fromNvsFx;

        public RedoParam(boolean fromNvsFx) {
            this.fromNvsFx = fromNvsFx;
        }

        public void setParam(boolean fromNvsFx) {
            this.fromNvsFx = fromNvsFx;
        }

        public void setFromNvsFx(boolean fromNvsFx) {
            this.fromNvsFx = fromNvsFx;
        }

        public boolean getFromNvsFx() {
            return this.fromNvsFx;
        }
    }
}
