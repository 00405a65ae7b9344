/*
 * Undoes and redoes replacing one text of a compound caption, chosen by index, through
 * CompCaptionCommand.setText. UndoParam holds the text that was there before and the save flags,
 * and RedoParam holds the new text. Each call re-resolves the clip from its tag, so a replay acts
 * on whatever compound caption now sits at that track and position.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamCompoundCaptionClip;

import java.io.Serializable;

public class CompCaptionSetTextCommand implements Command, Serializable {
    private UndoParam undoParam;
    /**
     * Left null by the constructor; set it with setRedoParam before doIt.
     */
    private RedoParam redoParam;
    private String tag;
    /**
     * Position for the Command interface, unused by the replay methods.
     */
    private int index;

    public CompCaptionSetTextCommand(String tag, UndoParam undoParam) {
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
        // With no clip at the tag, there is nothing to redo.
        MeicamCompoundCaptionClip clip = CompCaptionCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // false means the redo is applied without saving another operation.
        CompCaptionCommand.setText(clip, redoParam.index, redoParam.text, false);
    }

    @Override
    public void undo() {
        MeicamCompoundCaptionClip clip = CompCaptionCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // Forwards the stored flags; CompCaptionCommand.setText builds them as {false}, so by the
        // documented flag meaning, undoing saves nothing.
        CompCaptionCommand.setText(clip, undoParam.index, undoParam.text
                , undoParam.needSaveOperate);
    }

    public static class UndoParam implements Serializable {
        /**
         * Text index; setText also uses it in its save id, e.g. "compCaption2|5" with index 0
         * gives "compCaption2|50".
         */
        private int index;
        /**
         * Text read with clip.getText(index) before the new text was written.
         */
        private String text;
        private boolean[] needSaveOperate;

        public UndoParam(int index, String text, boolean... needSaveOperate) {
            this.index = index;
            this.text = text;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(int index, String text, boolean... needSaveOperate) {
            this.index = index;
            this.text = text;
            this.needSaveOperate = needSaveOperate;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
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
         * The replacement text the caller passed to setText.
         */
        private String text;

        public RedoParam(int index, String text) {
            this.index = index;
            this.text = text;
        }

        public void setParam(int index, String text) {
            this.index = index;
            this.text = text;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
