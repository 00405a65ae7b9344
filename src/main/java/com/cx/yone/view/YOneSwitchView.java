/*
 * State lives in mChecked. Taps and outside calls both go through setChecked, which returns early
 * when nothing changes and otherwise redraws and notifies. onDraw paints the whole view as a pill:
 * the track colour follows the state, and a white thumb sits at the right end when on and at the
 * left end when off.
 */
package com.cx.yone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch (the speaker menu's men/women voice switch). A tap turns it over; the
 * listener hears every change of state, from a tap or from setChecked.
 */
public class YOneSwitchView extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(YOneSwitchView view, boolean isOn);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public YOneSwitchView(Context context) {
        this(context, null);
    }

    public YOneSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A tap takes the same path as setChecked, so the listener hears it exactly once.
        setOnClickListener(v -> setChecked(!mChecked));
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public void setChecked(boolean checked) {
        // Setting the current state again neither redraws nor notifies, so a listener that sets
        // the same value cannot recurse.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        // The radius is half the height, so both ends are semicircles whatever the width.
        float radius = height / 2f;
        mTrack.set(0, 0, getWidth(), height);
        mPaint.setColor(mChecked ? Color.parseColor("#FF5C8A") : Color.parseColor("#4A90E2"));
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        // The thumb's centre sits one radius in from the end. Width 100 and height 40 put it at x
        // 80 when on and x 20 when off; its radius of 16 (0.8 × 20) leaves a 4 px rim.
        float thumbX = mChecked ? getWidth() - radius : radius;
        canvas.drawCircle(thumbX, radius, radius * 0.8f, mPaint);
    }
}
