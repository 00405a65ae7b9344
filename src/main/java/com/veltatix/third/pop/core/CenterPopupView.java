/*
 * Places the content in the centre both ways, through the gravity that BasePopupView gives its
 * layout params.
 */
package com.veltatix.third.pop.core;

import android.content.Context;
import android.view.Gravity;

/**
 * A popup whose content shows in the middle of the screen.
 */
public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context, Gravity.CENTER);
    }
}
