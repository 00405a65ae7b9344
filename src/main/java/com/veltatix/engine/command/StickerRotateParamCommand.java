/*
 * Undo and redo entry for one relative sticker rotation. Both directions first resolve the sticker
 * from the stored position tag and do nothing if it is gone. Then they call
 * StickerCommand.rotateAnimatedSticker: doIt with the redo angle and false, undo with the undo
 * angle and the stored flag array. Each rotation is applied relative to the current state, so a 30
 * degree turn is undone by -30 and the order of replays matters.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamStickerClip;

import java.io.Serializable;

public class StickerRotateParamCommand implements Command, Serializable {
    /**
     * Position assigned through the Command interface; this class only stores and returns it.
     */
    private int index;
    private String tag;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public StickerRotateParamCommand(String tag, UndoParam undoParam){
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
        // The constructor sets only undoParam, so redoParam must be supplied before doIt runs.
        StickerCommand.rotateAnimatedSticker(clip, redoParam.angle, false);
    }

    @Override
    public void undo() {
        MeicamStickerClip clip = StickerCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // scaleFactor here holds the rotation angle to apply, which is the negated recorded angle.
        StickerCommand.rotateAnimatedSticker(clip, undoParam.scaleFactor, undoParam.needSaveOperate);

    }


    public static class UndoParam implements Serializable {
        private float scaleFactor;
        /**
         * Replayed as needSaveOperate on undo; StickerCommand stores {false}.
         */
        private boolean[] needSaveOperate;


        public UndoParam(float scaleFactor, boolean... needSaveOperate) {
            this.scaleFactor = scaleFactor;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(float scaleFactor, boolean... needSaveOperate) {
            this.scaleFactor = scaleFactor;
            this.needSaveOperate = needSaveOperate;
        }


        public void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        public float getScaleFactor() {
            return scaleFactor;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

    }

    public static class RedoParam implements Serializable {
        private float angle;


        public RedoParam(float angle) {
            this.angle = angle;
        }

        public void setParam(float angle) {
            this.angle = angle;
        }


        public void setAngle(float angle) {
            this.angle = angle;
        }

        public float getAngle() {
            return angle;
        }


    }
}
