/*
 * Undoable change of a clip's in and out points. The tag is resolved through
 * ClipCommand.getItByTag on each run, and the stored times go to ClipCommand.changeInAndOutPoint.
 * ClipCommand records this command under the same name. Its undo arguments are the old in point,
 * the old out point and a {false} flag array, and its redo arguments are the new pair, matching
 * the UndoParam and RedoParam constructors. doIt passes false as the save flag, undo forwards the
 * stored flags, and setRedoParam must be called before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.ClipInfo;

import java.io.Serializable;

/**
 * 修改片段入点和出点的命令
 */

public class ClipChangeInAndOutPointCommand implements Command, Serializable {

    private String tag;
    /**
     * Position slot required by Command, which this class only stores and returns.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public ClipChangeInAndOutPointCommand(String tag, UndoParam param) {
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
        // Uses the raw ClipInfo type because getItByTag can return audio, sticker, caption, video
        // and other clip kinds. A null result means the tag no longer resolves, and nothing
        // changes.
        ClipInfo clipInfo = ClipCommand.getItByTag(tag);
        if (clipInfo == null) {
            return;
        }
        ClipCommand.changeInAndOutPoint(clipInfo, redoParam.inPoint, redoParam.outPoint, false);
    }

    @Override
    public void undo() {
        ClipInfo clipInfo = ClipCommand.getItByTag(tag);
        if (clipInfo == null) {
            return;
        }
        // changeInAndOutPoint orders its two setters by comparing the current in point with the
        // target, so restoring both times here needs no ordering of its own.
        ClipCommand.changeInAndOutPoint(clipInfo, undoParam.inPoint, undoParam.outPoint, undoParam.needSaveOperate);
    }

    /**
     * Old times to restore on undo, plus the flag array forwarded to changeInAndOutPoint.
     */
    public static class UndoParam implements Serializable {
        private long inPoint;
        private long outPoint;
        private boolean[] needSaveOperate;

        public UndoParam(long inPoint, long outPoint, boolean... needSaveOperate) {
            this.inPoint = inPoint;
            this.outPoint = outPoint;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(long inPoint, long outPoint, boolean... needSaveOperate) {
            this.inPoint = inPoint;
            this.outPoint = outPoint;
            this.needSaveOperate = needSaveOperate;
        }

        public void setInPoint(long inPoint) {
            this.inPoint = inPoint;
        }

        public long getInPoint() {
            return inPoint;
        }

        public void setOutPoint(long outPoint) {
            this.outPoint = outPoint;
        }

        public long getOutPoint() {
            return outPoint;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }

    /**
     * New times that doIt applies. There are no flags because doIt always passes false.
     */
    public static class RedoParam implements Serializable {
        private long inPoint;
        private long outPoint;

        public RedoParam(long inPoint, long outPoint) {
            this.inPoint = inPoint;
            this.outPoint = outPoint;
        }

        public void setParam(long inPoint, long outPoint) {
            this.inPoint = inPoint;
            this.outPoint = outPoint;
        }

        public void setInPoint(long inPoint) {
            this.inPoint = inPoint;
        }

        public long getInPoint() {
            return inPoint;
        }

        public void setOutPoint(long outPoint) {
            this.outPoint = outPoint;
        }

        public long getOutPoint() {
            return outPoint;
        }
    }
}
