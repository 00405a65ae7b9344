package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

/**
 * 应用美颜
 */
public class SetBeautyParamCommand implements Command, Serializable {

    /**
     * Vid
     */
    private String tag;
    /**
     * index
     */
    private int index;
    /**
     * Redo parameters
     */
    private RedoParam redoParam;
    /**
     * Undo parameters
     */
    private UndoParam undoParam;

    /**
     * Only the undo state is set here. The redo state must be supplied through setRedoParam before
     * doIt runs, because doIt reads redoParam's fields without a null check.
     */
    public SetBeautyParamCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    /**
     * Set Vid
     *
     * @param tag Vid
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * get Vid
     *
     * @return Vid
     */
    public String getTag() {
        return tag;
    }

    /**
     * set index
     *
     * @param index index
     */
    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * get index
     *
     * @return index
     */
    @Override
    public int getIndex() {
        return index;
    }

    /**
     * set Redo parameter
     *
     * @param redoParam Redo parameters
     */
    public void setRedoParam(RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    /**
     * get Redo parameters
     *
     * @return Redo parameters
     */
    public RedoParam getRedoParam() {
        return redoParam;
    }

    /**
     * set Undo parameters
     *
     * @param undoParam Undo parameters
     */
    public void setUndoParam(UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    /**
     * get Undo parameters
     *
     * @return Undo parameters
     */
    public UndoParam getUndoParam() {
        return undoParam;
    }

    /**
     * execute
     */
    @Override
    public void doIt() {
        // If no clip matches the tag, the command returns without changing anything and without
        // reporting it.
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Redo always passes false for the save flag, while undo forwards the flags held in
        // UndoParam.
        VideoClipCommand.applyBeautyVideoFx(videoClip, redoParam.key, redoParam.value, false);
    }

    /**
     * Unexecute
     */
    @Override
    public void undo() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Restores the key and value captured before the change and forwards needSaveOperate
        // unchanged. When the constructor got no flags, that is an empty array, not null.
        VideoClipCommand.applyBeautyVideoFx(videoClip, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    /**
     * Redo parameters
     */
    public static class RedoParam implements Serializable {
        /**
         * key值
         */
        private String key;
        /**
         * value值
         */
        private float value;

        public RedoParam(String key, float value) {
            this.key = key;
            this.value = value;
        }

        /**
         * set Redo parameter
         *
         * @param key   key
         * @param value value
         */
        public void setParam(String key, float value) {
            this.key = key;
            this.value = value;
        }

        /**
         * set key
         *
         * @param key key
         */
        public void setKey(String key) {
            this.key = key;
        }

        /**
         * get key
         *
         * @return key
         */
        public String getKey() {
            return key;
        }

        /**
         * set value
         *
         * @param value value
         */
        public void setValue(float value) {
            this.value = value;
        }

        /**
         * get value
         *
         * @return value
         */
        public float getValue() {
            return value;
        }
    }

    /**
     * Undo parameters
     */
    public static class UndoParam implements Serializable {
        /**
         * key值
         */
        private String key;
        /**
         * value值
         */
        private float value;
        /**
         * need save operate data
         */
        private boolean[] needSaveOperate;

        /**
         * With no trailing arguments Java builds an empty array here. An array passed explicitly
         * is stored by reference, so later writes to it by the caller show up on undo.
         */
        public UndoParam(String key, float value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * set Undo parameter
         *
         * @param key              key
         * @param value            value
         * @param needSaveOperate  need save operate data
         */
        public void setParam(String key, float value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * set key
         *
         * @param key key
         */
        public void setKey(String key) {
            this.key = key;
        }

        /**
         * get key
         *
         * @return key
         */
        public String getKey() {
            return key;
        }

        /**
         * set value
         *
         * @param value value
         */
        public void setValue(float value) {
            this.value = value;
        }

        /**
         * get value
         *
         * @return value
         */
        public float getValue() {
            return value;
        }

        /**
         * set need save operate data
         *
         * @param needSaveOperate need save operate data
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * get need save operate data
         *
         * @return need save operate data
         */
        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }

}
