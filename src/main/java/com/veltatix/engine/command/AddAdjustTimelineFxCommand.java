/*
 * Records adding an adjust timeline effect to a filter-and-adjust clip as one undoable step. doIt
 * adds an effect built from the RedoParam's type, fxType and videoFxName, and undo removes the
 * effect named by the UndoParam key. On every call, both directions look the clip up again through
 * FilterAndAdjustClipCommand.getItByTag instead of holding a reference to it. Both do nothing when
 * that lookup returns null. The constructor takes only the undo data, so a RedoParam has to be set
 * through setRedoParam before doIt runs.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;

import java.io.Serializable;

public class AddAdjustTimelineFxCommand implements Command, Serializable {
    /**
     * Lookup key for the target clip, resolved again on each doIt and undo call.
     */
    private String tag;
    /**
     * Position given through the Command interface; neither doIt nor undo reads it.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AddAdjustTimelineFxCommand(String tag, UndoParam undoParam) {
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
        MeicamTimelineVideoFilterAndAdjustClip clip = FilterAndAdjustClipCommand.getItByTag(tag);
        if (clip == null) return;
        // The enclosing class can read RedoParam's private fields directly. The last argument is
        // always false here, whatever the stored parameters hold.
        FilterAndAdjustClipCommand.addAdjustTimelineFx(clip, redoParam.type, redoParam.fxType, redoParam.videoFxName, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFilterAndAdjustClip clip = FilterAndAdjustClipCommand.getItByTag(tag);
        if (clip == null) return;
        // The effect is named only by its string key, so this key has to identify the effect that
        // doIt added.
        FilterAndAdjustClipCommand.removeAdjustTimelineFx(clip, undoParam.key);
    }

    public static class RedoParam implements Serializable {
        private String type;
        private String fxType;
        private String videoFxName;

        public RedoParam(String type, String fxType, String videoFxName) {
            this.type = type;
            this.fxType = fxType;
            this.videoFxName = videoFxName;
        }

        /**
         * Replaces all three values at once, so one RedoParam object can be reused for a different
         * effect.
         */
        public void setParam(String type, String fxType, String videoFxName) {
            this.type = type;
            this.fxType = fxType;
            this.videoFxName = videoFxName;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setFxType(String fxType) {
            this.fxType = fxType;
        }

        public String getFxType() {
            return fxType;
        }

        public void setVideoFxName(String videoFxName) {
            this.videoFxName = videoFxName;
        }

        public String getVideoFxName() {
            return videoFxName;
        }
    }

    public static class UndoParam implements Serializable {
        private String key;

        public UndoParam(String key) {
            this.key = key;
        }

        public void setParam(String key) {
            this.key = key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
