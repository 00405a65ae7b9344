/*
 * Lets a copied audio clip be put onto a track and taken off again. Both directions resolve the
 * track from the stored tag with AudioTrackCommand.getItByTag and then call a static
 * AudioTrackCommand helper. doIt copies RedoParam's clip at its inPoint with a fixed false flag.
 * undo removes the clip at UndoParam's index, passing keepSpace and the stored flag array. The two
 * directions use different data: redo needs the source clip and a timeline position, while undo
 * needs only a slot index on the track.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamAudioClip;
import com.veltatix.engine.bean.MeicamAudioTrack;

import java.io.Serializable;

public class CopyAudioClipCommand implements Command, Serializable {

    /**
     * The command's own position from the Command interface, distinct from UndoParam.index, which
     * is the slot on the audio track.
     */
    private int index;
    private String tag;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public CopyAudioClipCommand(String tag, UndoParam undoParam) {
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

    public CopyAudioClipCommand.RedoParam getRedoParam() {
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
        MeicamAudioTrack meicamAudioTrack = AudioTrackCommand.getItByTag(tag);
        if (meicamAudioTrack == null) {
            return;
        }
        // The source clip and in point come from redoParam, which only setRedoParam or its setters
        // fill; the track lookup must succeed first or nothing is copied.
        AudioTrackCommand.copyClip(meicamAudioTrack, redoParam.oldAudioClip, redoParam.inPoint, false);
    }

    @Override
    public void undo() {
        MeicamAudioTrack meicamAudioTrack = AudioTrackCommand.getItByTag(tag);
        if (meicamAudioTrack == null) {
            return;
        }
        // Removal is by position, so undoParam.index has to match where the copy sits on the track
        // when undo runs; keepSpace goes to removeAudioClip unchanged.
        AudioTrackCommand.removeAudioClip(meicamAudioTrack, undoParam.index, undoParam.keepSpace,undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private MeicamAudioClip oldAudioClip;
        private long inPoint;

        public RedoParam(MeicamAudioClip oldAudioClip, long inPoint) {
            this.oldAudioClip = oldAudioClip;
            this.inPoint = inPoint;
        }

        public void setParam(MeicamAudioClip oldAudioClip, long inPoint) {
            this.oldAudioClip = oldAudioClip;
            this.inPoint = inPoint;
        }

        public void setOldAudioClip(MeicamAudioClip oldAudioClip) {
            this.oldAudioClip = oldAudioClip;
        }

        public MeicamAudioClip getOldAudioClip() {
            return oldAudioClip;
        }

        public void setInPoint(long inPoint) {
            this.inPoint = inPoint;
        }

        public long getInPoint() {
            return inPoint;
        }
    }

    public static class UndoParam implements Serializable {
        private int index;
        private boolean keepSpace;
        /**
         * Filled from varargs, so an UndoParam built as new UndoParam(i, k) gets an empty array
         * rather than null.
         */
        private boolean[] needSaveOperate;

        public UndoParam(int index, boolean keepSpace, boolean... needSaveOperate) {
            this.index = index;
            this.keepSpace = keepSpace;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(int index, boolean keepSpace, boolean... needSaveOperate) {
            this.index = index;
            this.keepSpace = keepSpace;
            this.needSaveOperate = needSaveOperate;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setKeepSpace(boolean keepSpace) {
            this.keepSpace = keepSpace;
        }

        public boolean getKeepSpace() {
            return keepSpace;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
