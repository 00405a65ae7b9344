/*
 * Undoable change of the timeline's video size. The command keeps a tag, resolves it through
 * TimelineCommand.getItByTag each time it runs, and calls TimelineCommand.changeVideoSize with the
 * stored width and height. doIt uses RedoParam with a false save flag, and undo uses UndoParam and
 * forwards its stored flag array. Only the undo side is set by the constructor, so setRedoParam
 * must be called before doIt dereferences redoParam.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimeline;

import java.io.Serializable;

/**
 * alter timeline size
 */

public class ChangeSizeCommand implements Command, Serializable {

    private String tag;
    /**
     * Position slot from the Command interface, stored and returned unchanged.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    /**
     * The tag identifies the timeline for TimelineCommand.getItByTag, and param holds the size to
     * return to on undo.
     */
    public ChangeSizeCommand(String tag, UndoParam param) {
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
        // If the tag no longer resolves to a timeline, doIt and undo return without change.
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null) {
            return;
        }
        TimelineCommand.changeVideoSize(timeline, redoParam.imageWidth, redoParam.imageHeight, false);
    }

    @Override
    public void undo() {
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null) {
            return;
        }
        // needSaveData is passed as the varargs flag array of changeVideoSize, so the array
        // UndoParam holds decides how that call treats saving.
        TimelineCommand.changeVideoSize(timeline, undoParam.imageWidth, undoParam.imageHeight, undoParam.needSaveData);
    }

    /**
     * Width and height to restore on undo, together with the save flags. setParam replaces all
     * three at once.
     */
    public static class UndoParam implements Serializable {
        private int imageWidth;
        private int imageHeight;
        private boolean[] needSaveData;

        public UndoParam(int imageWidth, int imageHeight, boolean... needSaveData) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.needSaveData = needSaveData;
        }

        public void setParam(int imageWidth, int imageHeight, boolean... needSaveData) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.needSaveData = needSaveData;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public void setNeedSaveData(boolean[] needSaveData) {
            this.needSaveData = needSaveData;
        }

        public boolean[] getNeedSaveData() {
            return needSaveData;
        }
    }

    /**
     * Width and height that doIt applies. It has no flag field because doIt always passes false.
     */
    public static class RedoParam implements Serializable {
        private int imageWidth;
        private int imageHeight;

        public RedoParam(int imageWidth, int imageHeight) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
        }

        public void setParam(int imageWidth, int imageHeight) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public int getImageHeight() {
            return imageHeight;
        }
    }
}
