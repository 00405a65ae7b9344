/*
 * Base class with empty callbacks, so a host overrides only the events it needs. The seek-bar
 * events carry an int type along with the values.
 */
package com.veltatix.myvideo.interfaces;

import com.veltatix.engine.interf.IBaseInfo;

/**
 * What a bottom panel or menu reports to its host. Each method does nothing unless overridden.
 */
public abstract class BottomEventListener {

    /**
     * The panel closes; isConfirm when it closes by its confirm button.
     */
    public void onDismiss(boolean isConfirm) {
    }

    /**
     * An item is picked, for the selected clip or, with applyAll, for every clip.
     */
    public void onItemClick(IBaseInfo baseInfo, boolean applyAll) {
    }

    /**
     * type is passed through unchanged with each progress step.
     */
    public void onProgressChanged(int progress, boolean fromUser, int type) {
    }

    public void onStartTrackingTouch(int type) {
    }

    public void onStopTrackingTouch(int type) {
    }
}
