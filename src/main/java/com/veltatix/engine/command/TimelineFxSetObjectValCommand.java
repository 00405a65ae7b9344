/*
 * Applies and reverts an object-valued parameter on a timeline video effect clip selected by tag.
 * The constructor stores the tag and an UndoParam with the key, the earlier value and the save
 * flags. setRedoParam stores the key and new value and must run before doIt. Both directions look
 * the clip up through TimelineFxCommand.getItByTag and hand key and value to
 * TimelineFxCommand.setObjectVal.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;

import java.io.Serializable;

public class TimelineFxSetObjectValCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public TimelineFxSetObjectValCommand(String tag, UndoParam undoParam) {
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
        // The clip is fetched by tag each time, and a miss returns quietly.
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        // doIt passes false for the save flag; only undo passes caller-chosen flags.
        TimelineFxCommand.setObjectVal(item, redoParam.key, redoParam.value, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        TimelineFxCommand.setObjectVal(item, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private String key;
        /**
         * Declared as Object, so Java serialization of this command succeeds only when the runtime
         * value is itself serializable or null; otherwise writeObject throws
         * NotSerializableException.
         */
        private Object value;

        public RedoParam(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public void setParam(String key, Object value){
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }

    public static class UndoParam implements Serializable {
        private String key;
        /**
         * Stored by reference, not copied. If the caller mutates the same object after building
         * the command, undo applies the mutated state.
         */
        private Object value;
        private boolean []needSaveOperate;

        public UndoParam(String key, Object value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Replaces key, value and flags together; omitting the booleans stores an empty flag
         * array.
         */
        public void setParam(String key, Object value, boolean... needSaveOperate){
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

        public void setValue(Object value) {
            this.value = value;
        }

        public Object getValue() {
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
