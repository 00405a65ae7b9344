/*
 * Records a video clip removal that goes through the track's space-keeping removal call, so it can
 * be replayed and reversed. doIt resolves the track by tag and calls that removal with the index
 * from RedoParam and false. undo resolves the same track and adds the saved clip back at its
 * recorded in-point with its trim range and flags. Because undo places the clip by timeline
 * position rather than by index, it relies on the in-point and trim values saved in UndoParam.
 * Both directions return without effect when the tag finds no track.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoTrack;

import java.io.Serializable;

public class RemoveClipWidthSpaceCommand implements Command, Serializable {
    private String tag;
    private UndoParam undoParam;
    /**
     * Position slot required by the Command interface, distinct from the clip index in RedoParam.
     */
    private int index;
    private RedoParam redoParam;

    public RemoveClipWidthSpaceCommand(String tag, UndoParam undoParam) {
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
        // The track is resolved by tag at call time and not kept between calls.
        MeicamVideoTrack holder = VideoTrackCommand.getItByTag(tag);
        if (holder == null) {
            return;
        }
        // No keep-space flag is passed, unlike in RemoveClipCommand; the removal call used here
        // takes only the index. RedoParam must be set before this runs.
        VideoTrackCommand.removeVideoClipWidthSpace(holder, redoParam.index, false);
    }

    @Override
    public void undo() {
        MeicamVideoTrack holder = VideoTrackCommand.getItByTag(tag);
        if (holder == null) {
            return;
        }
        // The clip is rebuilt from absolute times. For example, saved values inPoint 5000000,
        // trimIn 1000000 and trimOut 3000000 add the clip at 5000000 showing its source from
        // 1000000 to 3000000.
        VideoTrackCommand.addVideoClip(holder, undoParam.videoClip, undoParam.inPoint, undoParam.trimIn, undoParam.trimOut, undoParam.needSaveData);
    }
    /**
     * Snapshot for undo: the clip object, its timeline in-point, its trim range and the flag array
     * forwarded to the add call.
     */
    public static class UndoParam implements Serializable {
        private MeicamVideoClip videoClip;
        private long inPoint;
        private long trimIn;
        private long trimOut;
        private boolean[] needSaveData;

        /**
         * The varargs flags are stored as the array itself, and a call with no flags leaves an
         * empty array.
         */
        public UndoParam(MeicamVideoClip videoClip, long inPoint, long trimIn, long trimOut, boolean... needSaveData){
            this.videoClip = videoClip;
            this.inPoint = inPoint;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
            this.needSaveData = needSaveData;
        }
        public void setParam(MeicamVideoClip videoClip, long inPoint, long trimIn, long trimOut, boolean... needSaveData){
            this.videoClip = videoClip;
            this.inPoint = inPoint;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
            this.needSaveData = needSaveData;

        }

        public void setVideoClip(MeicamVideoClip videoClip) {
            this.videoClip = videoClip;
        }

        public MeicamVideoClip getVideoClip() {
            return this.videoClip;
        }

        public void setInPoint(long inPoint) {
            this.inPoint = inPoint;
        }

        public long getInPoint() {
            return this.inPoint;
        }

        public void setTrimIn(long trimIn) {
            this.trimIn = trimIn;
        }

        public long getTrimIn() {
            return this.trimIn;
        }

        public void setTrimOut(long trimOut) {
            this.trimOut = trimOut;
        }

        public long getTrimOut() {
            return this.trimOut;
        }
        public void setNeedSaveData(boolean[] needSaveData) {
            this.needSaveData = needSaveData;
        }

        public boolean[] getNeedSaveData() {
            return this.needSaveData;
        }
    }
    /**
     * Redo state: only the position of the clip to remove; no keep-space flag is stored.
     */
    public static class RedoParam implements Serializable {
        private int index;

        public RedoParam(int index ){
            this.index = index;
        }
        public void setParam( int index ){
            this.index = index;

        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return this.index;
        }
    }
}
