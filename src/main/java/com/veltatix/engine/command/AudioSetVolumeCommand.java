/*
 * Records a volume change on one audio clip so it can be replayed and reverted. The tag is turned
 * into the current clip by AudioCommand.getItByTag on every call, and the float volume is applied
 * through AudioCommand.setVolume. doIt uses redoParam with a false save flag, and undo uses
 * undoParam with its stored needSaveOperate flags. The constructor sets only the undo value, so
 * setRedoParam must be called before doIt. Both paths stop early when the tag resolves to no clip.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamAudioClip;

import java.io.Serializable;

public class AudioSetVolumeCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AudioSetVolumeCommand(String tag, UndoParam undoParam) {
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
        MeicamAudioClip meicamAudioClip = AudioCommand.getItByTag(tag);
        if (meicamAudioClip == null) {
            return;
        }
        // false is passed so replaying the volume follows the same no-record convention as the
        // other audio commands' doIt.
        AudioCommand.setVolume(meicamAudioClip, redoParam.volume, false);
    }

    @Override
    public void undo() {
        MeicamAudioClip meicamAudioClip = AudioCommand.getItByTag(tag);
        if (meicamAudioClip == null) {
            return;
        }
        // The stored flag array is forwarded as is. For example, UndoParam(0.5f, false) passes
        // {false}.
        AudioCommand.setVolume(meicamAudioClip, undoParam.volume, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        /**
         * A float, passed straight to AudioCommand.setVolume without range checks here.
         */
        private float volume;

        public RedoParam(float volume) {
            this.volume = volume;
        }

        public void setParam(float volume) {
            this.volume = volume;
        }

        public void setVolume(float volume) {
            this.volume = volume;
        }

        public float getVolume() {
            return volume;
        }
    }

    public static class UndoParam implements Serializable {
        private float volume;
        /**
         * Varargs-filled. new UndoParam(1f) stores a zero-length array.
         */
        private boolean[] needSaveOperate;

        public UndoParam(float volume, boolean... needSaveOperate) {
            this.volume = volume;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(float volume, boolean... needSaveOperate) {
            this.volume = volume;
            this.needSaveOperate = needSaveOperate;
        }

        public void setVolume(float volume) {
            this.volume = volume;
        }

        public float getVolume() {
            return volume;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
