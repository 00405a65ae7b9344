/*
 * parseToLocalData builds the saved form from the part's present state; recoverFromLocalData sets
 * that state back from one.
 */
package com.veltatix.engine.adapter;

/**
 * A part of a timeline that turns into its saved form (one of the com.veltatix.engine.local
 * classes, written as JSON) and is rebuilt from it.
 *
 * @param <L> the saved form
 */
public interface TimelineDataParserAdapter<L> {
    L parseToLocalData();

    void recoverFromLocalData(L data);
}
