/*
 * A reversible command that sets one string-valued parameter, addressed by key, on a timeline
 * video fx clip. doIt and undo each resolve the clip from the tag through
 * TimelineFxCommand.getItByTag and return without effect if it is missing. doIt writes redoParam's
 * key and value with the save flag false; undo writes undoParam's key and value and forwards
 * undoParam's flag array. Because each side carries its own key, the two params must be built with
 * the same key for undo to restore the entry that doIt changed. The constructor provides only
 * undoParam, so redoParam must be set first.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;

import java.io.Serializable;

public class TimelineFxSetStringValCommand implements Command, Serializable {
    /**
     * Clip lookup key, parsed on every doIt and undo.
     */
    private String tag;

    /**
     * Stored only to satisfy the Command interface.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public TimelineFxSetStringValCommand(String tag, UndoParam undoParam) {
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
        MeicamTimelineVideoFxClip clip = TimelineFxCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // The save flag is fixed at false here, while undo forwards the stored array.
        TimelineFxCommand.setStringVal(clip, redoParam.key, redoParam.value, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxClip clip = TimelineFxCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // Uses undoParam.key, not redoParam.key, so a key mismatch would change a different
        // parameter than doIt did.
        TimelineFxCommand.setStringVal(clip, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private String key;
        private String value;

        public RedoParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Sets key and value together; same as calling setKey and setValue.
         */
        public void setParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static class UndoParam implements Serializable {
        private String key;
        private String value;
        /**
         * Varargs array forwarded whole to setStringVal in undo; a constructor call without flags
         * stores a zero-length array.
         */
        private boolean[] needSaveOperate;

        public UndoParam(String key, String value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String key, String value, boolean... needSaveOperate) {
            this.key = key;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
