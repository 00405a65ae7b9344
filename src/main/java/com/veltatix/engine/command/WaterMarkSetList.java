/*
 * An undoable command that changes one watermark setting through WaterMarkCommand.setParam,
 * finding the watermark by tag each time it runs. Redo applies the type and value in the inherited
 * redoParam, and undo applies those kept in UndoParam. Both do nothing if no watermark matches the
 * tag at that moment.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamWaterMark;

import java.io.Serializable;

/**
 * Sets a value of the current timeline's watermark (see WaterMarkCommand.setParam).
 */
public class WaterMarkSetList extends TaggedCommand<WaterMarkSetList.UndoParam, WaterMarkSetList.RedoParam> {
    public WaterMarkSetList(String tag, UndoParam undoParam) {
        super(tag, undoParam);
    }

    @Override
    public void doIt() {
        MeicamWaterMark waterMark = WaterMarkCommand.getItByTag(tag);
        if (waterMark != null) {
            // Passes false as the save flag, while undo passes on the flags it was built with.
            WaterMarkCommand.setParam(waterMark, redoParam.paramType, redoParam.param, false);
        }
    }

    @Override
    public void undo() {
        MeicamWaterMark waterMark = WaterMarkCommand.getItByTag(tag);
        if (waterMark != null) {
            WaterMarkCommand.setParam(waterMark, undoParam.paramType, undoParam.param, undoParam.needSaveOperate);
        }
    }

    public static class UndoParam implements Serializable {
        private final int paramType;
        /**
         * Declared as Object, so serialising an UndoParam whose value is not Serializable throws
         * NotSerializableException.
         */
        private final Object param;
        private final boolean[] needSaveOperate;

        public UndoParam(int paramType, Object param, boolean... needSaveOperate) {
            this.paramType = paramType;
            this.param = param;
            this.needSaveOperate = needSaveOperate;
        }
    }

    public static class RedoParam implements Serializable {
        private final int paramType;
        private final Object param;

        public RedoParam(int paramType, Object param) {
            this.paramType = paramType;
            this.param = param;
        }
    }
}
