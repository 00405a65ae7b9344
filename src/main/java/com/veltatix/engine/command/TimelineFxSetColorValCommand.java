/*
 * Undoable command that sets one color property, held as a String, on a timeline effect clip. It
 * stores the clip's position tag rather than the clip. Both doIt and undo re-resolve the clip with
 * TimelineFxCommand.getItByTag and call TimelineFxCommand.setColorVal with the saved key and
 * value.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;

import java.io.Serializable;

public class TimelineFxSetColorValCommand implements Command, Serializable {
    /**
     * Kept only for the Command interface's setIndex and getIndex.
     */
    private int index;
    private String tag;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public TimelineFxSetColorValCommand(String tag, UndoParam undoParam) {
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

    public void setRedoParam(RedoParam param) {
        redoParam = param;
    }

    public RedoParam getRedoParam() {
        return redoParam;
    }

    public void setUndoParam(UndoParam param) {
        undoParam = param;
    }

    public UndoParam getUndoParam() {
        return undoParam;
    }

    @Override
    public void doIt() {
        String tag = getTag();
        MeicamTimelineVideoFxClip timelineFx = TimelineFxCommand.getItByTag(tag);
        // A tag that no longer resolves in the current timeline turns the call into a no-op.
        if (null == timelineFx) {
            return;
        }
        // Replays the newest color with a false save flag, matching the flag used for undo.
        TimelineFxCommand.setColorVal(timelineFx, redoParam.key, redoParam.value, false);
    }

    @Override
    public void undo() {
        String tag = getTag();
        MeicamTimelineVideoFxClip timelineFx = TimelineFxCommand.getItByTag(tag);
        if (null == timelineFx) {
            return;
        }
        // Restores the color captured before the first recorded change, using the flags saved in
        // the undo parameter.
        TimelineFxCommand.setColorVal(timelineFx, undoParam.key, undoParam.value, undoParam.needSaveOperate);
    }

    public static class UndoParam implements Serializable {
        private String key;
        /**
         * Passed through as the varargs of setColorVal on undo. TimelineFxCommand fills it with
         * one false.
         */
        private boolean[] needSaveOperate;
        private String value;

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

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }
    }

    /**
     * Updated in place by TimelineFxCommand.setColorVal on each repeated edit under the same key,
     * so doIt applies the last color set.
     */
    public static class RedoParam implements Serializable {
        private String key;
        private String value;

        public RedoParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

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
}
