/*
 * Records a speed change on one audio clip so it can be replayed and reverted through the Command
 * interface. The command keeps only a tag, and AudioCommand.getItByTag turns it into a clip on
 * each doIt or undo, so the command never holds the clip itself. doIt applies the speed and pitch
 * flag from redoParam, and undo applies those from undoParam. The constructor fills only the undo
 * side, so setRedoParam has to be called before doIt runs. When the tag no longer resolves to a
 * clip, both calls return without changing anything.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamAudioClip;

import java.io.Serializable;

public class AudioSetSpeedCommand implements Command, Serializable {
    /**
     * Key handed to AudioCommand.getItByTag; its format is defined there, not here.
     */
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AudioSetSpeedCommand(String tag, UndoParam undoParam) {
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

    public void setRedoParam(RedoParam param) {
        this.redoParam = param;
    }

    public RedoParam getRedoParam() {
        return redoParam;
    }

    public void setUndoParam(UndoParam param) {
        this.undoParam = param;
    }

    public UndoParam getUndoParam() {
        return undoParam;
    }

    @Override
    public void doIt() {
        // The clip is fetched again on every call, so the command acts on whatever clip the tag
        // points to at that moment.
        MeicamAudioClip meicamAudioClip = AudioCommand.getItByTag(tag);
        if (meicamAudioClip == null) {
            return;
        }
        // Passes false as the trailing save flag. In the AudioTrackCommand helpers, this flag
        // decides whether CommandUtil.saveOperate records a new entry.
        AudioCommand.setSpeed(meicamAudioClip, redoParam.speed, redoParam.keepAudioPitch, false);
    }

    @Override
    public void undo() {
        MeicamAudioClip meicamAudioClip = AudioCommand.getItByTag(tag);
        if (meicamAudioClip == null) {
            return;
        }
        // Unlike doIt, this forwards the stored flag array, so whoever built the UndoParam decides
        // whether reverting is recorded too.
        AudioCommand.setSpeed(meicamAudioClip, undoParam.speed, undoParam.keepAudioPitch, undoParam.needSaveOperate);
    }

    /**
     * The outer class reads speed and keepAudioPitch directly rather than through the getters.
     */
    public static class RedoParam implements Serializable {
        private double speed;
        private boolean keepAudioPitch;

        public RedoParam(double speed, boolean keepAudioPitch) {
            this.speed = speed;
            this.keepAudioPitch = keepAudioPitch;
        }

        public void setParam(double speed, boolean keepAudioPitch) {
            this.speed = speed;
            this.keepAudioPitch = keepAudioPitch;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        public double getSpeed() {
            return speed;
        }

        public void setKeepAudioPitch(boolean keepAudioPitch) {
            this.keepAudioPitch = keepAudioPitch;
        }

        public boolean getKeepAudioPitch() {
            return keepAudioPitch;
        }
    }

    public static class UndoParam implements Serializable {
        private double speed;
        private boolean keepAudioPitch;
        /**
         * Filled from varargs. new UndoParam(1.0, true) stores an empty array, and new
         * UndoParam(2.0, false, false) stores {false}.
         */
        private boolean[] needSaveOperate;

        public UndoParam(double speed, boolean keepAudioPitch, boolean... needSaveOperate) {
            this.speed = speed;
            this.keepAudioPitch = keepAudioPitch;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(double speed, boolean keepAudioPitch, boolean... needSaveOperate) {
            this.speed = speed;
            this.keepAudioPitch = keepAudioPitch;
            this.needSaveOperate = needSaveOperate;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        public double getSpeed() {
            return speed;
        }

        public void setKeepAudioPitch(boolean keepAudioPitch) {
            this.keepAudioPitch = keepAudioPitch;
        }

        public boolean getKeepAudioPitch() {
            return keepAudioPitch;
        }

        /**
         * Replaces the whole array set by the constructor or by setParam.
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
