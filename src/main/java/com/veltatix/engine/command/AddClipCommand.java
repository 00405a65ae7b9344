/*
 * Records adding a video clip, given by file path, to a video track as an undoable command. doIt
 * passes the RedoParam's path, index, trimIn and trimOut to VideoTrackCommand.addVideoClip. undo
 * removes the clip at the UndoParam index through VideoTrackCommand.removeVideoClip, with
 * keepSpace and needSaveData passed on as stored. The track is looked up again by tag on each
 * call, and a null track makes either call a no-op. Because only the undo data arrives through the
 * constructor, setRedoParam must run before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoTrack;

import java.io.Serializable;

public class AddClipCommand implements Command, Serializable {
    /**
     * Lookup key for the video track, resolved on each doIt and undo.
     */
    private String tag;
    /**
     * Command-interface slot. Do not confuse it with RedoParam.index, where the clip is inserted,
     * or UndoParam.index, which clip is removed.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AddClipCommand(String tag, UndoParam undoParam) {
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
        // Unlike the clip-object variant, this passes an int index rather than a long in-point,
        // and it builds a one-element flag array holding false.
        VideoTrackCommand.addVideoClip(videoTrack, redoParam.videoPath, redoParam.index, redoParam.trimIn, redoParam.trimOut, new boolean[]{false});
    }

    @Override
    public void undo() {
        MeicamVideoTrack videoTrack = VideoTrackCommand.getItByTag(tag);
        if (videoTrack == null) return;
        // Removes by position alone, so UndoParam.index should match the index the clip was added
        // at, for example 3 for both.
        VideoTrackCommand.removeVideoClip(videoTrack, undoParam.index, undoParam.keepSpace, undoParam.needSaveData);
    }

    public static class RedoParam implements Serializable {
        private String videoPath;
        /**
         * Position for the new clip on the track. It is an int slot, not a time value like trimIn
         * and trimOut.
         */
        private int index;
        private long trimIn;
        private long trimOut;

        public RedoParam(String videoPath, int index, long trimIn, long trimOut) {
            this.videoPath = videoPath;
            this.index = index;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
        }

        /**
         * Sets path, index and both trims in one call, so a reused RedoParam is never left half
         * updated.
         */
        public void setParam(String videoPath, int index, long trimIn, long trimOut) {
            this.videoPath = videoPath;
            this.index = index;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getVideoPath() {
            return videoPath;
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
        private boolean[] needSaveData;

        /**
         * With no trailing booleans, Java supplies an empty needSaveData array rather than null.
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
