package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

/**
 * 应用音量
 */
public class SetVolumeCommand implements Command, Serializable {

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
     * Only the undo state is set here. setRedoParam must be called before doIt, which reads
     * redoParam unchecked.
     */
    public SetVolumeCommand(String tag, UndoParam undoParam) {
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
        // If the tag matches no clip, nothing happens.
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Redo always passes false for the save flag.
        VideoClipCommand.setVolume(videoClip, redoParam.volume, false);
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
        // Restores the earlier volume. The save flag is a single boolean here, not an array as in
        // the sibling commands.
        VideoClipCommand.setVolume(videoClip, undoParam.volume, undoParam.needSaveOperate);
    }

    /**
     * Redo parameters
     */
    public static class RedoParam implements Serializable {
        /**
         * 音量
         */
        private float volume;

        public RedoParam(float volume) {
            this.volume = volume;
        }

        /**
         * set Redo parameter
         *
         * @param volume volume
         */
        public void setParam(float volume) {
            this.volume = volume;
        }

        /**
         * set volume
         *
         * @param volume volume
         */
        public void setVolume(float volume) {
            this.volume = volume;
        }

        /**
         * get volume
         *
         * @return volume
         */
        public float getVolume() {
            return volume;
        }
    }

    /**
     * Undo parameters
     */
    public static class UndoParam implements Serializable {
        /**
         * 音量
         */
        private float volume;
        /**
         * need save operate data
         */
        private boolean needSaveOperate;

        /**
         * The flag is required here and cannot be left out, unlike the varargs constructors of the
         * other commands.
         */
        public UndoParam(float volume, boolean needSaveOperate) {
            this.volume = volume;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * set Undo parameter
         *
         * @param volume          volume
         * @param needSaveOperate need save operate data
         */
        public void setParam(float volume, boolean needSaveOperate) {
            this.volume = volume;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * set volume
         *
         * @param volume volume
         */
        public void setVolume(float volume) {
            this.volume = volume;
        }

        /**
         * get volume
         *
         * @return volume
         */
        public float getVolume() {
            return volume;
        }

        /**
         * set need save operate data
         *
         * @param needSaveOperate need save operate data
         */
        public void setNeedSaveOperate(boolean needSaveOperate) {
            // A plain boolean, so null is impossible and a new UndoParam starts with this flag
            // false only if the constructor passed false.
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * get need save operate data
         *
         * @return need save operate data
         */
        public boolean getNeedSaveOperate() {
            return needSaveOperate;
        }
    }

}
