/*
 * Undo and redo entry for an absolute sticker property change, such as scale, a flip flag, volume
 * or the cover path. Unlike the relative commands, both sides store full values: undo writes back
 * the value read before the first recorded change, and redo writes the latest value.
 * StickerCommand.setParam keeps one such entry per sticker position and parameter type and reuses
 * it, so a run of changes to one property collapses into one step. Both directions resolve the
 * sticker by tag and do nothing if it is gone.
 */
package com.veltatix.engine.command;

import androidx.annotation.NonNull;

import com.veltatix.engine.bean.MeicamStickerClip;

import java.io.Serializable;

/**
  * @Description   设置贴纸参数
 */
public class StickerSetParamCommand implements Command, Serializable {

    private int index;
    private String tag;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public StickerSetParamCommand(String tag, @NonNull UndoParam undoParam){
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
        // redoParam must be set first. setParam then casts param to the type expected by the case
        // for paramType.
        StickerCommand.setParam(clip, redoParam.paramType, redoParam.param, false);
    }

    @Override
    public void undo() {
        MeicamStickerClip clip = StickerCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // Passes the stored flag array, which StickerCommand creates as {false}.
        StickerCommand.setParam(clip, undoParam.paramType, undoParam.param, undoParam.needSaveOperate);

    }


    public static class UndoParam implements Serializable {
        private int paramType;
        /**
         * Typed Object because its runtime type depends on paramType: Float, Boolean or String in
         * StickerCommand.setParam. It is null when paramType matched no case there.
         */
        private Object param;
        /**
         * Replayed as needSaveOperate on undo.
         */
        private boolean[] needSaveOperate;


        public UndoParam(int paramType, Object param, boolean... needSaveOperate) {
            this.paramType = paramType;
            this.param = param;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(int paramType, Object param, boolean... needSaveOperate) {
            this.paramType = paramType;
            this.param = param;
            this.needSaveOperate = needSaveOperate;
        }


        public void setParamType(int paramType) {
            this.paramType = paramType;
        }

        public int getParamType() {
            return paramType;
        }

        public void setParam(Object param) {
            this.param = param;
        }

        public Object getParam() {
            return param;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

    }

    public static class RedoParam implements Serializable {
        private int paramType;
        /**
         * Latest requested value; later setParam calls with the same key overwrite it in place.
         */
        private Object param;


        public RedoParam(int paramType, Object paramObj) {
            this.paramType = paramType;
            this.param = paramObj;
        }

        public void setParam(int paramType, Object paramObj) {
            this.paramType = paramType;
            this.param = paramObj;
        }

        public void setParamType(int paramType) {
            this.paramType = paramType;
        }

        public int getParamType() {
            return paramType;
        }

        public void setParam(Object param) {
            this.param = param;
        }

        public Object getParam() {
            return param;
        }

    }

}
