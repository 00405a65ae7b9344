/*
 * Applies and reverts a display-name change on a timeline video effect clip found by its tag. The
 * constructor takes the tag and the name to restore. The name to apply comes later through
 * setRedoParam, which must run before doIt because the constructor leaves redoParam null. doIt and
 * undo both resolve the clip through TimelineFxCommand.getItByTag and pass a name to
 * TimelineFxCommand.setDisplayName.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;

import java.io.Serializable;

public class TimelineFxSetDisplayNameCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;
    public TimelineFxSetDisplayNameCommand(String tag, UndoParam undoParam) {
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
        // The clip is resolved on each call rather than stored, so a tag that matches no clip
        // makes the call return without changing anything.
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        // The save flag is a literal false here, while undo forwards whatever flags UndoParam
        // carries.
        TimelineFxCommand.setDisplayName(item, redoParam.name, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        TimelineFxCommand.setDisplayName(item, undoParam.name, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private String name;

        public RedoParam(String name) {
            this.name = name;
        }

        public void setParam(String name){
            this.name = name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static class UndoParam implements Serializable {
        private String name;
        private boolean []needSaveOperate;

        /**
         * When the constructor gets no trailing booleans, Java passes an empty array, so
         * UndoParam("A") stores a zero-length flag array and UndoParam("A", true) stores {true}.
         */
        public UndoParam(String name, boolean... needSaveOperate) {
            this.name = name;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String name, boolean... needSaveOperate){
            this.name = name;
            this.needSaveOperate = needSaveOperate;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
