/*
 * Adds a video clip to a track found by tag, and undoes the edit by removing the clip at an index
 * held in the undo data. The constructor takes the tag and the undo data, but the redo data
 * arrives only through setRedoParam, so that call has to come before doIt. Both doIt and undo look
 * the track up through VideoTrackCommand.getItByTag on every call and return without effect when
 * no track matches.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoTrack;

import java.io.Serializable;

public class AddClipCommand2 implements Command, Serializable {
    /**
     * Kept only for the Command interface through setIndex and getIndex; neither doIt nor undo
     * reads it.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;
    /**
     * Key for finding the target track, resolved afresh on each doIt and undo, so changing it with
     * setTag sends later calls to whatever track the new tag finds.
     */
    private String tag;

    public AddClipCommand2(String tag, UndoParam undoParam){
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
        MeicamVideoTrack track = VideoTrackCommand.getItByTag(tag);
        if (track == null){
            return;
        }
        // The enclosing class may read RedoParam's private fields directly. If redoParam was never
        // set, this line throws NullPointerException once a track is found. The trailing false is
        // a fixed argument on every redo.
        VideoTrackCommand.addVideoClip(track ,redoParam.path, redoParam.inPoint, redoParam.trimIn, redoParam.trimOut, false);
    }

    @Override
    public void undo() {
        MeicamVideoTrack track = VideoTrackCommand.getItByTag(tag);
        if (track == null){
            return;
        }
        // Undo ignores redoParam entirely: the clip is removed by undoParam's index, keepSpace and
        // flag array, all fixed when the undo data was built or last set.
        VideoTrackCommand.removeVideoClip(track ,undoParam.index ,undoParam.keepSpace, undoParam.needSaveData);
    }

    /**
     * Values for re-adding the clip, passed to addVideoClip in the order path, inPoint, trimIn,
     * trimOut.
     */
    public static class RedoParam implements Serializable {

        private String path;
        private long inPoint;
        private long trimIn;
        private long trimOut;

        public RedoParam(String path, long inPoint, long trimIn, long trimOut){
            this.path = path;
            this.inPoint = inPoint;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
        }

        public void setParam(String path, long inPoint, long trimIn, long trimOut){
            this.path = path;
            this.inPoint = inPoint;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
        }

        public void setPath(String path){
            this.path = path;
        }

        public String getPath(){
            return path;
        }

        public void setInPoint(long inPoint){
            this.inPoint = inPoint;
        }

        public long getInPoint(){
            return inPoint;
        }

        public void setTrimIn(long trimIn){
            this.trimIn = trimIn;
        }

        public long getTrimIn(){
            return trimIn;
        }

        public void setTrimOut(long trimOut){
            this.trimOut = trimOut;
        }

        public long getTrimOut(){
            return trimOut;
        }

    }
    public static class UndoParam implements Serializable {

        private int index;
        private boolean keepSpace;
        private boolean[] needSaveData;

        /**
         * The varargs flags are stored as given. new UndoParam(2, false) keeps an empty array, not
         * null. new UndoParam(2, false, true) keeps {true}. The array is held by reference, so
         * later writes by the caller show through.
         */
        public UndoParam(int index, boolean keepSpace, boolean... needSaveData){
            this.index = index;
            this.keepSpace = keepSpace;
            this.needSaveData = needSaveData;
        }

        public void setParam(int index, boolean keepSpace, boolean... needSaveData){
            this.index = index;
            this.keepSpace = keepSpace;
            this.needSaveData = needSaveData;
        }
        public void setIndex(int index){
            this.index = index;
        }

        public int getIndex(){
            return index;
        }

        public void setKeepSpace(boolean keepSpace){
            this.keepSpace = keepSpace;
        }

        public boolean getKeepSpace(){
            return keepSpace;
        }

        /**
         * Takes a plain array rather than varargs, so passing null stores null instead of an empty
         * array.
         */
        public void setNeedSaveData(boolean[] needSaveData){
            this.needSaveData = needSaveData;
        }

        public boolean[] getNeedSaveData(){
            return needSaveData;
        }

    }
}
