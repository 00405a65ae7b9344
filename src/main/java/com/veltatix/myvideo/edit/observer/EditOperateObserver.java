/*
 * Callbacks with empty default bodies, so subclasses override only what they need.
 */
package com.veltatix.myvideo.edit.observer;

public abstract class EditOperateObserver {
    public void onRecover(boolean isEmpty){

    }
    public void onUndo(boolean isEmpty){

    }
}
