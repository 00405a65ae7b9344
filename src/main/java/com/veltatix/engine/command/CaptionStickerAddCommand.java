/*
 * Records adding a clip to a sticker/caption track as an undoable step. doIt resolves the track by
 * tag through CaptionStickerTrackCommand.getItByTag and calls addClip with the RedoParam clip, its
 * addNvsObject flag and a literal false. undo resolves the track again and calls removeClip with
 * the UndoParam clip, its flag and its saved flag array. The redo and undo sides each keep their
 * own ClipInfo reference. undo therefore removes whatever the UndoParam holds, which is the clip
 * doIt added only if the caller stores the same clip in both.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;

import java.io.Serializable;

public class CaptionStickerAddCommand implements Command, Serializable {
    /**
     * Input for doIt: the clip to add and the boolean passed as addClip's second argument.
     */
    public static class RedoParam implements Serializable {
        private ClipInfo<?> clip;
        private boolean addNvsObject;

        public RedoParam(ClipInfo<?> clip, boolean addNvsObject) {
            this.clip = clip;
            this.addNvsObject = addNvsObject;
        }

        public void setParam(ClipInfo<?> clip, boolean addNvsObject) {
            this.clip = clip;
            this.addNvsObject = addNvsObject;
        }

        public void setClip(ClipInfo<?> clip) {
            this.clip = clip;
        }

        public ClipInfo<?> getClip() {
            return clip;
        }

        public void setAddNvsObject(boolean addNvsObject) {
            this.addNvsObject = addNvsObject;
        }

        public boolean getAddNvsObject() {
            return addNvsObject;
        }

    }

    /**
     * Input for undo: the same clip-and-boolean pair, handed to removeClip, plus the flag array
     * forwarded where doIt passes false.
     */
    public static class UndoParam implements Serializable {
        private ClipInfo<?> clipInfo;
        private boolean addNvsObject;
        /**
         * The constructor and setParam take this as varargs, so giving no flags stores an empty
         * array; setNeedSaveOperate can store null.
         */
        private boolean[] needSaveOperate;

        public UndoParam(ClipInfo<?> clipInfo, boolean addNvsObject, boolean... needSaveOperate) {
            this.clipInfo = clipInfo;
            this.addNvsObject = addNvsObject;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(ClipInfo<?> clipInfo, boolean addNvsObject, boolean... needSaveOperate) {
            this.clipInfo = clipInfo;
            this.addNvsObject = addNvsObject;
            this.needSaveOperate = needSaveOperate;
        }

        public void setClipInfo(ClipInfo<?> clipInfo) {
            this.clipInfo = clipInfo;
        }

        public ClipInfo<?> getClipInfo() {
            return clipInfo;
        }

        public void setAddNvsObject(boolean addNvsObject) {
            this.addNvsObject = addNvsObject;
        }

        public boolean getAddNvsObject() {
            return addNvsObject;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }

    /**
     * The key used by both doIt and undo to find the track. The track is looked up on each call
     * rather than kept in a field.
     */
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    /**
     * Sets only the tag and the UndoParam. redoParam must be set through setRedoParam before doIt,
     * which reads it without a null check.
     */
    public CaptionStickerAddCommand(String tag, UndoParam undoParam) {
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
        MeicamStickerCaptionTrack captionTrack = CaptionStickerTrackCommand.getItByTag(tag);
        // If no track matches the tag, doIt returns without adding anything.
        if (null == captionTrack) {
            return;
        }
        CaptionStickerTrackCommand.addClip(captionTrack,
                redoParam.clip, redoParam.addNvsObject, false);
    }

    @Override
    public void undo() {
        MeicamStickerCaptionTrack captionTrack = CaptionStickerTrackCommand.getItByTag(tag);
        if (null == captionTrack) {
            return;
        }
        // The UndoParam's addNvsObject value goes into removeClip's boolean position, and its flag
        // array goes where doIt passes false.
        CaptionStickerTrackCommand.removeClip(captionTrack,
                undoParam.clipInfo, undoParam.addNvsObject,
                undoParam.needSaveOperate);
    }

}
