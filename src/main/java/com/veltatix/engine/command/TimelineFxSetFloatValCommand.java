/*
 * Sets one named float parameter on a timeline video effect clip and can set it back. The key and
 * the value to restore travel together in the UndoParam handed to the constructor. The key and
 * value to apply go into a RedoParam given to setRedoParam before doIt. Both directions find the
 * clip via TimelineFxCommand.getItByTag and call TimelineFxCommand.setFloatVal with the key, the
 * value and a save flag.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;

import java.io.Serializable;

public class TimelineFxSetFloatValCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public TimelineFxSetFloatValCommand(String tag, UndoParam undoParam) {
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
        // The clip is looked up anew by tag each time; when nothing matches, the method returns
        // and the clip stays as it was.
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        // The redo key is read from RedoParam, not UndoParam, so the two may name different
        // parameters, and each direction writes only its own key.
        TimelineFxCommand.setFloatVal(item, redoParam.key, redoParam.value, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        // Save flags come from UndoParam as stored: an empty array when the constructor got no
        // booleans, or {true} for UndoParam("k", 1.0f, true).
        TimelineFxCommand.setFloatVal(item, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private String key;
        private float value;

        public RedoParam(String key, float value) {
            this.key = key;
            this.value = value;
        }

        public void setParam(String key, float value){
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    public static class UndoParam implements Serializable {
        private String key;
        private float value;
        private boolean []needSaveOperate;

        public UndoParam(String key, float value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Replaces key, value and flags at once, so omitting the booleans resets the flags to an
         * empty array.
         */
        public void setParam(String key, float value, boolean... needSaveOperate){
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

        public void setValue(float value) {
            this.value = value;
        }

        public float getValue() {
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
