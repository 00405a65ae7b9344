/*
 * Applies one transition across a video track and puts back the earlier transitions on undo. The
 * track is found by tag on each call. doIt passes the single transition in RedoParam to
 * VideoTrackCommand.applyTransitionToAll. undo passes the list saved in UndoParam to
 * restoreTransition. The undo list is given at construction. The redo transition must be set with
 * setRedoParam before doIt, which reads it without a null check.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTransition;
import com.veltatix.engine.bean.MeicamVideoTrack;

import java.io.Serializable;
import java.util.List;

public class ApplyToAllCommand implements Command, Serializable {

    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public ApplyToAllCommand(String tag, UndoParam undoParam) {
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

    public static class RedoParam implements Serializable {
        /**
         * One transition that doIt hands to applyTransitionToAll; the same reference is reused on
         * every redo.
         */
        private MeicamTransition transition;
        public RedoParam(MeicamTransition transition) {
            this.transition = transition;
        }

        public void setParam(MeicamTransition transition) {
            this.transition = transition;
        }

        public void setTransition(MeicamTransition transition) {
            this.transition = transition;
        }

        public MeicamTransition getTransition() {
            return transition;
        }
    }

    public static class UndoParam implements Serializable {
        /**
         * The transitions to restore, captured before the change; the list is stored by reference,
         * so changes made to it after construction alter what undo restores.
         */
        private List<MeicamTransition> transitions;

        public UndoParam(List<MeicamTransition> transitions) {
            this.transitions = transitions;
        }

        public void setParam(List<MeicamTransition> transitions) {
            this.transitions = transitions;
        }

        public void setTransitions(List<MeicamTransition> transitions) {
            this.transitions = transitions;
        }

        public List<MeicamTransition> getTransitions() {
            return transitions;
        }
    }

    @Override
    public void doIt() {
        MeicamVideoTrack videoTrack = VideoTrackCommand.getItByTag(tag);
        // An unknown tag makes the command a no-op in both directions.
        if (videoTrack == null) {
            return;
        }
        // The trailing false is the only flag redo passes; unlike the other commands, undo here
        // forwards no save flags at all.
        VideoTrackCommand.applyTransitionToAll(videoTrack, redoParam.transition, false);
    }

    @Override
    public void undo() {
        MeicamVideoTrack videoTrack = VideoTrackCommand.getItByTag(tag);
        if (videoTrack == null) {
            return;
        }
        // Restoring takes the whole saved list in one call, so it must describe every transition
        // that applyTransitionToAll replaced.
        VideoTrackCommand.restoreTransition(videoTrack, undoParam.transitions);
    }
}
