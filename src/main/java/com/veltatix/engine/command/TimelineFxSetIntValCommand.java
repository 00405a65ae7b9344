/*
 * Records an integer parameter change on a timeline video effect clip as an undoable command keyed
 * by the clip's tag. The constructor fixes the tag and the UndoParam holding the key, the prior
 * value and the save flags. setRedoParam supplies the key and new value and has to be called
 * before doIt, because redoParam starts null. doIt and undo each resolve the clip with
 * TimelineFxCommand.getItByTag and pass key and value to TimelineFxCommand.setIntVal.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;

import java.io.Serializable;

public class TimelineFxSetIntValCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public TimelineFxSetIntValCommand(String tag, UndoParam undoParam) {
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
        // A tag with no matching clip ends the call early, leaving both the clip and this command
        // untouched.
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        // Redo passes false as the save flag, and the caller cannot change that, unlike the flags
        // undo forwards.
        TimelineFxCommand.setIntVal(item, redoParam.key, redoParam.value, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        TimelineFxCommand.setIntVal(item, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private String key;
        private int value;

        public RedoParam(String key, int value) {
            this.key = key;
            this.value = value;
        }

        /**
         * setParam and the two single-field setters write the same fields; setParam just replaces
         * key and value in one call.
         */
        public void setParam(String key, int value){
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class UndoParam implements Serializable {
        private String key;
        private int value;
        private boolean []needSaveOperate;

        /**
         * With new UndoParam("k", 3) the flag array has length zero; with new UndoParam("k", 3,
         * true, false) it holds two entries, which are passed on as given.
         */
        public UndoParam(String key, int value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, int value, boolean... needSaveOperate){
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

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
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
