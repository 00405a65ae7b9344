package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

/**
 * 倍速
 */
public class SetSpeedCommand implements Command, Serializable {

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
     * The constructor sets only the undo state. doIt needs redoParam from setRedoParam first,
     * since it reads its fields without a null check.
     */
    public SetSpeedCommand(String tag, UndoParam undoParam) {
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
        // A tag with no matching clip makes the command return without effect.
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Speed and the keep-pitch choice are applied together. Redo always passes false for the
        // save flag.
        VideoClipCommand.setSpeed(videoClip, redoParam.speed, redoParam.isKeepAudioPitch, false);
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
        // Restores both the earlier speed and the earlier keep-pitch choice, so undo brings back
        // pitch handling as well as speed. The flags field here is named needSaveData, unlike the
        // sibling commands.
        VideoClipCommand.setSpeed(videoClip, undoParam.speed, undoParam.isKeepAudioPitch, undoParam.needSaveData);
    }

    /**
     * Redo parameters
     */
    public static class RedoParam implements Serializable {
        /**
         * 倍率
         */
        private double speed;
        /**
         * 倍速不影响音频音调
         */
        private boolean isKeepAudioPitch;

        /**
         * speed is a double here, while the other commands use float values.
         */
        public RedoParam(double speed, boolean isKeepAudioPitch) {
            this.speed = speed;
            this.isKeepAudioPitch = isKeepAudioPitch;
        }

        /**
         * set Redo parameter
         *
         * @param speed             speed
         * @param isKeepAudioPitch  is keep audio picth
         */
        public void setParam(double speed, boolean isKeepAudioPitch) {
            this.speed = speed;
            this.isKeepAudioPitch = isKeepAudioPitch;
        }

        /**
         * set speed
         *
         * @param speed speed
         */
        public void setSpeed(double speed) {
            this.speed = speed;
        }

        /**
         * get speed
         *
         * @return speed
         */
        public double getSpeed() {
            return speed;
        }

        /**
         * set is keep audio picth
         *
         * @param keepAudioPitch True means that keep audio picth, vice versa
         */
        public void setIsKeepAudioPitch(boolean keepAudioPitch) {
            this.isKeepAudioPitch = keepAudioPitch;
        }

        /**
         * get is keep audio picth
         *
         * @return True means that keep audio picth, vice versa
         */
        public boolean getIsKeepAudioPitch() {
            return isKeepAudioPitch;
        }
    }

    /**
     * Undo parameters
     */
    public static class UndoParam implements Serializable {
        /**
         * 倍率
         */
        private double speed;
        /**
         * 倍速不影响音频音调
         */
        private boolean isKeepAudioPitch;
        /**
         * need save data
         * true表示要保存到Operate中，false表示不需要保存
         */
        private boolean[] needSaveData;

        /**
         * With no trailing flags needSaveData is an empty array, not null. An explicit array is
         * stored by reference.
         */
        public UndoParam(double speed, boolean isKeepAudioPitch, boolean... needSaveData) {
            this.speed = speed;
            this.isKeepAudioPitch = isKeepAudioPitch;
            this.needSaveData = needSaveData;
        }

        /**
         * set Undo parameter
         *
         * @param speed             speed
         * @param isKeepAudioPitch  is keep audio picth
         * @param needSaveData      need save data
         */
        public void setParam(double speed, boolean isKeepAudioPitch, boolean... needSaveData) {
            this.speed = speed;
            this.isKeepAudioPitch = isKeepAudioPitch;
            this.needSaveData = needSaveData;
        }

        /**
         * set speed
         *
         * @param speed speed
         */
        public void setSpeed(double speed) {
            this.speed = speed;
        }

        /**
         * get speed
         *
         * @return speed
         */
        public double getSpeed() {
            return speed;
        }

        /**
         * set is keep audio picth
         *
         * @param keepAudioPitch True means that keep audio picth, vice versa
         */
        public void setIsKeepAudioPitch(boolean keepAudioPitch) {
            this.isKeepAudioPitch = keepAudioPitch;
        }

        /**
         * get is keep audio picth
         *
         * @return True means that keep audio picth, vice versa
         */
        public boolean getIsKeepAudioPitch() {
            return isKeepAudioPitch;
        }

        /**
         * set need save data
         *
         * @param needSaveData need save data
         */
        public void setNeedSaveData(boolean[] needSaveData) {
            // Stores the array as given. true is meant to save into Operate, per the field
            // comment.
            this.needSaveData = needSaveData;
        }

        /**
         * get need save data
         *
         * @return need save data
         */
        public boolean[] getNeedSaveData() {
            return needSaveData;
        }
    }

}
