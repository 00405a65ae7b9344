/*
 * Undoes and redoes a color change on one text of a compound caption through
 * CompCaptionCommand.setTextColor. Both halves keep the text index and a color value. The redo
 * string is the caller's original value, and ColorUtil converts it again on every replay. Undo
 * forwards its own save flags, while redo always passes false.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamCompoundCaptionClip;

import java.io.Serializable;

public class CompCaptionSetTextColorCommand implements Command, Serializable {
    /**
     * The constructor does not set redoParam; doIt reads its fields directly, so setRedoParam must
     * come first.
     */
    private UndoParam undoParam;
    private RedoParam redoParam;
    private String tag;
    /**
     * Position for the Command interface, separate from the text index held in the params.
     */
    private int index;

    public CompCaptionSetTextColorCommand(String tag, UndoParam undoParam) {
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
        // Resolves the clip from its tag; if the tag no longer points to a compound caption, the
        // replay does nothing.
        MeicamCompoundCaptionClip clip = CompCaptionCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // Replaying with false records nothing new.
        CompCaptionCommand.setTextColor(clip, redoParam.index, redoParam.colorValue, false);
    }

    @Override
    public void undo() {
        MeicamCompoundCaptionClip clip = CompCaptionCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // The flags come from the undo array, which CompCaptionCommand.setTextColor builds as
        // {false}.
        CompCaptionCommand.setTextColor(clip, undoParam.index, undoParam.colorValue
                , undoParam.needSaveOperate);
    }

    public static class UndoParam implements Serializable {
        /**
         * Which text of the compound caption to recolor; both halves use the same index.
         */
        private int index;
        /**
         * The color captured by clip.getTextColor(index) before the change.
         */
        private String colorValue;
        private boolean[] needSaveOperate;

        public UndoParam(int index, String colorValue, boolean... needSaveOperate) {
            this.index = index;
            this.colorValue = colorValue;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(int index, String colorValue, boolean... needSaveOperate) {
            this.index = index;
            this.colorValue = colorValue;
            this.needSaveOperate = needSaveOperate;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setColorValue(String colorValue) {
            this.colorValue = colorValue;
        }

        public String getColorValue() {
            return colorValue;
        }


        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }

    public static class RedoParam implements Serializable{
        private int index;
        /**
         * Kept unconverted; CompCaptionCommand.setTextColor converts it when applying.
         */
        private String colorValue;

        public RedoParam(int index, String colorValue) {
            this.index = index;
            this.colorValue = colorValue;
        }

        public void setParam(int index, String colorValue) {
            this.index = index;
            this.colorValue = colorValue;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setColorValue(String colorValue) {
            this.colorValue = colorValue;
        }

        public String getColorValue() {
            return colorValue;
        }
    }
}
