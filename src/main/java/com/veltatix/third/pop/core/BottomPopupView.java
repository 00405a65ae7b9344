/*
 * Places the content at the bottom edge, centred horizontally, through the gravity that
 * BasePopupView sets on its layout params.
 */
package com.veltatix.third.pop.core;

import android.content.Context;
import android.view.Gravity;

/**
 * A popup whose content shows at the bottom of the screen.
 */
public abstract class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
}
