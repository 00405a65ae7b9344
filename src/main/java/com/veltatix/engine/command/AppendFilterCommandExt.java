/*
 * Works like the object-based filter command, but a filter is named by a build type and an fx id
 * string instead of a MeicamVideoFx. It resolves its target clip from the tag each time and
 * forwards the strings and the isTimeline flag to a string-based overload of
 * VideoClipCommand.appendFilter. Only the undo state is given at construction. setRedoParam must
 * be called before doIt, because doIt dereferences redoParam. Both parameter holders implement
 * Serializable, so a stored command needs only strings, booleans and a boolean array.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

public class AppendFilterCommandExt implements Command, Serializable {

    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AppendFilterCommandExt(String tag, UndoParam undoParam) {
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
     * Redo target: both strings and the flag are forwarded unchanged to appendFilter in doIt.
     */
    public static class RedoParam implements Serializable {
        private String buildType;
        private String fxId;
        private boolean isTimeline;
        public RedoParam(String buildType, String fxId, boolean isTimeline) {
            this.buildType = buildType;
            this.fxId = fxId;
            this.isTimeline = isTimeline;
        }

        public void setParam(String buildType, String fxId, boolean isTimeline) {
            this.buildType = buildType;
            this.fxId = fxId;
            this.isTimeline = isTimeline;
        }

        public void setBuildType(String buildType) {
            this.buildType = buildType;
        }

        public String getBuildType() {
            return buildType;
        }

        public void setFxId(String fxId) {
            this.fxId = fxId;
        }

        public String getFxId() {
            return fxId;
        }

        public void setIsTimeline(boolean isTimeline) {
            this.isTimeline = isTimeline;
        }

        public boolean getIsTimeline() {
            return isTimeline;
        }
    }

    public static class UndoParam implements Serializable {
        private String buildType;
        private String fxId;
        private boolean isTimeline;
        /**
         * Extra flags for undo only; with no varargs given this is an empty array rather than
         * null.
         */
        private boolean[] needSaveOperate;

        public UndoParam(String buildType, String fxId, boolean isTimeline, boolean... needSaveOperate) {
            this.buildType = buildType;
            this.fxId = fxId;
            this.isTimeline = isTimeline;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String buildType, String fxId, boolean isTimeline, boolean... needSaveOperate) {
            this.buildType = buildType;
            this.fxId = fxId;
            this.isTimeline = isTimeline;
            this.needSaveOperate = needSaveOperate;
        }

        public void setBuildType(String buildType) {
            this.buildType = buildType;
        }

        public String getBuildType() {
            return buildType;
        }

        public void setFxId(String fxId) {
            this.fxId = fxId;
        }

        public String getFxId() {
            return fxId;
        }

        public void setIsTimeline(boolean isTimeline) {
            this.isTimeline = isTimeline;
        }

        public boolean getIsTimeline() {
            return isTimeline;
        }

        /**
         * Keeps a reference to the given array, not a copy.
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
        // An unknown tag makes both doIt and undo return quietly, leaving the clip untouched.
        if (videoClip == null) {
            return;
        }
        // Each of the three redo values must be set beforehand, and the trailing false replaces
        // the save flags that undo would pass.
        VideoClipCommand.appendFilter(videoClip, redoParam.buildType, redoParam.fxId, redoParam.isTimeline, false);
    }

    @Override
    public void undo() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Undo restores by appending again with the earlier build type and fx id, not by removing;
        // the stored needSaveOperate array is passed through as is.
        VideoClipCommand.appendFilter(videoClip, undoParam.buildType, undoParam.fxId, undoParam.isTimeline, undoParam.needSaveOperate);
    }
}
