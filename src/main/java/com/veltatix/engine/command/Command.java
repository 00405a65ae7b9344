/*
 * Contract every recorded edit implements; CommandManager assigns the index, orders commands by
 * it, and calls doIt or undo on replay.
 */
package com.veltatix.engine.command;

/**
 * One recorded edit: doIt does it again (redo), undo takes it back. A command finds what it acts
 * on again by its tag on the timeline at hand, so it can be replayed after it was saved and read
 * back. Its index is its place in the operation it belongs to.
 */
public interface Command {
    void doIt();

    void undo();

    void setIndex(int index);

    int getIndex();
}
