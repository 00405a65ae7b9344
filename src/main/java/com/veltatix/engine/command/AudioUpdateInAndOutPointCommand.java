/*
 * Records a recalculation of an audio clip's in and out points so it can be replayed and reverted.
 * Both doIt and undo resolve the clip by tag and call the same AudioCommand.updateInAndOutPoint.
 * The only difference is the save flag: doIt passes false, and undo passes the stored
 * needSaveOperate array. RedoParam carries no data, so doIt needs nothing beyond the tag.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamAudioClip;

import java.io.Serializable;

public class AudioUpdateInAndOutPointCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AudioUpdateInAndOutPointCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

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
        MeicamAudioClip meicamAudioClip = AudioCommand.getItByTag(tag);
        if (meicamAudioClip == null) {
            return;
        }
        // No value is passed, so the outcome depends only on the clip's current state when the
        // command replays.
        AudioCommand.updateInAndOutPoint(meicamAudioClip, false);
    }

    @Override
    public void undo() {
        MeicamAudioClip meicamAudioClip = AudioCommand.getItByTag(tag);
        if (meicamAudioClip == null) {
            return;
        }
        // Same call as doIt; only the forwarded flags differ.
        AudioCommand.updateInAndOutPoint(meicamAudioClip, undoParam.needSaveOperate);
    }

    /**
     * Empty holder with no fields; setParam does nothing.
     */
    public static class RedoParam implements Serializable {


        public RedoParam() {

        }

        public void setParam() {

        }
    }

    public static class UndoParam implements Serializable {
        /**
         * The only state undo reads besides the tag. new UndoParam() stores an empty array.
         */
        private boolean[] needSaveOperate;

        public UndoParam(boolean... needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(boolean... needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
