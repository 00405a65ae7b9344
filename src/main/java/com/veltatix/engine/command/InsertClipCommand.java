/*
 * Inserts a video clip into a video track and removes it again on undo. Both directions resolve
 * the track from the tag via VideoTrackCommand.getItByTag. doIt passes RedoParam's clip, slot
 * index and trim in/out points to insertVideoClip with a false flag. undo asks removeVideoClip to
 * drop whatever sits at UndoParam's index, passing keepSpace and the stored flags. The constructor
 * sets only the tag and UndoParam, so RedoParam must be supplied before the first doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoTrack;

import java.io.Serializable;

public class InsertClipCommand implements Command, Serializable {

    /**
     * The command's position as set through the Command interface, separate from the clip slot
     * indexes in the params.
     */
    private int index;
    private String tag;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public InsertClipCommand(String tag, UndoParam undoParam) {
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

    public InsertClipCommand.RedoParam getRedoParam() {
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
        MeicamVideoTrack item = VideoTrackCommand.getItByTag(tag);
        if (item == null) {
            return;
        }
        // Every redo value comes from redoParam; a missing track turns the call into a no-op
        // before redoParam is touched.
        VideoTrackCommand.insertVideoClip(item, redoParam.videoClip, redoParam.index, redoParam.trimIn, redoParam.trimOut, false);
    }

    @Override
    public void undo() {
        MeicamVideoTrack item = VideoTrackCommand.getItByTag(tag);
        if (item == null) {
            return;
        }
        // Removal goes by slot, not by clip identity, and undoParam.index is held apart from
        // redoParam.index, so it must name the slot the inserted clip ends up in for undo to take
        // that clip out.
        VideoTrackCommand.removeVideoClip(item, undoParam.index, undoParam.keepSpace,undoParam.needSaveData);
    }

    public static class RedoParam implements Serializable {
        private MeicamVideoClip videoClip;
        private int index;
        private long trimIn;
        private long trimOut;

        public RedoParam(MeicamVideoClip videoClip, int index, long trimIn, long trimOut) {
            this.videoClip = videoClip;
            this.index = index;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
        }

        public void setParam(MeicamVideoClip videoClip, int index, long trimIn, long trimOut) {
            this.videoClip = videoClip;
            this.index = index;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
        }

        public void setVideoClip(MeicamVideoClip videoClip) {
            this.videoClip = videoClip;
        }

        public MeicamVideoClip getVideoClip() {
            return videoClip;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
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
        /**
         * Filled from varargs; leaving out the flags gives an empty array.
         */
        private boolean[] needSaveData;

        public UndoParam(int index, boolean keepSpace, boolean... needSaveData) {
            this.index = index;
            this.keepSpace = keepSpace;
            this.needSaveData = needSaveData;
        }

        public void setParam(int index, boolean keepSpace, boolean... needSaveData) {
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
