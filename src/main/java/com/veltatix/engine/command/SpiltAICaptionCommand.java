/*
 * Records an AI caption split on a timeline so that it can be replayed and reversed. The command
 * stores only a tag. Both doIt and undo look the timeline up through TimelineCommand.getItByTag
 * each time they run, and they do nothing if the lookup fails. doIt splits at the redo time stamp
 * and undo merges at the undo time stamp. The undo parameters arrive through the constructor, but
 * setRedoParam must be called before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimeline;

import java.io.Serializable;

public class SpiltAICaptionCommand implements Command, Serializable {
    /**
     * Key that doIt and undo use on every call to find the timeline again, so the command holds no
     * timeline reference of its own.
     */
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    /**
     * 初始化SpiltAICaptionCommand,构造方法可传入undoParam,redoParam需通过单独的set方法设置
     *
     * @param undoParam
     */
    public SpiltAICaptionCommand(String tag, final UndoParam undoParam) {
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
    public void setIndex(final int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    public void setRedoParam(final RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    public RedoParam getRedoParam() {
        return this.redoParam;
    }

    public void setUndoParam(final UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    public UndoParam getUndoParam() {
        return this.undoParam;
    }

    @Override
    public void doIt() {
        // The timeline is looked up on each call rather than cached, so the command acts on
        // whatever timeline the tag maps to at that moment.
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null) {
            return;
        }
        // The enclosing class may read the nested class's private field directly, which Java
        // allows. If setRedoParam was never called, redoParam is null and this line throws
        // NullPointerException.
        TimelineCommand.spiltAICaption(timeline, redoParam.timeStamp,false);
    }

    @Override
    public void undo() {
        MeicamTimeline timeline = TimelineCommand.getItByTag(tag);
        if (timeline == null) {
            return;
        }
        // Merges at the time stamp recorded for undo, which is held apart from the redo time
        // stamp; nothing here checks that the two match.
        TimelineCommand.mergeAICaption(timeline, undoParam.timeStamp);
    }

    public static class RedoParam implements Serializable {
        private long timeStamp;

        /**
         * 初始化redo参数
         *
         * @param timeStamp
         */
        public RedoParam(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        /**
         * 设置redo参数
         *
         * @param timeStamp
         */
        public void setParam(long timeStamp) {
            // Has the same effect as setTimeStamp, since both overwrite the only field.
            this.timeStamp = timeStamp;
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
        private long timeStamp;

        /**
         * 初始化undo参数
         *
         * @param timeStamp
         */
        public UndoParam(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        /**
         * 设置undo参数
         *
         * @param timeStamp
         */
        public void setParam(long timeStamp) {
            this.timeStamp = timeStamp;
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
}
