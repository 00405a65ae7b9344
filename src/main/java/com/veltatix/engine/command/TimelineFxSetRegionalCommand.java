/*
 * A reversible command that toggles whether a timeline video fx clip is applied regionally. Both
 * doIt and undo first resolve the clip from its tag through TimelineFxCommand.getItByTag and stop
 * if it is not found. doIt passes redoParam.isRegional with a save flag of false, and undo passes
 * undoParam.isRegional along with undoParam's saved flag array. The constructor supplies only the
 * undo state, so the redo state must be attached with setRedoParam before doIt is called.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;

import java.io.Serializable;

public class TimelineFxSetRegionalCommand implements Command, Serializable {
    /**
     * Tag used to find the clip on each call; no clip reference is kept between calls.
     */
    private String tag;

    /**
     * Present for the Command interface; unused by this class's own logic.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public TimelineFxSetRegionalCommand(String tag, TimelineFxSetRegionalCommand.UndoParam param) {
        this.tag = tag;
        this.undoParam = param;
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

    public void setRedoParam(TimelineFxSetRegionalCommand.RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    public TimelineFxSetRegionalCommand.RedoParam getRedoParam() {
        return redoParam;
    }

    public void setUndoParam(TimelineFxSetRegionalCommand.UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    public TimelineFxSetRegionalCommand.UndoParam getUndoParam() {
        return undoParam;
    }

    @Override
    public void doIt() {
        MeicamTimelineVideoFxClip clip = TimelineFxCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // The redo path always sends false as the save flag; only undo forwards a caller-chosen
        // flag array.
        TimelineFxCommand.setRegional(clip, redoParam.isRegional, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxClip clip = TimelineFxCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        TimelineFxCommand.setRegional(clip, undoParam.isRegional, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        /**
         * Primitive field, so it holds a value even before setParam, but the constructor always
         * assigns it.
         */
        private boolean isRegional;

        public RedoParam(boolean isRegional) {
            this.isRegional = isRegional;
        }

        /**
         * Same effect as setIsRegional.
         */
        public void setParam(boolean isRegional) {
            this.isRegional = isRegional;
        }

        public void setIsRegional(boolean isRegional) {
            this.isRegional = isRegional;
        }

        public boolean getIsRegional() {
            return isRegional;
        }
    }

    public static class UndoParam implements Serializable {
        private boolean isRegional;
        /**
         * Varargs array kept by reference and forwarded whole in undo; omitting the flags at
         * construction gives a zero-length array.
         */
        private boolean[] needSaveOperate;

        public UndoParam(boolean isRegional, boolean... needSaveOperate) {
            this.isRegional = isRegional;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(boolean isRegional, boolean... needSaveOperate) {
            this.isRegional = isRegional;
            this.needSaveOperate = needSaveOperate;
        }

        public void setIsRegional(boolean isRegional) {
            this.isRegional = isRegional;
        }

        public boolean getIsRegional() {
            return isRegional;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
