/*
 * Makes one keyed change to a video clip's mask model reversible. Each snapshot stores a string
 * key and an Object value. doIt or undo finds the clip by tag and passes that pair to
 * VideoClipCommand.updateMaskModel. The constructor records only the undo pair, so setRedoParam
 * must run before doIt. doIt always passes false as the final argument, while undo forwards the
 * flags stored in UndoParam.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

/**
 * 视频蒙版的操作指令
 */
public class UpdateMaskModelCommand implements Command, Serializable {
    /**
     * Lookup key for the clip, resolved again on every doIt and undo rather than holding the clip
     * itself.
     */
    private String tag;
    /**
     * Null until setRedoParam is called; doIt reads its fields without a check, so it must be set
     * first.
     */
    private RedoParam redoParam;
    private UndoParam undoParam;
    /**
     * Position assigned through the Command interface; nothing in this class reads it.
     */
    private int index;

    public UpdateMaskModelCommand(String tag, UndoParam undoParam) {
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
        // If the clip cannot be found, both doIt and undo return without changing anything.
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (null == videoClip) {
            return;
        }
        // The key and the object are forwarded as they are; nothing here checks the key or the
        // type of the value.
        VideoClipCommand.updateMaskModel(videoClip, redoParam.key, redoParam.object, false);
    }

    @Override
    public void undo() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (null == videoClip) {
            return;
        }
        VideoClipCommand.updateMaskModel(videoClip, undoParam.key, undoParam.object, undoParam.needSaveOperate);
    }

    /**
     * Snapshot of the values restored on undo. Because object is typed Object, serializing the
     * command works only when the stored value is serializable.
     */
    public static class UndoParam implements Serializable {

        /**
         * 设置的参数的key
         */
        private String key;
        /**
         * 设置的参数
         */
        private Object object;
        /**
         * 标记是否要保存到操作栈
         */
        private boolean[] needSaveOperate;


        /**
         * With no trailing flags, the varargs array is empty rather than null, and it is stored as
         * passed, not copied.
         */
        public UndoParam(String key, Object object, boolean... needSaveOperate) {
            this.key = key;
            this.object = object;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, Object object, boolean... needSaveOperate) {
            this.key = key;
            this.object = object;
            this.needSaveOperate = needSaveOperate;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setObject(Object object) {
            this.object = object;
        }

        public Object getObject() {
            return object;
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
         * 设置的参数的key
         */
        private String key;

        /**
         * 设置的参数
         */
        private Object object;

        public RedoParam(String key, Object object) {
            this.key = key;
            this.object = object;
        }

        public void setParam(String key, Object object) {
            this.key = key;
            this.object = object;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setObject(Object object) {
            this.object = object;
        }

        public Object getObject() {
            return object;
        }
    }
}
