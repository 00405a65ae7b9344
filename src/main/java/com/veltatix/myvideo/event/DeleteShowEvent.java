/*
 * Carries one public flag, set by the constructor, for the delete bar's receivers to read.
 */
package com.veltatix.myvideo.event;

/**
 * Shows (show true) or hides the home screen's delete bar as draft manage mode starts or ends.
 */
public class DeleteShowEvent {
    public boolean show;

    public DeleteShowEvent(boolean show) {
        this.show = show;
    }
}
