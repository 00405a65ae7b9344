package com.meicam.sdk;

import java.util.List;

/**
 * Stand-in for the video SDK (which no registry serves): the common base type of the objects the
 * engine hands out (timelines, tracks, clips, effects, captions, stickers).
 */
public class NvsObject {
    /** The element at index, or null when there is none. */
    static <T> T itemAt(List<T> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** Replaces the element at index when there is one and the value is not null. */
    static <T> void setAt(List<T> list, int index, T value) {
        if (value != null && index >= 0 && index < list.size()) {
            list.set(index, value);
        }
    }
}
