/*
 * Base of the tagged commands. A subclass gets its target's tag and its undo state fixed at
 * construction. The redo state stays null until setRedoParam, so doIt must not run before that.
 * The fields are package-visible so subclasses can read them directly.
 */
package com.veltatix.engine.command;

import java.io.Serializable;

/**
 * What the commands written for the names the helpers record share: the tag of their target, the
 * undo state they are made with, the redo state set later, and their place in the operation.
 *
 * @param <U> the undo state
 * @param <R> the redo state
 */
abstract class TaggedCommand<U extends Serializable, R extends Serializable> implements Command, Serializable {
    final String tag;
    final U undoParam;
    R redoParam;
    private int index;

    TaggedCommand(String tag, U undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    public void setRedoParam(R redoParam) {
        this.redoParam = redoParam;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }
}
