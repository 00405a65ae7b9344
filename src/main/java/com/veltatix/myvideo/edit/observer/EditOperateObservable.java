/*
 * Extends Android's Observable to broadcast whether undo and redo are still possible. Each call
 * posts a Runnable through ThreadUtils.runOnUiThread, so observers run on the UI thread rather
 * than on the caller's thread. The isEmpty value is captured when the call is made.
 */
package com.veltatix.myvideo.edit.observer;

import android.database.Observable;

import com.veltatix.base.utils.ThreadUtils;

public class EditOperateObservable extends Observable<EditOperateObserver> {
    public void onUndo(final boolean isEmpty) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Observers are notified from the last registered to the first.
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    mObservers.get(i).onUndo(isEmpty);
                }
            }
        });
    }

    public void onRecover(final boolean isEmpty) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    mObservers.get(i).onRecover(isEmpty);
                }
            }
        });
    }
}
