/*
 * Builds and posts editor events in one step. The constructor is private, so sendEvent is the only
 * way to make one, and receivers read the type and data back.
 */
package com.veltatix.myvideo.event;

import org.greenrobot.eventbus.EventBus;

/**
 * An event of the editor posted on the default EventBus: its type and what it carries (an item, or
 * a number such as the position to select for 1037).
 */
public class MessageEvent {
    private final int mEventType;
    private final Object mData;

    private MessageEvent(int eventType, Object data) {
        mEventType = eventType;
        mData = data;
    }

    public static void sendEvent(int eventType) {
        sendEvent(null, eventType);
    }

    public static void sendEvent(Object data, int eventType) {
        EventBus.getDefault().post(new MessageEvent(eventType, data));
    }

    public int getEventType() {
        return mEventType;
    }

    /**
     * What the event carries (the item picked, ...); null for none.
     */
    public Object getData() {
        return mData;
    }

    /**
     * The number the event carries; -1 when it carries none.
     */
    public int getIntValue() {
        // An Integer is unboxed and anything else gives -1: sendEvent(3, 1037) yields 3,
        // sendEvent(1037) yields -1, and a carried -1 cannot be told from none.
        return mData instanceof Integer ? (Integer) mData : -1;
    }
}
