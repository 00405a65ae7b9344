/*
 * Records a change to the mask generator data of a MeicamVideoFx as a Serializable undoable
 * Command. doIt and undo both call VideoFxCommand.adjustMaskGeneratorData on the effect found by
 * tag. They differ only in which key and rate pair they pass and in the final argument. RedoParam
 * carries the key with the new X and Y rates. UndoParam carries a key with the rates to go back
 * to, plus a flag array, so undo is a second adjustment with earlier values rather than a removal.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

public class AdjustMaskGeneratorCommand implements Command, Serializable {

    private String tag;
    private int index;
    /**
     * Not set by the constructor; doIt needs it, undo does not.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;

    public AdjustMaskGeneratorCommand(String tag, UndoParam undoParam) {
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
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // Key and both rates come from RedoParam in one call, so X and Y are applied together,
        // with a literal false as the last argument.
        VideoFxCommand.adjustMaskGeneratorData(videoFx, redoParam.getKey(), redoParam.getRateX(), redoParam.getRateY(), false);
    }

    @Override
    public void undo() {
        MeicamVideoFx videoFx = VideoFxCommand.getItByTag(tag);
        if (videoFx == null) {
            return;
        }
        // UndoParam keeps its own key, separate from RedoParam's, and nothing here ties the two
        // together; the stored flag array is forwarded as the final argument.
        VideoFxCommand.adjustMaskGeneratorData(videoFx, undoParam.getKey(), undoParam.getRateX(), undoParam.getRateY(), undoParam.getNeedSaveOperate());
    }

    /**
     * Key with the X and Y rates doIt applies; rateX and rateY share one declaration but have
     * separate setters.
     */
    public static class RedoParam implements Serializable {

        private String key;
        private float rateX, rateY;

        public RedoParam(String key, float rateX, float rateY) {
            this.key = key;
            this.rateX = rateX;
            this.rateY = rateY;
        }

        public void setParam(String key, float rateX, float rateY) {
            this.key = key;
            this.rateX = rateX;
            this.rateY = rateY;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setRateX(float rateX) {
            this.rateX = rateX;
        }

        public float getRateX() {
            return rateX;
        }

        public void setRateY(float rateY) {
            this.rateY = rateY;
        }

        public float getRateY() {
            return rateY;
        }

    }

    /**
     * Mirrors RedoParam with a varargs flag array added; calling the constructor with no flags
     * stores a zero-length array.
     */
    public static class UndoParam implements Serializable {

        private String key;
        private float rateX, rateY;
        private boolean[] needSaveOperate;

        public UndoParam(String key, float rateX, float rateY, boolean... needSaveOperate) {
            this.key = key;
            this.rateX = rateX;
            this.rateY = rateY;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, float rateX, float rateY, boolean... needSaveOperate) {
            this.key = key;
            this.rateX = rateX;
            this.rateY = rateY;
            this.needSaveOperate = needSaveOperate;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setRateX(float rateX) {
            this.rateX = rateX;
        }

        public float getRateX() {
            return rateX;
        }

        public void setRateY(float rateY) {
            this.rateY = rateY;
        }

        public float getRateY() {
            return rateY;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

    }

}
