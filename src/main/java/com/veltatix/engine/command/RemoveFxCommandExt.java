/*
 * Replays and reverses the removal of one video effect from a clip, reaching the clip only through
 * its tag. doIt removes the effect held in the redo state, and undo inserts the undo copy at its
 * saved index. setRedoParam must be called before doIt, because the constructor sets only the tag
 * and the undo state.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

/**
 * Undoable removal of a video fx from the clip named by tag. Undo puts a copy of the fx back at
 * the index it had in its list.
 */
public class RemoveFxCommandExt implements Command, Serializable {
    /**
     * Place of this command in its operation; the class only stores what setIndex gives it.
     */
    private int index;
    private String tag;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public RemoveFxCommandExt(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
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

    @Override
    public void doIt() {
        // The clip is looked up again on each run, so the step reaches whatever clip now sits at
        // the tag's track and clip index; with no clip there, nothing happens.
        MeicamVideoClip item = VideoClipCommand.getItByTag(tag);
        if (item == null) {
            return;
        }
        // redoParam is null until setRedoParam runs. The effect is removed with needSaveOperate
        // false.
        VideoClipCommand.removeFx(item, redoParam.videoFx, false);
    }

    @Override
    public void undo() {
        MeicamVideoClip item = VideoClipCommand.getItByTag(tag);
        if (item == null) {
            return;
        }
        // deleteSameType false keeps the clip's other effects of the same kind. The flags removeFx
        // recorded go on to the insert as its needSaveOperate.
        VideoClipCommand.insertVideoFxFromFx(item, undoParam.videoFx, undoParam.index, false, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private final MeicamVideoFx videoFx;

        public RedoParam(MeicamVideoFx videoFx) {
            this.videoFx = videoFx;
        }
    }

    public static class UndoParam implements Serializable {
        private final MeicamVideoFx videoFx;
        private final int index;
        /**
         * Flags handed to insertVideoFxFromFx on undo; removeFx records them as {false}.
         */
        private final boolean[] needSaveOperate;

        public UndoParam(MeicamVideoFx videoFx, int index, boolean... needSaveOperate) {
            this.videoFx = videoFx;
            this.index = index;
            this.needSaveOperate = needSaveOperate;
        }
    }
}
