/*
 * Applies and reverts a regional feather width on a timeline video effect clip identified by its
 * tag. The width to restore and the save flags for undo are fixed at construction. The width to
 * apply is supplied through setRedoParam and must be set before doIt, since the constructor leaves
 * redoParam null. Each direction looks the clip up through TimelineFxCommand.getItByTag and writes
 * the stored float with TimelineFxCommand.setRegionalFeatherWidth.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;

import java.io.Serializable;

public class TimelineFxSetFeatherWidthCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public TimelineFxSetFeatherWidthCommand(String tag, UndoParam undoParam) {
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
        // No reference to the clip is kept between calls. The tag is resolved afresh each time,
        // and a missing clip means doIt does nothing.
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        // doIt always sends false as the save flag; only undo can pass a flag array chosen by the
        // caller.
        TimelineFxCommand.setRegionalFeatherWidth(item, redoParam.regionalFeatherWidth, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        TimelineFxCommand.setRegionalFeatherWidth(item, undoParam.regionalFeatherWidth, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private float regionalFeatherWidth;

        public RedoParam(float regionalFeatherWidth) {
            this.regionalFeatherWidth = regionalFeatherWidth;
        }

        public void setParam(float regionalFeatherWidth){
            this.regionalFeatherWidth = regionalFeatherWidth;
        }

        public void setRegionalFeatherWidth(float regionalFeatherWidth) {
            this.regionalFeatherWidth = regionalFeatherWidth;
        }

        public float getRegionalFeatherWidth() {
            return regionalFeatherWidth;
        }
    }

    public static class UndoParam implements Serializable {
        private float regionalFeatherWidth;
        /**
         * Filled from varargs by the constructor or setParam. The plain setter below can also
         * store null, which undo forwards unchanged to setRegionalFeatherWidth.
         */
        private boolean []needSaveOperate;

        public UndoParam(float regionalFeatherWidth, boolean... needSaveOperate) {
            this.regionalFeatherWidth = regionalFeatherWidth;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Overwrites width and flags together, so setParam(0.5f) with no booleans leaves an empty
         * flag array and drops any flags set earlier.
         */
        public void setParam(float regionalFeatherWidth, boolean... needSaveOperate){
            this.regionalFeatherWidth = regionalFeatherWidth;
            this.needSaveOperate = needSaveOperate;
        }

        public void setRegionalFeatherWidth(float regionalFeatherWidth) {
            this.regionalFeatherWidth = regionalFeatherWidth;
        }

        public float getRegionalFeatherWidth() {
            return regionalFeatherWidth;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
