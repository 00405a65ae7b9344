/*
 * Records a filter change on a video clip as an undoable command. The clip is looked up by its tag
 * on each call. doIt appends the filter held in RedoParam, and undo appends the one held in
 * UndoParam, both through VideoClipCommand.appendFilter. The constructor takes only the undo
 * state, so the redo state must be supplied with setRedoParam before doIt, which reads its fields
 * directly.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

public class AppendFilterCommand implements Command, Serializable {

    /**
     * Key for VideoClipCommand.getItByTag; only this string is kept, and the clip is resolved
     * again on every doIt and undo.
     */
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AppendFilterCommand(String tag, UndoParam undoParam) {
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

    public static class RedoParam implements Serializable {
        private MeicamVideoFx videoFx;
        private boolean isTimeline;
        public RedoParam(MeicamVideoFx videoFx, boolean isTimeline) {
            this.videoFx = videoFx;
            this.isTimeline = isTimeline;
        }

        public void setParam(MeicamVideoFx videoFx, boolean isTimeline) {
            this.videoFx = videoFx;
            this.isTimeline = isTimeline;
        }

        public void setVideoFx(MeicamVideoFx videoFx) {
            this.videoFx = videoFx;
        }

        public MeicamVideoFx getVideoFx() {
            return videoFx;
        }

        public void setIsTimeline(boolean isTimeline) {
            this.isTimeline = isTimeline;
        }

        public boolean getIsTimeline() {
            return isTimeline;
        }
    }

    public static class UndoParam implements Serializable {
        private MeicamVideoFx videoFx;
        private boolean isTimeline;
        /**
         * Forwarded as the last argument of appendFilter during undo; if the varargs are omitted
         * this is an empty array, and if an explicit null is passed it stays null.
         */
        private boolean[] needSaveOperate;

        public UndoParam(MeicamVideoFx videoFx, boolean isTimeline, boolean... needSaveOperate) {
            this.videoFx = videoFx;
            this.isTimeline = isTimeline;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(MeicamVideoFx videoFx, boolean isTimeline, boolean... needSaveOperate) {
            this.videoFx = videoFx;
            this.isTimeline = isTimeline;
            this.needSaveOperate = needSaveOperate;
        }

        public void setVideoFx(MeicamVideoFx videoFx) {
            this.videoFx = videoFx;
        }

        public MeicamVideoFx getVideoFx() {
            return videoFx;
        }

        public void setIsTimeline(boolean isTimeline) {
            this.isTimeline = isTimeline;
        }

        public boolean getIsTimeline() {
            return isTimeline;
        }

        /**
         * Stores the caller's array itself, so later writes to that array change what undo
         * forwards.
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }

    @Override
    public void doIt() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        // If no clip matches the tag, the command does nothing instead of failing.
        if (videoClip == null) {
            return;
        }
        // Redo passes a literal false where undo passes the stored flags. redoParam must already
        // be set, or reading its videoFx throws NullPointerException.
        VideoClipCommand.appendFilter(videoClip, redoParam.videoFx, redoParam.isTimeline, false);
    }

    @Override
    public void undo() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Undo removes nothing; it calls the same appendFilter with the filter kept in undoParam,
        // so that object must describe the state to return to.
        VideoClipCommand.appendFilter(videoClip, undoParam.videoFx, undoParam.isTimeline, undoParam.needSaveOperate);
    }
}
