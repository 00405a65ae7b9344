/*
 * Adds a filter-and-adjust clip object to a timeline video fx track found by tag, and undoes the
 * edit by removing a clip object held in the undo data. Only the tag is stored, not the track, so
 * each doIt and undo resolves the track through TimelineVideoFxTrackCommand.getItByTag and returns
 * without effect when none matches. The undo data comes through the constructor and the redo data
 * through setRedoParam, which must be called before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxTrack;

import java.io.Serializable;

public class AddFilterAndAdjustCommand implements Command, Serializable {
    /**
     * Stored for the Command interface only; doIt and undo do not read it.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;
    private String tag;

    public AddFilterAndAdjustCommand(String tag, UndoParam undoParam){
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
        // Passes the clip object held in redoParam, not one built here, followed by a fixed false.
        // An unset redoParam throws NullPointerException here once a track is found.
        TimelineVideoFxTrackCommand.addFilterAndAdjustClip(track ,redoParam.clip, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxTrack track = TimelineVideoFxTrackCommand.getItByTag(tag);
        if (track == null){
            return;
        }
        // Removes undoParam.clip, which is set independently of redoParam.clip; nothing in this
        // class requires them to be the same object.
        TimelineVideoFxTrackCommand.removeFilterAndAdjustClip(track ,undoParam.clip, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {

        /**
         * Serializing the command also writes this clip, so when it is not null its class must be
         * serializable or writing fails.
         */
        private MeicamTimelineVideoFilterAndAdjustClip clip;

        public RedoParam(MeicamTimelineVideoFilterAndAdjustClip clip){
            this.clip = clip;
        }

        public void setParam(MeicamTimelineVideoFilterAndAdjustClip clip){
            this.clip = clip;
        }
        public void setClip(MeicamTimelineVideoFilterAndAdjustClip clip){
            this.clip = clip;
        }

        public MeicamTimelineVideoFilterAndAdjustClip getClip(){
            return clip;
        }


    }
    public static class UndoParam implements Serializable {


        private MeicamTimelineVideoFilterAndAdjustClip clip;
        private boolean[] needSaveOperate;

        /**
         * Calling with only a clip stores an empty flag array, never null; the array given is kept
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
