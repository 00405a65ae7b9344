/*
 * Adds a timeline video effect to a timeline found by tag, built from a type, an in point, a
 * duration and an effect name, and undoes the edit by removing a stored effect clip object. The
 * redo data is all plain values, so each doIt makes the effect anew through
 * addTimelineVideoFxInClipList. Undo instead passes the MeicamTimelineVideoFxClip held in
 * UndoParam, along with its flag array, to removeTimelineFxFromClipList. The timeline is looked up
 * by tag on every call, and a missing one makes the call a no-op. The constructor sets only the
 * undo data, so setRedoParam must precede doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;

import java.io.Serializable;

public class AddFxFromClipCommand implements Command, Serializable {
    /**
     * Stored for the Command interface only; doIt and undo leave it unread.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;
    private String tag;

    public AddFxFromClipCommand(String tag, UndoParam undoParam){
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

    public void setUndoParam(UndoParam undoParam){
        this.undoParam = undoParam;
    }
    public UndoParam getUndoParam(){
        return undoParam;
    }
    @Override
    public void doIt() {
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null){
            return;
        }
        // Arguments go in the order type, inPoint, duration, videoFxName, then a fixed false. A
        // redoParam that was never set throws NullPointerException here once the timeline is
        // found.
        TimelineCommand.addTimelineVideoFxInClipList(timeline ,redoParam.type, redoParam.inPoint, redoParam.duration, redoParam.videoFxName, false);
    }

    @Override
    public void undo() {
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null){
            return;
        }
        // doIt never writes undoParam, so repeated redo and undo pairs keep passing the same
        // stored effect object unless setTimelineVideoFx replaces it.
        TimelineCommand.removeTimelineFxFromClipList(timeline ,undoParam.timelineVideoFx, undoParam.needSaveData);
    }

    public static class RedoParam implements Serializable {

        private String type;
        private long inPoint;
        private long duration;
        /**
         * Passed as the last value argument after duration; this class does not check it for null
         * or emptiness.
         */
        private String videoFxName;

        public RedoParam(String type, long inPoint, long duration, String videoFxName){
            this.type = type;
            this.inPoint = inPoint;
            this.duration = duration;
            this.videoFxName = videoFxName;
        }

        public void setParam(String type, long inPoint, long duration, String videoFxName){
            this.type = type;
            this.inPoint = inPoint;
            this.duration = duration;
            this.videoFxName = videoFxName;
        }

        public void setType(String type){
            this.type = type;
        }

        public String getType(){
            return type;
        }

        public void setInPoint(long inPoint){
            this.inPoint = inPoint;
        }

        public long getInPoint(){
            return inPoint;
        }

        public void setDuration(long duration){
            this.duration = duration;
        }

        public long getDuration(){
            return duration;
        }

        public void setVideoFxName(String videoFxName){
            this.videoFxName = videoFxName;
        }

        public String getVideoFxName(){
            return videoFxName;
        }

    }
    public static class UndoParam implements Serializable {

        /**
         * The command writes this object when it is serialized, so a non-null value must be of a
         * serializable class or writing fails.
         */
        private MeicamTimelineVideoFxClip timelineVideoFx;
        private boolean[] needSaveData;

        /**
         * new UndoParam(fx) stores an empty flag array; new UndoParam(fx, true, false) stores
         * {true, false} by reference.
         */
        public UndoParam(MeicamTimelineVideoFxClip timelineVideoFx, boolean... needSaveData){
            this.timelineVideoFx = timelineVideoFx;
            this.needSaveData = needSaveData;
        }

        public void setParam(MeicamTimelineVideoFxClip timelineVideoFx, boolean... needSaveData){
            this.timelineVideoFx = timelineVideoFx;
            this.needSaveData = needSaveData;
        }

        public void setTimelineVideoFx(MeicamTimelineVideoFxClip timelineVideoFx){
            this.timelineVideoFx = timelineVideoFx;
        }

        public MeicamTimelineVideoFxClip getTimelineVideoFx(){
            return timelineVideoFx;
        }

        /**
         * Passing null here stores null, which the varargs constructor never produces.
         */
        public void setNeedSaveData(boolean[] needSaveData){
            this.needSaveData = needSaveData;
        }

        public boolean[] getNeedSaveData(){
            return needSaveData;
        }

    }
}
