/*
 * Records one parameter change on a transition as a command that can be applied and reversed. The
 * constructor takes the undo values, and setRedoParam supplies the values to apply. doIt and undo
 * each look the transition up by tag and pass the matching type and value to
 * TransitionCommand.setParam. doIt always passes false as the final argument, while undo forwards
 * the flag array that the UndoParam was built with.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTransition;

import java.io.Serializable;

/**
 * 转场的基础操作
 */
public class TransitionSetParamCommand implements Command, Serializable {
    /**
     * Lookup key for the transition. It is resolved again on every doIt and undo, so the command
     * never stores a reference to the transition itself.
     */
    private String tag;
    /**
     * Stays null until setRedoParam is called, and doIt reads its fields without a check, so it
     * must be set before the command is executed.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;
    /**
     * Position assigned through the Command interface; nothing in this class reads it.
     */
    private int index;

    public TransitionSetParamCommand(String tag, UndoParam undoParam) {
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
        // If the tag no longer matches a transition, the call returns without changing anything.
        MeicamTransition transition = TransitionCommand.getItByTag(tag);
        if (null == transition) {
            return;
        }
        TransitionCommand.setParam(transition, redoParam.paramType, redoParam.param, false);
    }

    @Override
    public void undo() {
        MeicamTransition transition = TransitionCommand.getItByTag(tag);
        if (null == transition) {
            return;
        }
        TransitionCommand.setParam(transition, undoParam.paramType, undoParam.param, undoParam.needSaveOperate);
    }

    /**
     * Holds the values restored on undo. Because param is typed Object, serializing the command
     * succeeds only when the stored value is itself serializable.
     */
    public static class UndoParam implements Serializable {

        /**
         * 设置的参数类型
         */
        private int paramType;

        /**
         * 设置的参数
         */
        private Object param;
        /**
         * 标记是否要保存到操作栈
         */
        private boolean[] needSaveOperate;


        /**
         * Called with no trailing flags, the varargs array is empty rather than null, and the
         * array is stored as passed, not copied.
         */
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

    /**
     * Holds the values applied by doIt. It carries no save flags because doIt always fixes that
     * argument to false.
     */
    public static class RedoParam implements Serializable {

        /**
         * 设置的参数类型
         */
        private int paramType;

        /**
         * 设置的参数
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
