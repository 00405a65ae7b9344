/*
 * Records the removal of a video clip from a video track so it can be replayed and reversed. doIt
 * resolves the track by tag and removes the clip at RedoParam's index, with its keep-space flag,
 * passing false. undo resolves the same track and inserts the saved clip object back at
 * UndoParam's index. Unlike the other removal commands in this package, undo here works by index
 * and passes no flag array. Both calls return early when the tag finds no track.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoTrack;

import java.io.Serializable;

public class RemoveClipCommand implements Command, Serializable {
    private String tag;
    private UndoParam undoParam;
    /**
     * Position slot required by the Command interface, separate from the clip indexes in both
     * parameter objects.
     */
    private int index;
    private RedoParam redoParam;

    public RemoveClipCommand(String tag, UndoParam undoParam) {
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

    public void setRedoParam(RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    public RedoParam getRedoParam() {
        return this.redoParam;
    }

    public void setUndoParam(UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    public UndoParam getUndoParam() {
        return this.undoParam;
    }

    @Override
    public void doIt() {
        // The track is found by tag on each call, so a missing track makes the call a no-op
        // instead of an error.
        MeicamVideoTrack holder = VideoTrackCommand.getItByTag(tag);
        if (holder == null) {
            return;
        }
        // Reads redoParam without a null check, so the redo state must already be set; keepSpace
        // is forwarded unchanged.
        VideoTrackCommand.removeVideoClip(holder, redoParam.index, redoParam.keepSpace, false);
    }

    @Override
    public void undo() {
        MeicamVideoTrack holder = VideoTrackCommand.getItByTag(tag);
        if (holder == null) {
            return;
        }
        // Undo reinserts the same clip object by position, with no in-point or trim values
        // involved. For example, undo state holding index 3 puts the clip back at index 3 of the
        // track.
        VideoTrackCommand.insertVideoClip(holder, undoParam.videoClip, undoParam.index);
    }
    /**
     * Undo state: the removed clip object and the track position where undo inserts it.
     */
    public static class UndoParam implements Serializable {
        private MeicamVideoClip videoClip;
        private int index;

        public UndoParam(MeicamVideoClip videoClip,  int index){
            this.videoClip = videoClip;
            this.index = index;
        }
        public void setParam(MeicamVideoClip videoClip,  int index){
            this.videoClip = videoClip;
            this.index = index;

        }

        public void setVideoClip(MeicamVideoClip videoClip) {
            this.videoClip = videoClip;
        }

        public MeicamVideoClip getVideoClip() {
            return this.videoClip;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return this.index;
        }
    }
    /**
     * Redo state: the clip position to remove and whether the removal keeps the freed space on the
     * track.
     */
    public static class RedoParam implements Serializable {
        private int index;
        private boolean keepSpace;

        public RedoParam(int index, boolean keepSpace ){
            this.index = index;
            this.keepSpace = keepSpace;
        }
        public void setParam( int index, boolean keepSpace ){
            this.index = index;
            this.keepSpace = keepSpace;

        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return this.index;
        }

        public void setKeepSpace(boolean keepSpace) {
            this.keepSpace = keepSpace;
        }

        public boolean getKeepSpace() {
            return this.keepSpace;
        }
    }
}
