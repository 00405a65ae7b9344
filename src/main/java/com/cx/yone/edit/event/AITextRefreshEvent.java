/*
 * Holds a single success flag, which is set once at construction.
 */
package com.cx.yone.edit.event;

public class AITextRefreshEvent {
    public boolean success;

    public AITextRefreshEvent(boolean success) {
        this.success = success;
    }
}
