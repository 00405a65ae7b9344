/*
 * Makes reordering a clip on a video track undoable. The command finds the track by tag through
 * VideoTrackCommand.getItByTag and calls VideoTrackCommand.moveClip with a from and a to index.
 * doIt uses the redo pair with false as the save argument. undo uses the undo pair with the stored
 * needSaveData flags. The constructor sets only the undo pair.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoTrack;

import java.io.Serializable;

/**
 * Moving clips on a video track
 */
public class MoveVideoClip implements Command, Serializable {
    /**
     * Not filled by the constructor. doIt reads redoParam.from and redoParam.to unguarded, so it
     * must be set before doIt.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;
    private int index;
    /**
     * Names the track, not a clip. If it resolves to no track, doIt and undo do nothing.
     */
    private String tag;

    public MoveVideoClip(String tag, UndoParam undoParam) {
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
        MeicamVideoTrack it = VideoTrackCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // The indices go to moveClip as plain ints with no bounds check in this class.
        VideoTrackCommand.moveClip(it, redoParam.from, redoParam.to, false);
    }

    @Override
    public void undo() {
        MeicamVideoTrack it = VideoTrackCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // Undo moves using undoParam's own from and to. Nothing here swaps the redo indices, so
        // any reversal, such as 5 to 2 for a redo of 2 to 5, must already be in the undo pair.
        VideoTrackCommand.moveClip(it, undoParam.from, undoParam.to, undoParam.needSaveData);
    }


    public static class RedoParam implements Serializable {

        /**
         * Source and target positions for doIt. Their meaning and allowed range are decided by
         * moveClip, not here.
         */
        private int from;
        private int to;


        public RedoParam(int from, int to) {
            this.from = from;
            this.to = to;
        }

        public void setParam(int from, int to) {
            this.from = from;
            this.to = to;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public int getFrom() {
            return from;
        }

        public void setTo(int to) {
            this.to = to;
        }

        public int getTo() {
            return to;
        }

    }


    public static class UndoParam implements Serializable {

        private int from;
        private int to;
        /**
         * Named needSaveData here, unlike the needSaveOperate field in the other commands. It is
         * still forwarded unchanged to moveClip.
         */
        private boolean[] needSaveData;


        /**
         * With no trailing booleans, needSaveData is a zero-length array rather than null.
         */
        public UndoParam(int from, int to, boolean... needSaveData) {
            this.from = from;
            this.to = to;
            this.needSaveData = needSaveData;
        }

        public void setParam(int from, int to, boolean... needSaveData) {
            this.from = from;
            this.to = to;
            this.needSaveData = needSaveData;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public int getFrom() {
            return from;
        }

        public void setTo(int to) {
            this.to = to;
        }

        public int getTo() {
            return to;
        }

        public void setNeedSaveData(boolean[] needSaveData) {
            this.needSaveData = needSaveData;
        }

        public boolean[] getNeedSaveData() {
            return needSaveData;
        }

    }
}
