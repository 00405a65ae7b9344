/*
 * Carries one public msg field, which is set at construction.
 */
package com.veltatix.net.event;

/**
 * A message from a server call for the user, posted on EventBus and shown by the screen that
 * subscribes to it.
 */
public class YOnePostMsgEvent {
    public String msg;

    public YOnePostMsgEvent(String msg) {
        this.msg = msg;
    }
}
