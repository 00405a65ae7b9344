/*
 * Carries one public flag, set by the constructor, that receivers read to show or hide.
 */
package com.veltatix.myvideo.event;

/**
 * Shows or (show false) hides the custom loading dialog.
 */
public class CustomLoadingEvent {
    public boolean show;

    public CustomLoadingEvent(boolean show) {
        this.show = show;
    }
}
