/*
 * Each make() call holds one toast's settings, and the static helpers build a fresh one per call,
 * so settings never carry over between toasts. Every show path runs through
 * ThreadUtils.runOnUiThread, because toasts must be created and shown on the main thread.
 */
package com.veltatix.base.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/**
 * Toasts, shown on the main thread whichever thread asks. make() gives a toast with its own
 * gravity and length.
 */
public final class ToastUtils {
    /**
     * -1 marks gravity as unset, so display leaves the system's default position.
     */
    private int mGravity = -1;
    private int mXOffset;
    private int mYOffset;
    private boolean mIsLong;

    public static ToastUtils make() {
        return new ToastUtils();
    }

    public static void showShort(CharSequence text) {
        make().show(text);
    }

    public static void showShort(int resId) {
        make().show(resId);
    }

    public static void showLong(CharSequence text) {
        make().setDurationIsLong(true).show(text);
    }

    public ToastUtils setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mXOffset = xOffset;
        mYOffset = yOffset;
        return this;
    }

    public ToastUtils setDurationIsLong(boolean isLong) {
        mIsLong = isLong;
        return this;
    }

    public void show(int resId) {
        // The string is looked up on the calling thread, then shown like any other text.
        show(Utils.getApp().getString(resId));
    }

    public void show(CharSequence text) {
        ThreadUtils.runOnUiThread(() -> display(Toast.makeText(Utils.getApp(), text, duration())));
    }

    /**
     * Shows the view as the toast's content.
     */
    public void show(View view) {
        ThreadUtils.runOnUiThread(() -> {
            Toast toast = new Toast(Utils.getApp());
            toast.setView(view);
            toast.setDuration(duration());
            display(toast);
        });
    }

    public void showCustomView(int layoutId) {
        // Inflated with no parent on the main thread; show(View) then runs at once, since it is
        // already there.
        ThreadUtils.runOnUiThread(() -> show(LayoutInflater.from(Utils.getApp()).inflate(layoutId, null)));
    }

    private int duration() {
        return mIsLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    private void display(Toast toast) {
        if (mGravity != -1) {
            toast.setGravity(mGravity, mXOffset, mYOffset);
        }
        toast.show();
    }
}
