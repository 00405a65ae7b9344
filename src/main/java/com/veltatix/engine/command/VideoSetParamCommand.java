/*
 * Holds a reversible change to one video-clip parameter, keyed by a clip tag. A RedoParam and an
 * UndoParam each carry a parameter type and a value. Both doIt and undo look the clip up again
 * from the tag through VideoClipCommand.getItByTag, do nothing if it is null, and pass the stored
 * type and value to VideoClipCommand.setParam. The constructor sets only the tag and the undo
 * side, so setRedoParam must run before doIt, which reads redoParam without a null check.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

public class VideoSetParamCommand implements Command, Serializable {
    /**
     * Only the tag is kept, not the clip, and it is looked up again on each doIt and undo.
     */
    private String tag;
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    private int index;
    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    private RedoParam redoParam;
    public static class RedoParam implements Serializable{
        public void setParam(int paramType, Object param) {
            this.paramType = paramType;
            this.param = param;
        }

        private int paramType;
        public void setParamType(int value) {
            this.paramType = value;
        }

        public int getParamType() {
            return paramType;
        }

        private Object param;
        /**
         * Replaces only the value; paramType keeps whatever was set before.
         */
        public void setParam(Object value) {
            this.param = value;
        }

        public Object getParam() {
            return param;
        }

        public RedoParam(int paramType, Object param) {
            this.paramType = paramType;
            this.param = param;
        }
    }
    public void setRedoParam(RedoParam param) {
        this.redoParam = param;
    }

    public RedoParam getRedoParam() {
        return redoParam;
    }

    private UndoParam undoParam;
    public static class UndoParam implements Serializable{
        /**
         * needSaveOperate is varargs, so a call with no trailing flags stores an empty array, not
         * null.
         */
        public void setParam(int paramType, Object param, boolean... needSaveOperate) {
            this.paramType = paramType;
            this.param = param;
            this.needSaveOperate = needSaveOperate;
        }

        private int paramType;
        public void setParamType(int value) {
            this.paramType = value;
        }

        public int getParamType() {
            return paramType;
        }

        private Object param;
        public void setParam(Object value) {
            this.param = value;
        }

        public Object getParam() {
            return param;
        }

        /**
         * These flags are passed unchanged to VideoClipCommand.setParam when undoing.
         */
        private boolean[] needSaveOperate;
        public void setNeedSaveOperate(boolean[] value) {
            this.needSaveOperate = value;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

        public UndoParam(int paramType, Object param, boolean... needSaveOperate) {
            this.paramType = paramType;
            this.param = param;
            this.needSaveOperate = needSaveOperate;
        }
    }
    public void setUndoParam(UndoParam param) {
        this.undoParam = param;
    }

    public UndoParam getUndoParam() {
        return undoParam;
    }

    public VideoSetParamCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    @Override
    public void doIt() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Redo always passes false as the needSaveOperate flag, whereas undo forwards the flags
        // kept in undoParam.
        VideoClipCommand.setParam(videoClip, redoParam.paramType, redoParam.param, false);
    }

    @Override
    public void undo() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        VideoClipCommand.setParam(videoClip, undoParam.paramType, undoParam.param, undoParam.needSaveOperate);
    }
}
