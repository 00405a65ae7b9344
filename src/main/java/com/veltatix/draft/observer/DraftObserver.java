/*
 * Listener base with an empty default, so subclasses override onDraftChanged only when needed.
 */
package com.veltatix.draft.observer;

public abstract class DraftObserver {
    public void onDraftChanged() {
    }
}
