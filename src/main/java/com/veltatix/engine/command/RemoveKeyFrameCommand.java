/*
 * Removes and restores key-frame parameters on a holder found through its tag, looking the holder
 * up again on every doIt and undo. Tag, undo state and redo state are kept by TaggedCommand. doIt
 * needs setRedoParam to have been called first, while undo uses only what the constructor
 * received. Both runs do nothing when no holder answers to the tag.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamFxParam;
import com.veltatix.engine.interf.IKeyFrameProcessor;

import java.io.Serializable;
import java.util.List;

/**
 * Takes parameters off a key frame of the holder its tag names (see KeyFrameHolderCommand); undo
 * puts the key frame back with the parameters it had.
 */
public class RemoveKeyFrameCommand extends TaggedCommand<RemoveKeyFrameCommand.UndoParam, RemoveKeyFrameCommand.RedoParam> {
    public RemoveKeyFrameCommand(String tag, UndoParam undoParam) {
        super(tag, undoParam);
    }

    @Override
    public void doIt() {
        IKeyFrameProcessor<?> holder = KeyFrameHolderCommand.getItByTag(tag);
        if (holder != null) {
            // Takes off the parameters named in keyArr at the saved timeline position, with
            // needSaveOperate false.
            KeyFrameHolderCommand.removeKeyFrame(holder, redoParam.keyArr, redoParam.timelinePos, false);
        }
    }

    @Override
    public void undo() {
        IKeyFrameProcessor<?> holder = KeyFrameHolderCommand.getItByTag(tag);
        if (holder != null) {
            // Both the time position and offsetTime go back exactly as recorded, together with the
            // saved flags as needSaveOperate.
            KeyFrameHolderCommand.addKeyFrame(holder, undoParam.params, undoParam.timelinePos, undoParam.offsetTime,
                    undoParam.needSaveOperate);
        }
    }

    public static class UndoParam implements Serializable {
        /**
         * Full parameters of the key frame are kept here, because the redo state holds only their
         * keys.
         */
        private final List<MeicamFxParam<?>> params;
        private final long timelinePos;
        private final long offsetTime;
        private final boolean[] needSaveOperate;

        public UndoParam(List<MeicamFxParam<?>> params, long timelinePos, long offsetTime, boolean... needSaveOperate) {
            this.params = params;
            this.timelinePos = timelinePos;
            this.offsetTime = offsetTime;
            this.needSaveOperate = needSaveOperate;
        }
    }

    public static class RedoParam implements Serializable {
        /**
         * Only the keys of the parameters to take off, not their values.
         */
        private final String[] keyArr;
        private final long timelinePos;

        public RedoParam(String[] keyArr, long timelinePos) {
            this.keyArr = keyArr;
            this.timelinePos = timelinePos;
        }
    }
}
