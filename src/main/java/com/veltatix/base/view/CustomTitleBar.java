/*
 * Inflates its own layout into itself, sets a default background unless the using layout gave one,
 * and wires the back button to the hosting Activity's back handling.
 */
package com.veltatix.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltatix.base.R;

/**
 * A screen's title bar: a back button that closes the screen and a centred title.
 */
public class CustomTitleBar extends FrameLayout {
    private final TextView mTvCenter;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Checked before inflating so a background from android:background in the using layout is
        // kept.
        if (getBackground() == null) {
            setBackgroundResource(R.color.base_title_bar_bg);
        }
        LayoutInflater.from(context).inflate(R.layout.base_custom_title_bar, this, true);
        mTvCenter = findViewById(R.id.tv_title_center);
        findViewById(R.id.tv_title_back).setOnClickListener(v -> {
            // The view's context must be the Activity itself; any other context makes back do
            // nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void setTextCenter(String text) {
        mTvCenter.setText(text);
    }
}
