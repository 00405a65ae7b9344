/*
 * A reversible command that replaces the region data, a float array, of a timeline video fx clip.
 * The clip is looked up by its string tag through TimelineFxCommand.getItByTag on every doIt and
 * undo instead of being held, and both steps do nothing when the tag no longer resolves. doIt
 * writes redoParam's array with the save flag false, while undo writes undoParam's array and
 * forwards undoParam's own flag array. The constructor fills only the undo side, so setRedoParam
 * has to be called before doIt reads redoParam.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;

import java.io.Serializable;

public class TimelineFxSetRegionDataCommand implements Command, Serializable {
    /**
     * Lookup key for the clip, resolved afresh on each doIt and undo instead of keeping a clip
     * reference.
     */
    private String tag;

    /**
     * Kept only for the Command interface; nothing in this class reads it.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public TimelineFxSetRegionDataCommand(String tag, UndoParam param) {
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
        MeicamTimelineVideoFxClip clip = TimelineFxCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // Passes a literal false as the save flag, whereas undo forwards whatever flag array the
        // UndoParam was built with.
        TimelineFxCommand.setRegionData(clip, redoParam.regionData, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxClip clip = TimelineFxCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        TimelineFxCommand.setRegionData(clip, undoParam.regionData, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        /**
         * The array reference is stored as given, so later writes to the caller's array show up
         * here too.
         */
        private float[] regionData;

        public RedoParam(float[] regionData) {
            this.regionData = regionData;
        }

        public void setParam(float[] regionData) {
            this.regionData = regionData;
        }

        public void setRegionData(float[] regionData) {
            this.regionData = regionData;
        }

        public float[] getRegionData() {
            return regionData;
        }
    }

    public static class UndoParam implements Serializable {
        private float[] regionData;
        /**
         * Varargs array stored by reference and forwarded whole in undo; a constructor call with
         * no flags leaves a zero-length array, not null.
         */
        private boolean[] needSaveOperate;

        public UndoParam(float[] regionData, boolean... needSaveOperate) {
            this.regionData = regionData;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(float[] regionData, boolean... needSaveOperate) {
            this.regionData = regionData;
            this.needSaveOperate = needSaveOperate;
        }

        public void setRegionData(float[] regionData) {
            this.regionData = regionData;
        }

        public float[] getRegionData() {
            return regionData;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
