/*
 * Applies one saved key frame map to a key frame processor on doIt and another saved map on undo.
 * The processor comes from KeyFrameHolderCommand.getItByTag each time, and a null result ends the
 * call with no change. doIt uses the three-argument restoreKeyFrame with RedoParam's map and
 * false. Undo uses the two-argument form with UndoParam's map. Both directions perform the same
 * restore step and differ only in which map is supplied.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.interf.IKeyFrameProcessor;

import java.io.Serializable;
import java.util.Map;

/**
 * 恢复关键帧
 */
public class RestoreKeyFrameCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public RestoreKeyFrameCommand(String tag, UndoParam undoParam) {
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
        // Both params name their map oldData, but the map applied here is the one in redoParam,
        // the state to move forward to, not the one undo uses.
        KeyFrameHolderCommand.restoreKeyFrame(keyFrameProcessor, redoParam.oldData, false);
    }

    @Override
    public void undo() {
        IKeyFrameProcessor keyFrameProcessor = KeyFrameHolderCommand.getItByTag(tag);
        if (keyFrameProcessor == null) {
            return;
        }
        KeyFrameHolderCommand.restoreKeyFrame(keyFrameProcessor, undoParam.oldData);
    }

    /**
     * The map is held by reference, not copied, so edits to the passed map after construction
     * change what undo restores.
     */
    public static class UndoParam implements Serializable {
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
     * Must be filled through setRedoParam, since the constructor takes only UndoParam, and doIt
     * reads its map directly.
     */
    public static class RedoParam implements Serializable {
        private Map<Long, MeicamKeyFrame> oldData;

        public RedoParam(Map<Long, MeicamKeyFrame> oldData) {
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
