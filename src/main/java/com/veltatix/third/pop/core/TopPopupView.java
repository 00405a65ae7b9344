/*
 * Places the content at the top edge, centred horizontally, through the gravity passed to
 * BasePopupView.
 */
package com.veltatix.third.pop.core;

import android.content.Context;
import android.view.Gravity;

/**
 * A popup whose content shows at the top of the screen.
 */
public abstract class TopPopupView extends BasePopupView {

    public TopPopupView(Context context) {
        super(context, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }
}
