/*
 * Sets a 2D position parameter of a timeline video effect clip and restores the earlier one on
 * undo. The clip is identified by its tag. The constructor receives an UndoParam with the key, the
 * previous MeicamPosition2D and the save flags, while setRedoParam receives the key and new
 * position and must be called before doIt. Each direction resolves the clip via
 * TimelineFxCommand.getItByTag and calls TimelineFxCommand.setPosition2DVal.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamPosition2D;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;

import java.io.Serializable;

public class TimelineFxSetPosition2DCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public TimelineFxSetPosition2DCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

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
        // The clip is looked up by tag on each call; with no matching clip the method returns and
        // applies nothing.
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        // Redo sends false as the save flag, while undo forwards UndoParam's flag array.
        TimelineFxCommand.setPosition2DVal(item, redoParam.key, redoParam.value, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        TimelineFxCommand.setPosition2DVal(item, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private String key;
        /**
         * The position object is held by reference, so mutating it after setRedoParam changes what
         * doIt applies.
         */
        private MeicamPosition2D value;

        public RedoParam(String key, MeicamPosition2D value) {
            this.key = key;
            this.value = value;
        }

        public void setParam(String key, MeicamPosition2D value){
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(MeicamPosition2D value) {
            this.value = value;
        }

        public MeicamPosition2D getValue() {
            return value;
        }
    }

    public static class UndoParam implements Serializable {
        private String key;
        /**
         * Like the redo value, this is the caller's own object; keep it unchanged after building
         * the command, or undo will restore the altered position.
         */
        private MeicamPosition2D value;
        private boolean []needSaveOperate;

        /**
         * new UndoParam("k", pos) yields a zero-length flag array, and new UndoParam("k", pos,
         * true) yields {true}.
         */
        public UndoParam(String key, MeicamPosition2D value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Rewrites key, position and flags in one call, so leaving out the booleans empties the
         * flag array.
         */
        public void setParam(String key, MeicamPosition2D value, boolean... needSaveOperate){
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

        public void setValue(MeicamPosition2D value) {
            this.value = value;
        }

        public MeicamPosition2D getValue() {
            return value;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
