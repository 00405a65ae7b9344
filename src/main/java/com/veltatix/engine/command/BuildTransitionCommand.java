/*
 * Records building a transition on a video track so it can be replayed and reverted. The tag
 * resolves through VideoTrackCommand.getItByTag to a video track rather than a clip. doIt calls
 * buildTransition with the index, type and transitionId from redoParam and a false save flag. undo
 * calls checkBuildTransition with the values held in undoParam and forwards its needSaveData
 * flags. Only undoParam is set by the constructor, so setRedoParam must be called before doIt. A
 * tag that resolves to no track makes both calls return early.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoTrack;

import java.io.Serializable;

public class BuildTransitionCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public BuildTransitionCommand(String tag, UndoParam undoParam) {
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

    public void setRedoParam(RedoParam param) {
        this.redoParam = param;
    }

    public RedoParam getRedoParam() {
        return redoParam;
    }

    public void setUndoParam(UndoParam param) {
        this.undoParam = param;
    }

    public UndoParam getUndoParam() {
        return undoParam;
    }

    @Override
    public void doIt() {
        MeicamVideoTrack meicamVideoTrack = VideoTrackCommand.getItByTag(tag);
        if (meicamVideoTrack == null) {
            return;
        }
        // Passing false keeps this replay from being saved again, matching the other commands'
        // doIt.
        VideoTrackCommand.buildTransition(meicamVideoTrack, redoParam.index, redoParam.type, redoParam.transitionId, false);
    }

    @Override
    public void undo() {
        MeicamVideoTrack meicamVideoTrack = VideoTrackCommand.getItByTag(tag);
        if (meicamVideoTrack == null) {
            return;
        }
        // undo goes through checkBuildTransition rather than buildTransition, applying whichever
        // index, type and id the caller stored in UndoParam.
        VideoTrackCommand.checkBuildTransition(meicamVideoTrack, undoParam.index, undoParam.type, undoParam.transitionId, undoParam.needSaveData);
    }

    public static class RedoParam implements Serializable {
        /**
         * Index passed to buildTransition; it is separate from the outer class's own index field.
         */
        private int index;
        /**
         * Forwarded unchanged alongside transitionId; neither string is checked in this class.
         */
        private String type;
        private String transitionId;

        public RedoParam(int index, String type, String transitionId) {
            this.index = index;
            this.type = type;
            this.transitionId = transitionId;
        }

        public void setParam(int index, String type, String transitionId) {
            this.index = index;
            this.type = type;
            this.transitionId = transitionId;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setTransitionId(String transitionId) {
            this.transitionId = transitionId;
        }

        public String getTransitionId() {
            return transitionId;
        }
    }

    public static class UndoParam implements Serializable {
        private int index;
        private String type;
        private String transitionId;
        /**
         * Plays the same role as needSaveOperate in the audio commands. new UndoParam(1, type, id)
         * stores an empty array, and adding false stores {false}.
         */
        private boolean[] needSaveData;

        public UndoParam(int index, String type, String transitionId, boolean... needSaveData) {
            this.index = index;
            this.type = type;
            this.transitionId = transitionId;
            this.needSaveData = needSaveData;
        }

        public void setParam(int index, String type, String transitionId, boolean... needSaveData) {
            this.index = index;
            this.type = type;
            this.transitionId = transitionId;
            this.needSaveData = needSaveData;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setTransitionId(String transitionId) {
            this.transitionId = transitionId;
        }

        public String getTransitionId() {
            return transitionId;
        }

        /**
         * Replaces the whole flag array that the constructor or setParam set.
         */
        public void setNeedSaveData(boolean[] needSaveData) {
            this.needSaveData = needSaveData;
        }

        public boolean[] getNeedSaveData() {
            return needSaveData;
        }
    }
}
