/*
 * Records splitting an audio clip on a track and reverts it by merging. Unlike the clip commands,
 * the tag resolves through AudioTrackCommand.getItByTag to a whole audio track. doIt splits the
 * clip at redoParam.index at redoParam.currentPosition with a false save flag. undo calls
 * AudioTrackCommand.mergeClip with undoParam.index. The caller supplies both indexes, so the undo
 * index has to name the clip position that the merge should act on after the split.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamAudioTrack;

import java.io.Serializable;

public class AudioSplitCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AudioSplitCommand(String tag, UndoParam undoParam) {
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
        // AudioTrackCommand.getItByTag appends a fresh audio track when the parsed index has none,
        // so this lookup can itself add a track before the split.
        MeicamAudioTrack meicamAudioTrack = AudioTrackCommand.getItByTag(tag);
        if (meicamAudioTrack == null) {
            return;
        }
        // For example, RedoParam(2, 5000) splits the clip at index 2 at position 5000; the boolean
        // result of splitClip is not used here.
        AudioTrackCommand.splitClip(meicamAudioTrack, redoParam.index, redoParam.currentPosition, false);
    }

    @Override
    public void undo() {
        MeicamAudioTrack meicamAudioTrack = AudioTrackCommand.getItByTag(tag);
        if (meicamAudioTrack == null) {
            return;
        }
        // mergeClip is package-private and takes no save flags, so this undo is never recorded as
        // a new operation.
        AudioTrackCommand.mergeClip(meicamAudioTrack, undoParam.index);
    }

    public static class RedoParam implements Serializable {
        /**
         * Clip index within the track; it is separate from the outer class's own index field.
         */
        private int index;
        /**
         * Forwarded as the splitPoint argument of splitClip.
         */
        private long currentPosition;

        public RedoParam(int index, long currentPosition) {
            this.index = index;
            this.currentPosition = currentPosition;
        }

        public void setParam(int index, long currentPosition) {
            this.index = index;
            this.currentPosition = currentPosition;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setCurrentPosition(long currentPosition) {
            this.currentPosition = currentPosition;
        }

        public long getCurrentPosition() {
            return currentPosition;
        }
    }

    public static class UndoParam implements Serializable {
        private int index;

        public UndoParam(int index) {
            this.index = index;
        }

        public void setParam(int index) {
            this.index = index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
