/*
 * Drawable for the track behind a switch's thumb. draw fills the bounds with a pill whose corner
 * radius is half the height, then centres each label in its half. Colours and text size are read
 * from resources once, in the constructor. setAlpha and setColorFilter apply to both paints
 * together.
 */
package com.veltatix.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.veltatix.user.R;

/**
 * The track of the login's account switch: a rounded bar with a word in its left half and one in
 * its right (the half the thumb leaves free shows the account type).
 */
public class SwitchTrackTextDrawable extends Drawable {
    private final String mLeftText;
    private final String mRightText;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchTrackTextDrawable(Context context, String leftText, String rightText) {
        mLeftText = leftText;
        mRightText = rightText;
        // Colours are read only here, so a later change in resources does not show until a new
        // drawable is made.
        mTrackPaint.setColor(context.getResources().getColor(R.color.user_switch_track));
        mTextPaint.setColor(context.getResources().getColor(R.color.white_8));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_px_33));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A radius of half the height makes the ends full semicircles: bounds of 200 by 60 give a
        // radius of 30.
        float radius = bounds.height() / 2f;
        canvas.drawRoundRect(new RectF(bounds), radius, radius, mTrackPaint);
        // ascent is negative and descent positive, so subtracting their mean from the centre
        // places the text's middle on the bar's middle. With ascent -30 and descent 8 the mean is
        // -11, so the baseline sits 11 below the centre.
        float textY = bounds.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // With centre alignment, x at one quarter and three quarters of the width centres each
        // word in its half: a width of 200 from left 0 puts the words at 50 and 150.
        canvas.drawText(mLeftText, bounds.left + bounds.width() / 4f, textY, mTextPaint);
        canvas.drawText(mRightText, bounds.left + bounds.width() * 3 / 4f, textY, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mTrackPaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mTrackPaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the rounded corners leave pixels undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
