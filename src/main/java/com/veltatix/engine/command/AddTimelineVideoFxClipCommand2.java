/*
 * Adds a timeline effect clip as an undoable command, combining a MeicamTimelineVideoFxClip with
 * an explicit in-point, duration and effect name. doIt resolves the MeicamTimelineVideoFxTrack by
 * tag and forwards all four redo values to the addFxClip overload that takes a clip plus three
 * values, with a trailing false. undo removes by the in-point kept in UndoParam. Nothing happens
 * in either direction when the tag does not resolve. Redo data is attached after construction
 * through setRedoParam, while undo data arrives in the constructor.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxTrack;

import java.io.Serializable;

public class AddTimelineVideoFxClipCommand2 implements Command, Serializable {

    /**
     * Lookup key for the track; the track is looked up on each call, not cached.
     */
    private String tag;
    private int index;
    /**
     * Null after construction; doIt reads it as soon as the track resolves.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AddTimelineVideoFxClipCommand2(String tag, UndoParam undoParam) {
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
        // Passes the clip object and the separate in-point, duration and name together; RedoParam
        // stores these in separate fields and does not check that they agree with fxClip.
        TimelineVideoFxTrackCommand.addFxClip(videoFxTrack, redoParam.getFxClip(), redoParam.getInPoint(), redoParam.getDuration(), redoParam.getVideoFxName(), false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxTrack videoFxTrack = TimelineVideoFxTrackCommand.getItByTag(tag);
        if (videoFxTrack == null) {
            return;
        }
        // Undo ignores RedoParam, using only the in-point and flag array from UndoParam.
        TimelineVideoFxTrackCommand.removeClip(videoFxTrack, undoParam.getInPoint(), undoParam.getNeedSaveOperate());
    }

    /**
     * setParam overwrites all four fields together; each single setter changes one.
     */
    public static class RedoParam implements Serializable {

        private MeicamTimelineVideoFxClip fxClip;
        private long inPoint;
        private long duration;
        private String videoFxName;

        public RedoParam(MeicamTimelineVideoFxClip fxClip, long inPoint, long duration, String videoFxName) {
            this.fxClip = fxClip;
            this.inPoint = inPoint;
            this.duration = duration;
            this.videoFxName = videoFxName;
        }

        public void setParam(MeicamTimelineVideoFxClip fxClip, long inPoint, long duration, String videoFxName) {
            this.fxClip = fxClip;
            this.inPoint = inPoint;
            this.duration = duration;
            this.videoFxName = videoFxName;
        }

        public void setFxClip(MeicamTimelineVideoFxClip fxClip) {
            this.fxClip = fxClip;
        }

        public MeicamTimelineVideoFxClip getFxClip() {
            return fxClip;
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
     * needSaveOperate holds the varargs array as passed: new UndoParam(1000L, true, false) stores
     * a two-element array, and new UndoParam(1000L) a zero-length one.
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
