/*
 * Records a generic caption property change as an undoable step. The change is carried as an int
 * type code and an untyped value. doIt resolves the caption clip by tag and passes the RedoParam's
 * type and value to CaptionCommand.setParam with a literal false. undo does the same with the
 * UndoParam's type, value and saved flag array. Each param object keeps its own type code, so the
 * redo and undo sides need not use the same one.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamCaptionClip;

import java.io.Serializable;

public class CaptionSetParamCommand implements Command, Serializable {
    public static class RedoParam implements Serializable {
        /**
         * Passed to CaptionCommand.setParam together with param; this class passes both through
         * without inspecting them.
         */
        private int paramType;
        /**
         * Declared as Object inside a Serializable class. Serializing the command throws
         * NotSerializableException at runtime if the stored value's class is not serializable.
         */
        private Object param;

        public RedoParam(int paramType, Object param) {
            this.paramType = paramType;
            this.param = param;
        }

        /**
         * This overload replaces both the type code and the value. The one-argument setParam below
         * replaces only the value and leaves paramType unchanged.
         */
        public void setParam(int paramType, Object param) {
            this.paramType = paramType;
            this.param = param;
        }

        public void setParamType(int paramType) {
            this.paramType = paramType;
        }

        public int getParamType() {
            return paramType;
        }

        public void setParam(Object param) {
            this.param = param;
        }

        public Object getParam() {
            return param;
        }

    }

    public static class UndoParam implements Serializable {
        private int paramType;
        private Object param;

        /**
         * The constructor and setParam take this as varargs, so giving no flags stores an empty
         * array rather than null.
         */
        private boolean[] needSaveOperate;

        public UndoParam(int paramType, Object param, boolean... needSaveOperate) {
            this.paramType = paramType;
            this.param = param;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(int paramType, Object param, boolean... needSaveOperate) {
            this.paramType = paramType;
            this.param = param;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParamType(int paramType) {
            this.paramType = paramType;
        }

        public int getParamType() {
            return paramType;
        }

        public void setParam(Object param) {
            this.param = param;
        }

        public Object getParam() {
            return param;
        }


        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

    }

    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    /**
     * Only the tag and the UndoParam are set here. redoParam stays null until setRedoParam is
     * called, and doIt reads it without a check.
     */
    public CaptionSetParamCommand(String tag, UndoParam undoParam) {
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
        MeicamCaptionClip clip = CaptionCommand.getItByTag(tag);
        if (null == clip) {
            return;
        }
        // The guard above turns a missing clip into a no-op. redoParam itself is not checked, so
        // it must already be set.
        CaptionCommand.setParam(clip, redoParam.paramType, redoParam.param, false);
    }

    @Override
    public void undo() {
        MeicamCaptionClip clip = CaptionCommand.getItByTag(tag);
        if (null == clip) {
            return;
        }
        CaptionCommand.setParam(clip, undoParam.paramType, undoParam.param, undoParam.needSaveOperate);
    }

}
