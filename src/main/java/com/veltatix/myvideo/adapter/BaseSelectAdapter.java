package com.veltatix.myvideo.adapter;

import android.os.Bundle;

/**
 * The menus' list adapter with one selected row (see the third BaseSelectAdapter). mChannelBundle
 * is the bundle a subclass fills with what it hands on.
 */
public abstract class BaseSelectAdapter<T> extends com.veltatix.third.adpater.BaseSelectAdapter<T> {
    protected Bundle mChannelBundle;

    public BaseSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Clears the selection.
     */
    public void reset() {
        setSelectPosition(-1);
    }
}
