/*
 * Undoes and redoes one transform property of a compound caption by handing a PARAM_ type and a
 * value to CompCaptionCommand.setParam. The undo half holds the value read before the change, and
 * the redo half holds the value that was set. The clip is looked up again from the tag on each
 * call, so no clip reference is held.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamCompoundCaptionClip;

import java.io.Serializable;

public class CompCaptionSetParamCommand implements Command, Serializable {
    /**
     * Given to the constructor; redoParam must be supplied with setRedoParam before doIt runs.
     */
    private UndoParam undoParam;
    private RedoParam redoParam;
    private String tag;
    /**
     * Kept for the Command interface only.
     */
    private int index;

    public CompCaptionSetParamCommand(String tag, UndoParam undoParam) {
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
        MeicamCompoundCaptionClip clip = CompCaptionCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // The false flag means applying the redo value saves no new operation.
        CompCaptionCommand.setParam(clip, redoParam.paramType, redoParam.param, false);
    }

    @Override
    public void undo() {
        MeicamCompoundCaptionClip clip = CompCaptionCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // setParam casts param to Float, so a value of another type is only logged and leaves the
        // clip unchanged.
        CompCaptionCommand.setParam(clip, undoParam.paramType, undoParam.param
                , undoParam.needSaveOperate);
    }

    public static class UndoParam implements Serializable {
        /**
         * One of PARAM_SCALE, PARAM_ROTATION, PARAM_TRANS_X or PARAM_TRANS_Y; for any other value
         * setParam changes nothing.
         */
        private int paramType;
        /**
         * An Object rather than a float, so the boxed old value, which can be null, fits; setParam
         * reads it as a Float.
         */
        private Object param;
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

    public static class RedoParam implements Serializable {
        private int paramType;
        /**
         * The value the caller set, e.g. a Float of 1.5 with PARAM_SCALE, which setParam applies
         * to both axes.
         */
        private Object param;

        public RedoParam(int paramType, Object param) {
            this.paramType = paramType;
            this.param = param;
        }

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
}
