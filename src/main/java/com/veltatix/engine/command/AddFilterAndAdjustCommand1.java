/*
 * Adds a filter-and-adjust clip to a timeline video fx track found by tag, building it from a type
 * string, an in point and a duration, and undoes the edit by removing a clip object held in the
 * undo data. Redo is described by plain values while undo needs the clip object itself, so the two
 * params hold the same edit in different forms. The track is resolved through
 * TimelineVideoFxTrackCommand.getItByTag on every call, and a missing track makes the call a
 * no-op. The constructor sets only the undo data, so setRedoParam must come before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxTrack;

import java.io.Serializable;

public class AddFilterAndAdjustCommand1 implements Command, Serializable {
    /**
     * Stored for the Command interface only; doIt and undo never read it.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;
    private String tag;

    public AddFilterAndAdjustCommand1(String tag, UndoParam undoParam){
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
        MeicamTimelineVideoFxTrack track = TimelineVideoFxTrackCommand.getItByTag(tag);
        if (track == null){
            return;
        }
        // Each doIt asks addFilterAndAdjustClip to make the clip from type, inPoint and duration,
        // with a fixed false last. An unset redoParam throws NullPointerException here.
        TimelineVideoFxTrackCommand.addFilterAndAdjustClip(track ,redoParam.type, redoParam.inPoint, redoParam.duration, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxTrack track = TimelineVideoFxTrackCommand.getItByTag(tag);
        if (track == null){
            return;
        }
        // doIt never updates undoParam, so after a redo the undo still passes the clip object
        // stored earlier, unless setClip has replaced it.
        TimelineVideoFxTrackCommand.removeFilterAndAdjustClip(track ,undoParam.clip, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {

        private String type;
        private long inPoint;
        private long duration;

        /**
         * No values are checked: a zero or negative duration, or a null type, reaches the track
         * command as is.
         */
        public RedoParam(String type, long inPoint, long duration){
            this.type = type;
            this.inPoint = inPoint;
            this.duration = duration;
        }

        public void setParam(String type, long inPoint, long duration){
            this.type = type;
            this.inPoint = inPoint;
            this.duration = duration;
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

    }
    public static class UndoParam implements Serializable {


        private MeicamTimelineVideoFilterAndAdjustClip clip;
        private boolean[] needSaveOperate;

        /**
         * Calling with only a clip stores an empty array rather than null; a given array is kept
         * by reference.
         */
        public UndoParam(MeicamTimelineVideoFilterAndAdjustClip clip, boolean... needSaveOperate){
            this.clip = clip;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(MeicamTimelineVideoFilterAndAdjustClip clip, boolean... needSaveOperate){
            this.clip = clip;
            this.needSaveOperate = needSaveOperate;
        }

      public void setClip(MeicamTimelineVideoFilterAndAdjustClip clip){
            this.clip = clip;
        }

        public MeicamTimelineVideoFilterAndAdjustClip getClip(){
            return clip;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate){
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate(){
            return needSaveOperate;
        }

    }
}
