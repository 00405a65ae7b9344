/*
 * Makes a clip's trim change reversible. The command stores a clip tag plus two snapshots, each
 * holding an in point, an out point and the sibling flag. Both doIt and undo find the clip with
 * VideoClipCommand.getItByTag and then call VideoClipCommand.changeTrimInAndOut. The constructor
 * fills only the undo snapshot, so the redo snapshot must be added through setRedoParam before
 * doIt runs. doIt always passes false as the trailing argument, whereas undo forwards the saved
 * flag array unchanged.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

//剪辑入点的操作指令
public class TrimInCommand implements Command, Serializable {
    /**
     * Lookup key for the clip. It is resolved on each call instead of holding the clip object, so
     * a clip that cannot be found turns the call into a no-op.
     */
    private String tag;
    /**
     * Null until setRedoParam is called; doIt dereferences it without a check, so it must be set
     * before the command is executed.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;
    /**
     * Position assigned through the Command interface; nothing in this class reads it.
     */
    private int index;

    public TrimInCommand(String tag, UndoParam undoParam) {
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
        MeicamVideoClip itByTag = VideoClipCommand.getItByTag(tag);
        if (null == itByTag) {
            return;
        }
        // The in point and the out point are always applied together. The redo snapshot must
        // therefore also hold the out point the clip should end up with, not only the new in
        // point.
        VideoClipCommand.changeTrimInAndOut(itByTag, redoParam.trimIn, redoParam.trimOut, redoParam.affectSibling, false);
    }

    @Override
    public void undo() {
        MeicamVideoClip itByTag = VideoClipCommand.getItByTag(tag);
        if (null == itByTag) {
            return;
        }
        // Hands back all three stored values exactly as they are. For example, an undo snapshot of
        // trimIn 2000, trimOut 8000 and affectSibling false restores those three values.
        VideoClipCommand.changeTrimInAndOut(itByTag, undoParam.trimIn, undoParam.trimOut, undoParam.affectSibling, undoParam.needSaveOperate);
    }

    /**
     * Snapshot of the values restored on undo. Both points are passed through untouched, and
     * nothing here checks that trimIn is smaller than trimOut.
     */
    public static class UndoParam implements Serializable {
        /**
         * 设置的入点
         */
        private long trimIn;

        /**
         * 设置的出点
         */
        private long trimOut;

        /**
         * 是否影响相邻素材
         */
        private boolean affectSibling;
        /**
         * 标记是否要保存到操作栈
         */
        private boolean[] needSaveOperate;


        /**
         * With no trailing flags, needSaveOperate becomes an empty array, not null; the array is
         * kept as passed, not copied.
         */
        public UndoParam(long trimIn, long trimOut, boolean affectSibling, boolean... needSaveOperate) {
            this.trimIn = trimIn;
            this.trimOut = trimOut;
            this.affectSibling = affectSibling;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(long trimIn, long trimOut, boolean affectSibling, boolean... needSaveOperate) {
            this.trimIn = trimIn;
            this.trimOut = trimOut;
            this.affectSibling = affectSibling;
            this.needSaveOperate = needSaveOperate;
        }

        public void setTrimIn(long trimIn) {
            this.trimIn = trimIn;
        }

        public long getTrimIn() {
            return trimIn;
        }

        public void setTrimOut(long trimOut) {
            this.trimOut = trimOut;
        }

        public long getTrimOut() {
            return trimOut;
        }

        public void setAffectSibling(boolean affectSibling) {
            this.affectSibling = affectSibling;
        }

        public boolean getAffectSibling() {
            return affectSibling;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }

    /**
     * Values applied by doIt. It has no save flags because doIt always passes false for that
     * argument.
     */
    public static class RedoParam implements Serializable {
        /**
         * 设置的入点
         */
        private long trimIn;

        /**
         * 设置的出点
         */
        private long trimOut;

        /**
         * 是否影响相邻素材
         */
        private boolean affectSibling;

        public RedoParam(long trimIn, long trimOut, boolean affectSibling) {
            this.trimIn = trimIn;
            this.trimOut = trimOut;
            this.affectSibling = affectSibling;
        }

        public void setParam(long trimIn, long trimOut, boolean affectSibling) {
            this.trimIn = trimIn;
            this.trimOut = trimOut;
            this.affectSibling = affectSibling;
        }

        public void setTrimIn(long trimIn) {
            this.trimIn = trimIn;
        }

        public long getTrimIn() {
            return trimIn;
        }

        public void setTrimOut(long trimOut) {
            this.trimOut = trimOut;
        }

        public long getTrimOut() {
            return trimOut;
        }

        public void setAffectSibling(boolean affectSibling) {
            this.affectSibling = affectSibling;
        }

        public boolean getAffectSibling() {
            return affectSibling;
        }
    }
}
