/*
 * Makes an undoable change to a keyframe's offset time. Each side holds only a long offset, and
 * the undo side also holds save flags. doIt and undo look up the keyframe through
 * KeyFrameCommand.getItByTag and, if found, call KeyFrameCommand.setOffsetTime with their own
 * offset. The redo holder is not set by the constructor.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamKeyFrame;

import java.io.Serializable;

/**
 * 设置关键帧时间偏移量命令类
 */
public class KeyFrameSetOffsetCommand implements Command, Serializable {
    /**
     * doIt reads redoParam.offsetTime directly, so setRedoParam must be called before doIt to
     * avoid a NullPointerException.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;
    private int index;
    /**
     * Key for the keyframe. Both doIt and undo return silently when it resolves to null.
     */
    private String tag;

    public KeyFrameSetOffsetCommand(String tag, UndoParam undoParam) {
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
        MeicamKeyFrame it = KeyFrameCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // Redo passes false where undo passes the stored needSaveOperate array.
        KeyFrameCommand.setOffsetTime(it, redoParam.offsetTime, false);
    }

    @Override
    public void undo() {
        MeicamKeyFrame it = KeyFrameCommand.getItByTag(tag);
        if (it == null) {
            return;
        }
        // Undo applies its own stored offset as given. Nothing here computes it from the redo
        // offset.
        KeyFrameCommand.setOffsetTime(it, undoParam.offsetTime, undoParam.needSaveOperate);
    }


    public static class RedoParam implements Serializable {

        /**
         * No key is needed, unlike the property commands, because the offset is a single value of
         * the keyframe.
         */
        private long offsetTime;


        public RedoParam(long offsetTime) {
            this.offsetTime = offsetTime;
        }

        public void setParam(long offsetTime) {
            this.offsetTime = offsetTime;
        }

        public void setOffsetTime(long offsetTime) {
            this.offsetTime = offsetTime;
        }

        public long getOffsetTime() {
            return offsetTime;
        }

    }


    public static class UndoParam implements Serializable {

        private long offsetTime;
        private boolean[] needSaveOperate;


        /**
         * needSaveOperate becomes a zero-length array when no flags follow offsetTime.
         */
        public UndoParam(long offsetTime, boolean... needSaveOperate) {
            this.offsetTime = offsetTime;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(long offsetTime, boolean... needSaveOperate) {
            this.offsetTime = offsetTime;
            this.needSaveOperate = needSaveOperate;
        }

        public void setOffsetTime(long offsetTime) {
            this.offsetTime = offsetTime;
        }

        public long getOffsetTime() {
            return offsetTime;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

    }
}
