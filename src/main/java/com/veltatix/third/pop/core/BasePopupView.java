/*
 * Each show adds this view to the decor view and each dismiss removes it, with mShowing keeping
 * the two paired so that repeated calls do nothing. Back and touches are caught here and checked
 * against popupInfo. Subclasses give the layout and may set the content size and hook the
 * lifecycle.
 */
package com.veltatix.third.pop.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dranero.yijianji.R;

/**
 * A popup drawn over its activity: {@link #show()} lays a dimmed full-screen layer with the
 * subclass's layout onto the activity's decor view, {@link #dismiss()} takes it off again.
 * The layout is inflated at the first show, followed by onCreate(); every show then calls onShow()
 * and every dismiss onDismiss().
 */
public abstract class BasePopupView extends FrameLayout {
    /**
     * Replaced by XPopup.Builder.asCustom; without a builder both close rules hold.
     */
    public PopupInfo popupInfo = new PopupInfo();
    private final int mGravity;
    private View mContentView;
    private boolean mShowing;

    protected BasePopupView(Context context, int gravity) {
        super(context);
        mGravity = gravity;
        setBackgroundColor(getResources().getColor(R.color.third_pop_shadow));
        // Lets requestFocus in show() take focus while the screen is in touch mode.
        setFocusableInTouchMode(true);
    }

    protected abstract int getImplLayoutId();

    /**
     * @return the content's width in px; 0 keeps the layout's own width
     */
    protected int getPopupWidth() {
        return 0;
    }

    /**
     * @return the content's height in px; 0 keeps the layout's own height
     */
    protected int getPopupHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (mShowing) {
            return this;
        }
        Activity activity = activityOf(getContext());
        if (activity == null) {
            // activityOf walks the ContextWrapper layers to find an Activity; an application
            // context fails here.
            throw new IllegalStateException("a popup needs an Activity context");
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mShowing = true;
        if (mContentView == null) {
            // Inflated with this as the parent but not attached, so the root gets
            // FrameLayout.LayoutParams from its layout attributes, which the cast below relies on.
            mContentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
            params.gravity = mGravity;
            if (getPopupWidth() > 0) {
                params.width = getPopupWidth();
            }
            if (getPopupHeight() > 0) {
                params.height = getPopupHeight();
            }
            addView(mContentView, params);
            // Runs once per popup, after the content is in place; later shows reuse the same
            // content.
            onCreate();
        }
        // takes the key focus so that Back reaches this popup first
        requestFocus();
        onShow();
        return this;
    }

    public void dismiss() {
        if (!mShowing) {
            return;
        }
        // The flag is cleared first, so a dismiss that is reached again from onDismiss returns
        // early.
        mShowing = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up of Back are consumed, so Back never reaches the activity while
        // this shows; only the up closes the popup.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Touches that no content view takes end here: none passes to the screen below, and a tap
     * outside the content closes the popup when allowed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside
                && !isInContent(event.getX(), event.getY())) {
            dismiss();
        }
        return true;
    }

    private boolean isInContent(float x, float y) {
        // The touch x and y are in this view's coordinates, the same space as the content's left,
        // top, right and bottom.
        return mContentView != null && x >= mContentView.getLeft() && x < mContentView.getRight()
                && y >= mContentView.getTop() && y < mContentView.getBottom();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Stops at the first context that is not a wrapper and returns null when none was an
            // Activity.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
