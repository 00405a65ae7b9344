/*
 * Cuts a key-frame curve at a point in time for one key and joins it back on undo. Both directions
 * find an IKeyFrameProcessor through KeyFrameHolderCommand.getItByTag and pass a time and a key
 * string. doIt calls cutKeyFrameCurve with a false flag, and undo calls mergeKeyFrameCurve with no
 * flag at all. RedoParam and UndoParam carry the same two fields but are separate objects, so each
 * side keeps its own atTime and key.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.interf.IKeyFrameProcessor;

import java.io.Serializable;

public class CutKeyFrameCurveCommand implements Command, Serializable {

    private int index;
    private String tag;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public CutKeyFrameCurveCommand(String tag, UndoParam undoParam) {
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

    public CutKeyFrameCurveCommand.RedoParam getRedoParam() {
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
        IKeyFrameProcessor item = KeyFrameHolderCommand.getItByTag(tag);
        if (item == null) {
            return;
        }
        // Only this direction passes a flag, fixed at false; redoParam must have been set through
        // setRedoParam, since the constructor leaves it null.
        KeyFrameHolderCommand.cutKeyFrameCurve(item, redoParam.atTime, redoParam.key, false);
    }

    @Override
    public void undo() {
        IKeyFrameProcessor item = KeyFrameHolderCommand.getItByTag(tag);
        if (item == null) {
            return;
        }
        // Nothing here copies redoParam into undoParam, so whoever builds the command sets both;
        // the merge uses undoParam's own time and key, not the ones the cut used.
        KeyFrameHolderCommand.mergeKeyFrameCurve(item, undoParam.atTime, undoParam.key);
    }

    public static class RedoParam implements Serializable {
        private long atTime;
        private String key;

        public RedoParam(long atTime, String key) {
            this.atTime = atTime;
            this.key = key;
        }

        public void setParam(long atTime, String key) {
            this.atTime = atTime;
            this.key = key;
        }

        public void setAtTime(long atTime) {
            this.atTime = atTime;
        }

        public long getAtTime() {
            return atTime;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public static class UndoParam implements Serializable {
        private long atTime;
        private String key;

        public UndoParam(long atTime, String key) {
            this.atTime = atTime;
            this.key = key;
        }

        public void setParam(long atTime, String key) {
            this.atTime = atTime;
            this.key = key;
        }

        public void setAtTime(long atTime) {
            this.atTime = atTime;
        }

        public long getAtTime() {
            return atTime;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
