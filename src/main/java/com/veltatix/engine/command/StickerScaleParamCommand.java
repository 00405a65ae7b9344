/*
 * Undo and redo entry for one relative sticker scale. doIt and undo resolve the sticker from its
 * position tag, return quietly if it is gone, and call StickerCommand.scaleAnimatedSticker. Redo
 * uses the recorded factor and centre with false; undo uses the inverse factor, its own centre and
 * the stored flags. For a scale of 2.0 about (100, 50), redo scales by 2.0 about (100, 50), and
 * undo scales by 0.5 about the clip's stored scale anchor if it had one, otherwise about the same
 * point. Because factors multiply, replays depend on the order of the edits.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamStickerClip;

import java.io.Serializable;

public class StickerScaleParamCommand implements Command, Serializable {
    private int index;
    private String tag;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public StickerScaleParamCommand(String tag, UndoParam undoParam){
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
        MeicamStickerClip clip = StickerCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // The constructor sets only undoParam, so redoParam must be set before doIt runs.
        StickerCommand.scaleAnimatedSticker(clip, redoParam.scaleFactor, redoParam.anchorX, redoParam.anchorY, false);
    }

    @Override
    public void undo() {
        MeicamStickerClip clip = StickerCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // The undo centre can differ from the redo centre, because StickerCommand takes it from
        // the clip's scale anchor when one exists.
        StickerCommand.scaleAnimatedSticker(clip, undoParam.scaleFactor, undoParam.anchorX, undoParam.anchorY, undoParam.needSaveOperate);

    }


    public static class UndoParam implements Serializable {
        /**
         * Reciprocal of the recorded factor; for example, 0.5 for a recorded 2.0.
         */
        private float scaleFactor;
        /**
         * Centre used when undoing: the clip's scale anchor at recording time, or the caller's
         * centre if there was none.
         */
        private float anchorX;
        private float anchorY;
        /**
         * Replayed as needSaveOperate on undo; StickerCommand stores {false}.
         */
        private boolean[] needSaveOperate;


        public UndoParam(float scaleFactor, float anchorX, float anchorY, boolean... needSaveOperate) {
            this.scaleFactor = scaleFactor;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(float scaleFactor, float anchorX, float anchorY, boolean... needSaveOperate) {
            this.scaleFactor = scaleFactor;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            this.needSaveOperate = needSaveOperate;
        }

        public void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        public float getScaleFactor() {
            return scaleFactor;
        }

        public void setAnchorX(float anchorX) {
            this.anchorX = anchorX;
        }

        public float getAnchorX() {
            return anchorX;
        }

        public void setAnchorY(float anchorY) {
            this.anchorY = anchorY;
        }

        public float getAnchorY() {
            return anchorY;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

    }

    public static class RedoParam implements Serializable {
        /**
         * Factor applied on redo, exactly as passed to the recorded call.
         */
        private float scaleFactor;
        /**
         * Centre passed by the recorded caller, used unchanged on redo.
         */
        private float anchorX;
        private float anchorY;


        public RedoParam(float scaleFactor, float anchorX, float anchorY) {
            this.scaleFactor = scaleFactor;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }

        public void setParam(float scaleFactor, float anchorX, float anchorY) {
            this.scaleFactor = scaleFactor;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }

        public void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        public float getScaleFactor() {
            return scaleFactor;
        }

        public void setAnchorX(float anchorX) {
            this.anchorX = anchorX;
        }

        public float getAnchorX() {
            return anchorX;
        }

        public void setAnchorY(float anchorY) {
            this.anchorY = anchorY;
        }

        public float getAnchorY() {
            return anchorY;
        }


    }
}
