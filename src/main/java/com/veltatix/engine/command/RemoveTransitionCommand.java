/*
 * Removes the transition at a given index from a video track and rebuilds a transition there on
 * undo. Both directions fetch the track with VideoTrackCommand.getItByTag and return quietly when
 * it is null. doIt passes RedoParam's index and false to removeTransition. Undo passes UndoParam's
 * index, the saved MeicamTransition and its flag array to buildTransition. RedoParam is set only
 * through setRedoParam, which therefore has to run before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTransition;
import com.veltatix.engine.bean.MeicamVideoTrack;

import java.io.Serializable;

/**
 * 从轨道中移除转场
 */
public class RemoveTransitionCommand implements Command, Serializable {
    /**
     * Key resolved to a MeicamVideoTrack through VideoTrackCommand.getItByTag each time the
     * command runs in either direction.
     */
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public RemoveTransitionCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    public void setRedoParam(RedoParam param) {
        this.redoParam = param;
    }

    public RedoParam getRedoParam() {
        return this.redoParam;
    }

    public void setUndoParam(UndoParam param) {
        this.undoParam = param;
    }

    public UndoParam getUndoParam() {
        return this.undoParam;
    }

    @Override
    public void doIt() {
        MeicamVideoTrack videoTrack = VideoTrackCommand.getItByTag(tag);
        if (videoTrack == null) {
            return;
        }

        // The transition slot comes from redoParam.index, a separate value from the command's own
        // index field used by the Command interface.
        VideoTrackCommand.removeTransition(videoTrack, redoParam.index, false);
    }

    @Override
    public void undo() {
        MeicamVideoTrack videoTrack = VideoTrackCommand.getItByTag(tag);
        if (videoTrack == null) {
            return;
        }
        // The rebuild position comes from undoParam.index, which is set independently of
        // redoParam.index; this class does not check that the two match.
        VideoTrackCommand.buildTransition(videoTrack, undoParam.index, undoParam.transition, undoParam.needSaveData);
    }

    public static class RedoParam implements Serializable {
        private int index;

        public RedoParam(int index) {
            this.index = index;
        }

        public void setParam(int index) {
            this.index = index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return this.index;
        }
    }

    /**
     * Holds what buildTransition is given to recreate the transition: its slot, the transition
     * object and a flag array.
     */
    public static class UndoParam implements Serializable {
        private int index;
        private MeicamTransition transition;
        private boolean[] needSaveData;

        /**
         * If no booleans are passed, needSaveData is an empty array rather than null, and that is
         * what buildTransition receives.
         */
        public UndoParam(int index, MeicamTransition transition, boolean... needSaveData) {
            this.index = index;
            this.transition = transition;
            this.needSaveData = needSaveData;
        }

        public void setParam(int index, MeicamTransition transition, boolean... needSaveData) {
            this.index = index;
            this.transition = transition;
            this.needSaveData = needSaveData;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return this.index;
        }

        public void setTransition(MeicamTransition transition) {
            this.transition = transition;
        }

        public MeicamTransition getTransition() {
            return this.transition;
        }

        public void setNeedSaveData(boolean[] needSaveData) {
            this.needSaveData = needSaveData;
        }

        public boolean[] getNeedSaveData() {
            return this.needSaveData;
        }
    }
}
