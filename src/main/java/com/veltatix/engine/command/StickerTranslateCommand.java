/*
 * Undo and redo entry for one relative sticker move. Each direction looks the sticker up from its
 * position tag, returns if it is gone, and calls StickerCommand.translateAnimatedSticker. Redo
 * uses the recorded offset with false; undo uses the negated offset with the stored flag array. A
 * move of (12, -5) is redone as (12, -5) and undone as (-12, 5). Offsets add to the current
 * position, so replays depend on the order of the edits.
 */
package com.veltatix.engine.command;

import androidx.annotation.NonNull;

import com.veltatix.engine.bean.MeicamStickerClip;

import java.io.Serializable;

public class StickerTranslateCommand implements Command, Serializable {
    private int index;
    private String tag;
    private RedoParam redoParam;
    private UndoParam undoParam;

    /**
     * tag is a position string in the form built by StickerCommand.getTag.
     */
    public StickerTranslateCommand(@NonNull String tag, UndoParam undoParam){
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
        // redoParam is assigned separately from the constructor, and doIt needs it to be set.
        StickerCommand.translateAnimatedSticker(clip, redoParam.transX, redoParam.transY, false);
    }

    @Override
    public void undo() {
        MeicamStickerClip clip = StickerCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // Applies the opposite offset. This returns the sticker to its earlier position only if
        // the moves made after this one have already been undone.
        StickerCommand.translateAnimatedSticker(clip, undoParam.transX, undoParam.transY, undoParam.needSaveOperate);

    }


    public static class UndoParam implements Serializable {
        /**
         * Negated x offset of the recorded move.
         */
        private float transX;
        private float transY;
        /**
         * Replayed as needSaveOperate on undo; StickerCommand stores {false}.
         */
        private boolean[] needSaveOperate;


        public UndoParam(float transX, float transY, boolean... needSaveOperate) {
            this.transX = transX;
            this.transY = transY;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(float transX, float transY, boolean... needSaveOperate) {
            this.transX = transX;
            this.transY = transY;
            this.needSaveOperate = needSaveOperate;
        }

        public void setTransX(float transX) {
            this.transX = transX;
        }

        public float getTransX() {
            return transX;
        }

        public void setTransY(float transY) {
            this.transY = transY;
        }

        public float getTransY() {
            return transY;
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
         * Offset as passed to the recorded call, applied unchanged on redo.
         */
        private float transX;
        private float transY;


        public RedoParam(float transX, float transY) {
            this.transX = transX;
            this.transY = transY;
        }

        public void setParam(float transX, float transY) {
            this.transX = transX;
            this.transY = transY;
        }

        public void setTransX(float transX) {
            this.transX = transX;
        }

        public float getTransX() {
            return transX;
        }

        public void setTransY(float transY) {
            this.transY = transY;
        }

        public float getTransY() {
            return transY;
        }


    }
}
