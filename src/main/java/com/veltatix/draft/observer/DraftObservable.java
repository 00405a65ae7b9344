/*
 * Sends a draft-change event to every registered DraftObserver except the one passed in, so the
 * component that made the change can skip its own callback. The loop is handed to
 * ThreadUtils.runOnUiThread.
 */
package com.veltatix.draft.observer;

import android.database.Observable;

import com.veltatix.base.utils.ThreadUtils;

public class DraftObservable extends Observable<DraftObserver> {

    public void setDraftChange() {
        setDraftChange(null);
    }

    public void setDraftChange(final DraftObserver observer) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Walking backwards keeps the unvisited indices valid if an observer unregisters
                // itself inside onDraftChanged. A null exclusion notifies everyone, since
                // equals(null) is false.
                for (int i = mObservers.size() - 1; i >= 0; i--) {
                    final DraftObserver target = mObservers.get(i);
                    if (!target.equals(observer)) {
                        target.onDraftChanged();
                    }
                }
            }
        });
    }

}
