/*
 * Adds an existing MeicamVideoClip object to a video track as an undoable command, placed by a
 * long inPoint. doIt passes the stored clip, inPoint, trimIn and trimOut to
 * VideoTrackCommand.addVideoClip. undo removes the clip at the UndoParam index through
 * VideoTrackCommand.removeVideoClip, passing on keepSpace and needSaveData. The track is looked up
 * again by tag on each call, and a null result makes either direction return without effect. The
 * RedoParam is not set by the constructor and must be supplied before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoTrack;

import java.io.Serializable;

public class AddClipCommand1 implements Command, Serializable {
    /**
     * Lookup key for the video track, resolved again on every call.
     */
    private String tag;
    /**
     * Command-interface position; doIt and undo never read it.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AddClipCommand1(String tag, UndoParam undoParam) {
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
        MeicamVideoTrack videoTrack = VideoTrackCommand.getItByTag(tag);
        if (videoTrack == null) return;
        // Passes a single false as the last argument, where the path-based variant builds an
        // explicit boolean array.
        VideoTrackCommand.addVideoClip(videoTrack, redoParam.videoClip, redoParam.inPoint, redoParam.trimIn, redoParam.trimOut, false);
    }

    @Override
    public void undo() {
        MeicamVideoTrack videoTrack = VideoTrackCommand.getItByTag(tag);
        if (videoTrack == null) return;
        // Undo knows the clip only by its int index, while doIt placed it by inPoint. The caller
        // therefore has to work out which index the clip ends up at.
        VideoTrackCommand.removeVideoClip(videoTrack, undoParam.index, undoParam.keepSpace, undoParam.needSaveData);
    }

    public static class RedoParam implements Serializable {
        /**
         * Holds the clip object by reference, so later changes to that object show up when doIt
         * runs.
         */
        private MeicamVideoClip videoClip;
        /**
         * Placement time on the track. Unlike the path-based command, no integer slot is stored
         * here.
         */
        private long inPoint;
        private long trimIn;
        private long trimOut;

        public RedoParam(MeicamVideoClip videoClip, long inPoint, long trimIn, long trimOut) {
            this.videoClip = videoClip;
            this.inPoint = inPoint;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
        }

        /**
         * Replaces the clip and all three times in one call so they stay consistent.
         */
        public void setParam(MeicamVideoClip videoClip, long inPoint, long trimIn, long trimOut) {
            this.videoClip = videoClip;
            this.inPoint = inPoint;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
        }

        public void setVideoClip(MeicamVideoClip videoClip) {
            this.videoClip = videoClip;
        }

        public MeicamVideoClip getVideoClip() {
            return videoClip;
        }

        public void setInPoint(long inPoint) {
            this.inPoint = inPoint;
        }

        public long getInPoint() {
            return inPoint;
        }

        public void setTrimIn(long trimIn) {
            this.trimIn = trimIn;
        }

        public long getTrimIn() {
            return trimIn;
        }

        public void setTrimOut(long trimOut) {
            this.trimOut = trimOut;
        }

        public long getTrimOut() {
            return trimOut;
        }
    }

    public static class UndoParam implements Serializable {
        private int index;
        private boolean keepSpace;
        private boolean[] needSaveData;

        /**
         * With no trailing booleans, needSaveData becomes an empty array, not null.
         */
        public UndoParam(int index, boolean keepSpace, boolean ... needSaveData) {
            this.index = index;
            this.keepSpace = keepSpace;
            this.needSaveData = needSaveData;
        }

        public void setParam(int index, boolean keepSpace, boolean ... needSaveData) {
            this.index = index;
            this.keepSpace = keepSpace;
            this.needSaveData = needSaveData;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setKeepSpace(boolean keepSpace) {
            this.keepSpace = keepSpace;
        }

        public boolean getKeepSpace() {
            return keepSpace;
        }

        public void setNeedSaveData(boolean[] needSaveData) {
            this.needSaveData = needSaveData;
        }

        public boolean[] getNeedSaveData() {
            return needSaveData;
        }
    }
}
