/*
 * Panel that reports its closing to one listener; subclasses call close when done.
 */
package com.veltatix.myvideo.view.editview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An edit panel shown in an EditControlView; when it closes, its OnClosedListener hears it.
 */
public class EditView extends FrameLayout {
    private OnClosedListener mOnClosedListener;

    public EditView(Context context) {
        this(context, null);
    }

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One listener at a time; a later call replaces it.
     */
    public void setOnClosedListener(OnClosedListener listener) {
        mOnClosedListener = listener;
    }

    /** Closes the panel: the listener hears it. */
    protected void close() {
        // Only notifies: it does not remove or hide the panel, and with no listener nothing
        // happens.
        if (mOnClosedListener != null) {
            mOnClosedListener.onClosed();
        }
    }

    public interface OnClosedListener {
        void onClosed();
    }
}
