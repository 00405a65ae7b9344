/*
 * A reversible command that renames a filter or adjustment clip on the timeline. The clip is found
 * from its tag through FilterAndAdjustClipCommand.getItByTag each time doIt or undo runs, and
 * nothing happens if the lookup returns null. doIt applies redoParam.name with a save flag of
 * false, and undo applies undoParam.name with the flag array stored in undoParam. Only undoParam
 * comes through the constructor, so redoParam has to be set before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;

import java.io.Serializable;

public class TimelineVideoFilterAndAdjustClipSetDisplayNameCommand implements Command, Serializable {
    /**
     * Key resolved by FilterAndAdjustClipCommand.getItByTag; no clip reference is held.
     */
    private String tag;

    /**
     * Kept for the Command interface; unused here.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public TimelineVideoFilterAndAdjustClipSetDisplayNameCommand(String tag, UndoParam param) {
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
        MeicamTimelineVideoFilterAndAdjustClip clip = FilterAndAdjustClipCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        // Redo always sends false as the save flag; undo forwards the stored array instead.
        FilterAndAdjustClipCommand.setDisplayName(clip, redoParam.name, false);
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFilterAndAdjustClip clip = FilterAndAdjustClipCommand.getItByTag(tag);
        if (clip == null) {
            return;
        }
        FilterAndAdjustClipCommand.setDisplayName(clip, undoParam.name, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {
        private String name;

        public RedoParam(String name) {
            this.name = name;
        }

        /**
         * Identical in effect to setName.
         */
        public void setParam(String name) {
            this.name = name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static class UndoParam implements Serializable {
        private String name;
        /**
         * Varargs array passed through unchanged in undo; a constructor call with no flags leaves
         * a zero-length array.
         */
        private boolean[] needSaveOperate;

        public UndoParam(String name, boolean... needSaveOperate) {
            this.name = name;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String name, boolean... needSaveOperate) {
            this.name = name;
            this.needSaveOperate = needSaveOperate;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }
}
