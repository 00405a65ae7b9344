/*
 * A reversible command that swaps the mask region info of a timeline video fx clip between two
 * MeicamMaskRegionInfo objects. Each doIt and undo resolves the clip from the stored tag through
 * TimelineFxCommand.getItByTag, returning quietly when nothing matches. doIt applies
 * redoParam.regionInfo with a save flag of false; undo applies undoParam.regionInfo together with
 * the flag array carried by undoParam. Only the undo side comes from the constructor, so redoParam
 * must be set before doIt runs.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamMaskRegionInfo;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;

import java.io.Serializable;

public class TimelineFxSetRegionInfoCommand implements Command, Serializable {
    /**
     * Identifies the clip; it is parsed on every call rather than caching the clip, so the current
     * timeline state is always what gets changed.
     */
    private String tag;

    /**
     * Stored for the Command interface and not read inside this class.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public TimelineFxSetRegionInfoCommand(String tag, TimelineFxSetRegionInfoCommand.UndoParam param) {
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

    public void setRedoParam(TimelineFxSetRegionInfoCommand.RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    public TimelineFxSetRegionInfoCommand.RedoParam getRedoParam() {
        return redoParam;
    }

    public void setUndoParam(TimelineFxSetRegionInfoCommand.UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    public TimelineFxSetRegionInfoCommand.UndoParam getUndoParam() {
        return undoParam;
    }

    @Override
    public void doIt() {
        MeicamTimelineVideoFxClip clip = TimelineFxCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // The save flag is fixed at false here, unlike undo, which passes the stored array
        // through.
        TimelineFxCommand.setRegionInfo(clip, redoParam.regionInfo, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxClip clip = TimelineFxCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        TimelineFxCommand.setRegionInfo(clip, undoParam.regionInfo, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        /**
         * Holds the object reference itself; assignment does not copy it, so changes made to that
         * MeicamMaskRegionInfo elsewhere change what doIt applies.
         */
        private MeicamMaskRegionInfo regionInfo;

        public RedoParam(MeicamMaskRegionInfo regionInfo) {
            this.regionInfo = regionInfo;
        }

        /**
         * Does the same as setRegionInfo.
         */
        public void setParam(MeicamMaskRegionInfo regionInfo) {
            this.regionInfo = regionInfo;
        }

        public void setRegionInfo(MeicamMaskRegionInfo regionInfo) {
            this.regionInfo = regionInfo;
        }

        public MeicamMaskRegionInfo getRegionInfo() {
            return regionInfo;
        }
    }

    public static class UndoParam implements Serializable {
        private MeicamMaskRegionInfo regionInfo;
        /**
         * Varargs flag array forwarded unchanged to setRegionInfo in undo; calling the constructor
         * with no flags stores a zero-length array.
         */
        private boolean[] needSaveOperate;

        public UndoParam(MeicamMaskRegionInfo regionInfo, boolean... needSaveOperate) {
            this.regionInfo = regionInfo;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(MeicamMaskRegionInfo regionInfo, boolean... needSaveOperate) {
            this.regionInfo = regionInfo;
            this.needSaveOperate = needSaveOperate;
        }

        public void setRegionInfo(MeicamMaskRegionInfo regionInfo) {
            this.regionInfo = regionInfo;
        }

        public MeicamMaskRegionInfo getRegionInfo() {
            return regionInfo;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
