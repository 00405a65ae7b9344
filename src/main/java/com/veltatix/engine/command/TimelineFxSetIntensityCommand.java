/*
 * Applies and reverts the intensity of a timeline video effect clip, which is located by tag on
 * every call. The UndoParam given to the constructor holds the intensity to go back to and the
 * save flags. The RedoParam set afterwards with setRedoParam holds the intensity to apply and must
 * be present before doIt. Both paths end in TimelineFxCommand.setIntensity.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;

import java.io.Serializable;

public class TimelineFxSetIntensityCommand implements Command, Serializable {
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public TimelineFxSetIntensityCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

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
        // If getItByTag finds no clip for the tag, the method exits without applying anything.
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        // The flag argument is fixed at false for redo, whereas undo passes UndoParam's array.
        TimelineFxCommand.setIntensity(item, redoParam.intensity, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxClip item = TimelineFxCommand.getItByTag(tag);
        if(item == null){
            return;
        }
        TimelineFxCommand.setIntensity(item, undoParam.intensity, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private float intensity;

        public RedoParam(float intensity) {
            this.intensity = intensity;
        }

        public void setParam(float intensity){
            this.intensity = intensity;
        }

        public void setIntensity(float intensity) {
            this.intensity = intensity;
        }

        public float getIntensity() {
            return intensity;
        }
    }

    public static class UndoParam implements Serializable {
        private float intensity;
        /**
         * Holds whatever array the caller built. When a caller passes its own boolean[] to the
         * varargs or the setter, the same reference is kept, so later changes to that array show
         * up at undo time.
         */
        private boolean []needSaveOperate;

        public UndoParam(float intensity, boolean... needSaveOperate) {
            this.intensity = intensity;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * Sets intensity and flags together; passing only a float, as in setParam(0.8f), stores an
         * empty flag array.
         */
        public void setParam(float intensity, boolean... needSaveOperate){
            this.intensity = intensity;
            this.needSaveOperate = needSaveOperate;
        }

        public void setIntensity(float intensity) {
            this.intensity = intensity;
        }

        public float getIntensity() {
            return intensity;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
