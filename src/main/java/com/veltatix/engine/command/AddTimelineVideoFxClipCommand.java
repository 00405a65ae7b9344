/*
 * Records adding a video effect clip to a timeline effect track as a Serializable undoable
 * Command. doIt and undo each look up the MeicamTimelineVideoFxTrack through
 * TimelineVideoFxTrackCommand.getItByTag and return quietly when the tag does not resolve. doIt
 * builds the clip from four plain values in RedoParam. undo removes by the in-point stored in
 * UndoParam together with its boolean flag array. The two parameter objects are filled separately,
 * and nothing here keeps their in-points in step.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxTrack;

import java.io.Serializable;

public class AddTimelineVideoFxClipCommand implements Command, Serializable {

    /**
     * Resolved to a track anew on each call rather than cached.
     */
    private String tag;
    private int index;
    /**
     * Not set by the constructor; setRedoParam has to run before doIt, which reads four getters
     * from it.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AddTimelineVideoFxClipCommand(String tag, UndoParam undoParam) {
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

    @Override
    public void doIt() {
        MeicamTimelineVideoFxTrack videoFxTrack = TimelineVideoFxTrackCommand.getItByTag(tag);
        if (videoFxTrack == null) {
            return;
        }
        // Forwards type, in-point, duration and effect name, with a literal false as the last
        // argument instead of a recorded flag.
        TimelineVideoFxTrackCommand.addFxClip(videoFxTrack, redoParam.getType(), redoParam.getInPoint(), redoParam.getDuration(), redoParam.getVideoFxName(), false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxTrack videoFxTrack = TimelineVideoFxTrackCommand.getItByTag(tag);
        if (videoFxTrack == null) {
            return;
        }
        // Undo reads its in-point from UndoParam, not RedoParam, and forwards the flag array
        // exactly as stored.
        TimelineVideoFxTrackCommand.removeClip(videoFxTrack, undoParam.getInPoint(), undoParam.getNeedSaveOperate());
    }

    /**
     * Values doIt needs to recreate the clip; setParam replaces all four fields in one call.
     */
    public static class RedoParam implements Serializable {

        private String type;
        private long inPoint;
        private long duration;
        private String videoFxName;

        public RedoParam(String type, long inPoint, long duration, String videoFxName) {
            this.type = type;
            this.inPoint = inPoint;
            this.duration = duration;
            this.videoFxName = videoFxName;
        }

        public void setParam(String type, long inPoint, long duration, String videoFxName) {
            this.type = type;
            this.inPoint = inPoint;
            this.duration = duration;
            this.videoFxName = videoFxName;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setInPoint(long inPoint) {
            this.inPoint = inPoint;
        }

        public long getInPoint() {
            return inPoint;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getDuration() {
            return duration;
        }

        public void setVideoFxName(String videoFxName) {
            this.videoFxName = videoFxName;
        }

        public String getVideoFxName() {
            return videoFxName;
        }

    }

    /**
     * With the varargs constructor, new UndoParam(3000L) stores an empty flag array rather than
     * null, while new UndoParam(3000L, true) stores {true}; an array passed in directly is kept as
     * that same object.
     */
    public static class UndoParam implements Serializable {

        private long inPoint;
        private boolean[] needSaveOperate;

        public UndoParam(long inPoint, boolean... needSaveOperate) {
            this.inPoint = inPoint;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(long inPoint, boolean... needSaveOperate) {
            this.inPoint = inPoint;
            this.needSaveOperate = needSaveOperate;
        }

        public void setInPoint(long inPoint) {
            this.inPoint = inPoint;
        }

        public long getInPoint() {
            return inPoint;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

    }

}
