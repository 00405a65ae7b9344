/*
 * Changes LinearLayoutManager only by guarding onLayoutChildren; all other behaviour is the
 * superclass's.
 */
package com.veltatix.base.manager;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives a layout pass run while the adapter's data and the
 * RecyclerView's idea of it disagree (RecyclerView then throws IndexOutOfBoundsException):
 * the pass is dropped and the next one lays the list out.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught and logged; any other exception still reaches
        // the caller. Nothing else is done to recover, so the list shows correctly only after
        // RecyclerView runs another layout pass.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("LinearLayoutManager", "layout dropped: " + e.getMessage());
        }
    }
}
