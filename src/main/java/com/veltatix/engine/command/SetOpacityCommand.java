package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

/**
 * 应用不透明度
 */
public class SetOpacityCommand implements Command, Serializable {

    /**
     * Vid
     */
    private String tag;
    /**
     * index
     */
    private int index;
    /**
     * Redo parameters
     */
    private RedoParam redoParam;
    /**
     * Undo parameters
     */
    private UndoParam undoParam;

    /**
     * Only the undo state is set here. doIt needs redoParam set through setRedoParam first, or it
     * throws on the null field.
     */
    public SetOpacityCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    /**
     * Set Vid
     *
     * @param tag Vid
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * get Vid
     *
     * @return Vid
     */
    public String getTag() {
        return tag;
    }

    /**
     * set index
     *
     * @param index index
     */
    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * get index
     *
     * @return index
     */
    @Override
    public int getIndex() {
        return index;
    }

    /**
     * set Redo parameter
     *
     * @param redoParam Redo parameters
     */
    public void setRedoParam(RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    /**
     * get Redo parameters
     *
     * @return Redo parameters
     */
    public RedoParam getRedoParam() {
        return redoParam;
    }

    /**
     * set Undo parameters
     *
     * @param undoParam Undo parameters
     */
    public void setUndoParam(UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    /**
     * get Undo parameters
     *
     * @return Undo parameters
     */
    public UndoParam getUndoParam() {
        return undoParam;
    }

    /**
     * execute
     */
    @Override
    public void doIt() {
        // If the tag matches no clip, nothing is applied.
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Redo always passes false for the save flag. Only undo forwards caller-chosen flags.
        VideoClipCommand.setOpacity(videoClip, redoParam.opacity, false);
    }

    /**
     * Unexecute
     */
    @Override
    public void undo() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Restores the opacity captured before the change together with its save flags.
        VideoClipCommand.setOpacity(videoClip, undoParam.opacity, undoParam.needSaveOperate);
    }

    /**
     * Redo parameters
     */
    public static class RedoParam implements Serializable {
        /**
         * opacity value
         */
        private float opacity;

        public RedoParam(float opacity) {
            this.opacity = opacity;
        }

        /**
         * set Redo parameter
         *
         * @param opacity opacity value
         */
        public void setParam(float opacity) {
            this.opacity = opacity;
        }

        /**
         * set opacity value
         *
         * @param opacity opacity value
         */
        public void setOpacity(float opacity) {
            this.opacity = opacity;
        }

        /**
         * get opacity value
         *
         * @return opacity value
         */
        public float getOpacity() {
            return opacity;
        }
    }

    /**
     * Undo parameters
     */
    public static class UndoParam implements Serializable {
        /**
         * opacity value
         */
        private float opacity;
        /**
         * need save operate data
         */
        private boolean[] needSaveOperate;

        /**
         * Calling with no flags gives an empty array. A passed array is stored by reference.
         */
        public UndoParam(float opacity, boolean... needSaveOperate) {
            this.opacity = opacity;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * set Undo parameter
         *
         * @param opacity          opacity value
         * @param needSaveOperate  need save operate data
         */
        public void setParam(float opacity, boolean... needSaveOperate) {
            this.opacity = opacity;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * set opacity value
         *
         * @param opacity opacity value
         */
        public void setOpacity(float opacity) {
            this.opacity = opacity;
        }

        /**
         * get opacity value
         *
         * @return opacity value
         */
        public float getOpacity() {
            return opacity;
        }

        /**
         * set need save operate data
         *
         * @param needSaveOperate need save operate data
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            // Stores the reference as given. A null here is passed straight to setOpacity on undo.
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * get need save operate data
         *
         * @return need save operate data
         */
        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }

}
