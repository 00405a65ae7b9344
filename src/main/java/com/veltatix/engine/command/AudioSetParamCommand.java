/*
 * Records a change to one of a clip's typed parameters so it can be redone and undone. The
 * parameter is the add index, the audio type or the draw text, chosen by the AudioCommand.PARAM_
 * constants. Both directions go through AudioCommand.setParam with a paramType and an untyped
 * value: doIt applies the new value without recording, and undo restores the prior value with the
 * stored flag. The constructor leaves redoParam null, so it has to be set before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamAudioClip;

import java.io.Serializable;

/**
 * 设置音频的参数
 */
public class AudioSetParamCommand implements Command, Serializable{
    /**
     * Clip tag such as "audio2|5". It is resolved again on each doIt and undo.
     */
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AudioSetParamCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    public void setRedoParam(RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    public RedoParam getRedoParam() {
        return this.redoParam;
    }

    public void setUndoParam(UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    public UndoParam getUndoParam() {
        return this.undoParam;
    }

    @Override
    public void doIt() {
        // A null lookup makes the step a no-op.
        MeicamAudioClip it = AudioCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // The value's runtime type must fit the cast for its case: Integer for PARAM_ADD_INDEX and
        // PARAM_AUDIO_TYPE, and String for PARAM_DRAW_TEXT. Otherwise setParam logs the
        // ClassCastException and leaves the clip unchanged.
        AudioCommand.setParam(it, redoParam.paramType, redoParam.param, false);
    }

    @Override
    public void undo() {
        MeicamAudioClip it = AudioCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // undoParam.param is what the clip's getter returned before the change, so the restore
        // uses the same paramType and the earlier value.
        AudioCommand.setParam(it, undoParam.paramType, undoParam.param, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private int paramType;
        /**
         * Declared as Object so one class covers both int and String parameters. Serializing the
         * command needs the runtime value to be Serializable, which Integer and String are.
         */
        private Object param;

        public RedoParam(int paramType, Object param) {
            this.paramType = paramType;
            this.param = param;
        }

        /**
         * Overloaded with the one-argument setParam below, which replaces only the value and keeps
         * paramType.
         */
        public void setParam(int paramType, Object param) {
            this.paramType = paramType;
            this.param = param;
        }

        public void setParamType(int paramType) {
            this.paramType = paramType;
        }

        public int getParamType() {
            return this.paramType;
        }

        public void setParam(Object param) {
            this.param = param;
        }

        public Object getParam() {
            return this.param;
        }
    }

    public static class UndoParam implements Serializable {
        private int paramType;
        /**
         * Earlier value of the parameter, as read by AudioCommand.setParam before it changed the
         * clip. It is null when the paramType matched no case.
         */
        private Object param;
        // 变长参数, 用来判断是否需要将此次操作保存到操作列表
        // needSaveOperate[0]: true为保存到操作列表
        //                     false不保存到操作列表
        private boolean[] needSaveOperate;

        public UndoParam(int paramType, Object param, boolean...needSaveOperate) {
            this.paramType = paramType;
            this.param = param;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Replaces all three fields at once. The flag array is kept as given, so a call with no
         * flags stores an empty array.
         */
        public void setParam(int paramType, Object param, boolean...needSaveOperate) {
            this.paramType = paramType;
            this.param = param;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParamType(int paramType) {
            this.paramType = paramType;
        }

        public int getParamType() {
            return this.paramType;
        }

        public void setParam(Object param) {
            this.param = param;
        }

        public Object getParam() {
            return this.param;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return this.needSaveOperate;
        }
    }
}
