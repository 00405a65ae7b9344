/*
 * Switches a string-valued menu parameter of a timeline video effect clip and can switch it back.
 * The clip is named by its tag. The UndoParam from the constructor carries the key, the previous
 * string and the save flags. The RedoParam from setRedoParam carries the key and the new string,
 * and doIt needs it set beforehand. Each direction resolves the clip with
 * TimelineFxCommand.getItByTag and passes its key and string to TimelineFxCommand.setMenuVal.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;

import java.io.Serializable;

public class TimelineFxSetMenuValCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public TimelineFxSetMenuValCommand(String tag, UndoParam undoParam) {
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
        // Because the clip is resolved by tag on every call, nothing is done when the tag matches
        // no clip.
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        // Uses the key from RedoParam and a false save flag, while undo uses UndoParam's own key
        // and flags.
        TimelineFxCommand.setMenuVal(item, redoParam.key, redoParam.value, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        TimelineFxCommand.setMenuVal(item, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private String key;
        private String value;

        public RedoParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Writes key and value together, which matches calling setKey and then setValue.
         */
        public void setParam(String key, String value){
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static class UndoParam implements Serializable {
        private String key;
        private String value;
        /**
         * Comes from the varargs of the constructor or setParam, so it is empty rather than null
         * when no booleans are given; only setNeedSaveOperate can store null.
         */
        private boolean []needSaveOperate;

        public UndoParam(String key, String value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Rewrites all three fields, so setParam("k", "v") without booleans leaves an empty flag
         * array and drops any earlier flags.
         */
        public void setParam(String key, String value, boolean... needSaveOperate){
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

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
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
