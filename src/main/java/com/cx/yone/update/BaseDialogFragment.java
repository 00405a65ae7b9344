/*
 * Subclasses supply the layout and fill it in bindView. The base class drops the title, makes the
 * window background transparent and places the window by gravity before inflating. Gravity and
 * cancelability are applied in onCreateView, so setLocal must be called before the view is created
 * to affect that showing.
 */
package com.cx.yone.update;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog fragment showing the layout of getLayoutRes(), bound by bindView, at the place set by
 * setLocal. isCancel() decides, when the view is made, whether back and outside taps close it.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Where the dialog sits in the window.
     */
    public enum Local {
        /**
         * CENTER is the only placement; each constant carries the Gravity value applied to the
         * window.
         */
        CENTER(android.view.Gravity.CENTER);

        final int gravity;

        Local(int gravity) {
            this.gravity = gravity;
        }
    }

    private Local mLocal = Local.CENTER;

    public void setLocal(Local local) {
        mLocal = local;
    }

    /**
     * A subclass returns false to keep the dialog open on back presses and outside taps.
     */
    protected boolean isCancel() {
        return true;
    }

    public abstract int getLayoutRes();

    public abstract void bindView(View v);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE must be set before the dialog is created, which is why it is set in
        // onCreate. Theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setCancelable(isCancel());
        // getDialog() is null when the fragment is not shown as a dialog, and then the window
        // setup is skipped.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // The transparent background lets the layout's own shape show instead of the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(mLocal.gravity);
        }
        // attachToRoot is false because the fragment attaches the returned view itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        bindView(view);
        return view;
    }

    public void show(FragmentManager manager) {
        // The tag is the subclass's simple name, so two shown instances of one class share a tag.
        show(manager, getClass().getSimpleName());
    }
}
