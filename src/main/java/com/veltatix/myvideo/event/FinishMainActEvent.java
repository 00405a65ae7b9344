/*
 * Carries one final string, set at construction, naming the sender.
 */
package com.veltatix.myvideo.event;

/**
 * Closes the home screen; from names the screen that posted it.
 */
public class FinishMainActEvent {
    public final String from;

    public FinishMainActEvent(String from) {
        this.from = from;
    }
}
