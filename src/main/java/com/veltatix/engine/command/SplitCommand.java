/*
 * Records a split of a video track so that it can be replayed and reversed. Only the track tag is
 * stored. doIt and undo resolve the track through VideoTrackCommand.getItByTag on every call and
 * return quietly when no track matches. doIt splits using the redo index and time stamp, while
 * undo merges using the undo index alone. The undo side comes in through the constructor, and the
 * redo side must be set with setRedoParam before doIt runs.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoTrack;

import java.io.Serializable;

public class SplitCommand implements Command, Serializable {
    private String tag;
    /**
     * This is separate from RedoParam.index and UndoParam.index. It is the value set through the
     * Command interface, whereas split and merge receive the nested indexes.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    /**
     * 初始化SplitCommand,构造方法可传入undoParam,redoParam需通过单独的set方法设置
     *
     * @param undoParam
     */
    public SplitCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    public void setRedoParam(RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    public RedoParam getRedoParam() {
        return this.redoParam;
    }

    public void setUndoParam(UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    public UndoParam getUndoParam() {
        return this.undoParam;
    }

    @Override
    public void doIt() {
        MeicamVideoTrack track = VideoTrackCommand.getItByTag(tag);
        if (track == null) {
            return;
        }
        // Reads the index and time stamp straight from the nested object's private fields, so it
        // throws NullPointerException if setRedoParam was never called.
        VideoTrackCommand.split(track, redoParam.index, redoParam.timeStamp, false);
    }

    @Override
    public void undo() {
        MeicamVideoTrack track = VideoTrackCommand.getItByTag(tag);
        if (track == null) {
            return;
        }
        // Merge receives only an index, because the undo record carries no time stamp.
        VideoTrackCommand.merge(track, undoParam.index);
    }

    public static class RedoParam implements Serializable {
        /**
         * Position passed to VideoTrackCommand.split together with timeStamp.
         */
        private int index;
        private long timeStamp;

        /**
         * 初始化redo参数
         *
         * @param index,     索引位置
         * @param timeStamp, 时间戳
         */
        public RedoParam(int index, long timeStamp) {
            this.index = index;
            this.timeStamp = timeStamp;
        }

        /**
         * 设置redo参数
         *
         * @param index,     索引位置
         * @param timeStamp, 时间戳
         */
        public void setParam(int index, long timeStamp) {
            // Sets both fields in one call, with the same result as calling setIndex and then
            // setTimeStamp.
            this.index = index;
            this.timeStamp = timeStamp;
        }

        /**
         * 设置索引位置
         *
         * @param index
         */
        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * 获取索引位置
         *
         * @return
         */
        public int getIndex() {
            return this.index;
        }

        /**
         * 设置时间戳
         *
         * @param timeStamp
         */
        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        /**
         * 获取时间戳
         *
         * @return
         */
        public long getTimeStamp() {
            return this.timeStamp;
        }
    }

    public static class UndoParam implements Serializable {
        private int index;

        /**
         * 初始化undo参数
         *
         * @param index,索引位置
         */
        public UndoParam(int index) {
            this.index = index;
        }

        /**
         * 设置undo参数
         *
         * @param index,     索引位置
         */
        public void setParam(int index) {
            // Has the same effect as setIndex.
            this.index = index;
        }

        /**
         * 设置索引位置
         *
         * @param index
         */
        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * 获取索引位置
         *
         * @return
         */
        public int getIndex() {
            return this.index;
        }
    }
}
