/*
 * Adds or removes an effect on a video clip, naming it by build type, sub type and fx id. doIt
 * resolves the clip by tag and calls VideoClipCommand.appendFx with the redo strings. undo calls
 * removeFx with the undo strings, a position and the stored save flags. Unlike the filter
 * commands, the two directions call different operations, so the redo and undo parameters describe
 * the same effect seen from each side. redoParam is not set by the constructor and must be
 * assigned before doIt runs.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

public class AppendFxCommand implements Command, Serializable {

    private String tag;
    /**
     * Set and returned through the Command interface; it is separate from UndoParam.index, and
     * only the latter reaches removeFx.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AppendFxCommand(String tag, UndoParam undoParam) {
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

    /**
     * Values appendFx needs to create the effect; no position is stored, so doIt never chooses
     * where it goes.
     */
    public static class RedoParam implements Serializable {
        private String buildType;
        private String subType;
        private String fxId;
        public RedoParam(String buildType, String subType, String fxId) {
            this.buildType = buildType;
            this.subType = subType;
            this.fxId = fxId;
        }

        public void setParam(String buildType, String subType, String fxId) {
            this.buildType = buildType;
            this.subType = subType;
            this.fxId = fxId;
        }

        public void setBuildType(String buildType) {
            this.buildType = buildType;
        }

        public String getBuildType() {
            return buildType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public String getSubType() {
            return subType;
        }

        public void setFxId(String fxId) {
            this.fxId = fxId;
        }

        public String getFxId() {
            return fxId;
        }
    }

    public static class UndoParam implements Serializable {
        private String buildType;
        private String subType;
        private String fxId;
        /**
         * Position handed to removeFx during undo. For example, an effect appended as the clip's
         * third would need index 2 here if the index is zero-based. The command itself never
         * computes this value, so whoever builds the UndoParam must supply it.
         */
        private int index;
        /**
         * Save flags for removeFx; omitting the varargs yields an empty array, not null.
         */
        private boolean[] needSaveOperate;

        public UndoParam(String buildType, String subType, String fxId, int index, boolean... needSaveOperate) {
            this.buildType = buildType;
            this.subType = subType;
            this.fxId = fxId;
            this.index = index;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String buildType, String subType, String fxId, int index, boolean... needSaveOperate) {
            this.buildType = buildType;
            this.subType = subType;
            this.fxId = fxId;
            this.index = index;
            this.needSaveOperate = needSaveOperate;
        }

        public void setBuildType(String buildType) {
            this.buildType = buildType;
        }

        public String getBuildType() {
            return buildType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public String getSubType() {
            return subType;
        }

        public void setFxId(String fxId) {
            this.fxId = fxId;
        }

        public String getFxId() {
            return fxId;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Stores the given array by reference.
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }

    @Override
    public void doIt() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        // A clip that can no longer be found by tag makes the command a no-op.
        if (videoClip == null) {
            return;
        }
        // Redo always passes false as its last argument, whatever flags undo holds.
        VideoClipCommand.appendFx(videoClip, redoParam.buildType, redoParam.subType, redoParam.fxId, false);
    }

    @Override
    public void undo() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Removal uses all five undo values; a mismatch between these and what doIt appended would
        // remove a different effect or none.
        VideoClipCommand.removeFx(videoClip, undoParam.buildType, undoParam.subType, undoParam.fxId, undoParam.index, undoParam.needSaveOperate);
    }
}
