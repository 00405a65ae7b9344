/*
 * Abstract container whose subclasses build their views in initView and remove them in dismiss.
 */
package com.veltatix.myvideo.view.editview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container of the editor that shows edit panels (BottomControlView): initView builds it when
 * it is made, dismiss takes it away.
 */
public abstract class EditControlView extends FrameLayout {
    protected Context mContext;

    public EditControlView(Context context) {
        this(context, null);
    }

    public EditControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Runs from the constructor, after mContext is set but before the subclass's own field
        // initializers run.
        initView();
    }

    protected abstract void initView();

    public abstract void dismiss();
}
