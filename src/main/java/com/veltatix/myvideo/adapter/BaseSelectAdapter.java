/*
 * Adds to the shared list adapter a held edit context and a bundle for subclasses to fill.
 */
package com.veltatix.myvideo.adapter;

import android.os.Bundle;

import com.cx.yone.logic.ctx.YOneEditContext;

/**
 * The menus' list adapter with one selected row (see the third BaseSelectAdapter). A text-to-video
 * menu hands its adapter the edit context (refreshYoneContext); mChannelBundle is the bundle a
 * subclass fills to emit to that context.
 */
public abstract class BaseSelectAdapter<T> extends com.veltatix.third.adpater.BaseSelectAdapter<T> {
    protected Bundle mChannelBundle;
    /**
     * Null until refreshYoneContext is called, and subclasses must allow for that.
     */
    protected YOneEditContext mYoneContext;

    public BaseSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void refreshYoneContext(YOneEditContext yoneContext) {
        mYoneContext = yoneContext;
    }

    /**
     * Clears the selection.
     */
    public void reset() {
        // -1 means no row is selected.
        setSelectPosition(-1);
    }
}
