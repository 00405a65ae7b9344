/*
 * Records an undoable keyframe-curve edit as a Serializable Command keyed by a tag string. Both
 * doIt and undo resolve the target IKeyFrameProcessor through KeyFrameHolderCommand.getItByTag at
 * call time, so the command holds no reference to the processor itself. Both do nothing when the
 * tag no longer resolves. doIt replays the curve from RedoParam, while undo hands the UndoParam
 * snapshot map to restoreKeyFrame instead of reversing the curve step by step.
 */
package com.veltatix.engine.command;

import com.veltatix.base.bean.FloatPoint;
import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.interf.IKeyFrameProcessor;

import java.io.Serializable;
import java.util.Map;

public class AddKeyFrameCurveCommand implements Command, Serializable {

    /**
     * Lookup key passed to KeyFrameHolderCommand.getItByTag on every doIt and undo, so changing it
     * through setTag retargets both directions.
     */
    private String tag;
    /**
     * Position set through the Command interface; neither doIt nor undo here reads it.
     */
    private int index;
    /**
     * Null until setRedoParam is called, since the constructor only takes UndoParam; doIt
     * dereferences it once the tag resolves, so it has to be set before the first doIt.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AddKeyFrameCurveCommand(String tag, UndoParam undoParam) {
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
        IKeyFrameProcessor keyFrameProcessor = KeyFrameHolderCommand.getItByTag(tag);
        if (keyFrameProcessor == null) {
            return;
        }
        // All five curve values come from redoParam in one call, and the last argument is always
        // the literal false on this path.
        KeyFrameHolderCommand.addKeyFrameCurve(keyFrameProcessor, redoParam.getKey(), redoParam.getAtTime(), redoParam.getStartControlPoint(), redoParam.getEndControlPoint(), redoParam.getId(), false);
    }

    @Override
    public void undo() {
        IKeyFrameProcessor keyFrameProcessor = KeyFrameHolderCommand.getItByTag(tag);
        if (keyFrameProcessor == null) {
            return;
        }
        // Undo passes the whole oldData map to restoreKeyFrame rather than any RedoParam field, so
        // it works even when redoParam was never set.
        KeyFrameHolderCommand.restoreKeyFrame(keyFrameProcessor, undoParam.getOldData());
    }

    /**
     * Holds the arguments doIt forwards to addKeyFrameCurve; setParam overwrites all five at once,
     * while each setter changes one.
     */
    public static class RedoParam implements Serializable {

        private String key;
        private long atTime;
        private FloatPoint startControlPoint;
        private FloatPoint endControlPoint;
        private int id;

        public RedoParam(String key, long atTime, FloatPoint startControlPoint, FloatPoint endControlPoint, int id) {
            this.key = key;
            this.atTime = atTime;
            this.startControlPoint = startControlPoint;
            this.endControlPoint = endControlPoint;
            this.id = id;
        }

        public void setParam(String key, long atTime, FloatPoint startControlPoint, FloatPoint endControlPoint, int id) {
            this.key = key;
            this.atTime = atTime;
            this.startControlPoint = startControlPoint;
            this.endControlPoint = endControlPoint;
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setAtTime(long atTime) {
            this.atTime = atTime;
        }

        public long getAtTime() {
            return atTime;
        }

        public void setStartControlPoint(FloatPoint startControlPoint) {
            this.startControlPoint = startControlPoint;
        }

        public FloatPoint getStartControlPoint() {
            return startControlPoint;
        }

        public void setEndControlPoint(FloatPoint endControlPoint) {
            this.endControlPoint = endControlPoint;
        }

        public FloatPoint getEndControlPoint() {
            return endControlPoint;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

    }

    /**
     * Carries only the map that undo passes to restoreKeyFrame; the map reference is stored as
     * given, so changes the caller later makes to that same map are seen at undo time.
     */
    public static class UndoParam implements Serializable {

        private Map<Long, MeicamKeyFrame> oldData;

        public UndoParam(Map<Long, MeicamKeyFrame> oldData) {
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

}
