/*
 * Three integers hold the state: the maximum, the left progress counted from the start, and the
 * right progress counted back from the end. Left plus right never exceeds the maximum, and the
 * right thumb is drawn at max minus right. xOf and progressOf convert between progress and x on
 * the padded track. A press picks the nearer thumb, every event moves it and reports the range,
 * and release reports the dragged thumb's value.
 */
package com.veltatix.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.veltatix.base.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A bar with two thumbs: the left one marks a length from the start, the right one a length back
 * from the end (together at most the maximum). Each thumb shows its value as text; values are
 * reported divided by the transform divisor.
 */
public class HorizontalSeekBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mTrackHeight;
    private int mMaxProgress = 100;
    private int mLeftProgress;
    private int mRightProgress;
    private int mDivisor = 1;
    private int mDecimals;
    /**
     * The thumb being dragged: 0 none, 1 left, 2 right.
     */
    private int mDragging;
    private onRangeListener mListener;

    public HorizontalSeekBar(Context context) {
        this(context, null);
    }

    public HorizontalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 8 * density;
        mTrackHeight = 2 * density;
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Values are shown and reported as progress / divisor with that many decimals.
     */
    public void setTransformText(int divisor, int decimals) {
        // A divisor of at least 1 keeps scaled from dividing by zero; decimals below 0 become 0.
        mDivisor = Math.max(1, divisor);
        mDecimals = Math.max(0, decimals);
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = Math.max(0, maxProgress);
        // Order matters: left is clamped to the new maximum first, then right to what left leaves.
        // Example: max 100 to 50 with left 30 and right 40 gives left 30 and right 20.
        mLeftProgress = Math.min(mLeftProgress, mMaxProgress);
        mRightProgress = Math.min(mRightProgress, mMaxProgress - mLeftProgress);
        invalidate();
    }

    /**
     * notify tells whether the listener hears of the new range.
     */
    public void setLeftProgress(int progress, boolean notify) {
        // Clamped between 0 and the room the right thumb leaves, so the thumbs never cross.
        mLeftProgress = clamp(progress, mMaxProgress - mRightProgress);
        invalidate();
        if (notify && mListener != null) {
            mListener.onRange(value(mLeftProgress), value(mRightProgress));
        }
    }

    public void setRightProgress(int progress) {
        // Same rule as the left side, but the listener is never told.
        mRightProgress = clamp(progress, mMaxProgress - mLeftProgress);
        invalidate();
    }

    public void setOnRangeListener(onRangeListener listener) {
        mListener = listener;
    }

    private static int clamp(int progress, int max) {
        return Math.max(0, Math.min(progress, max));
    }

    private BigDecimal scaled(int progress) {
        // Example: progress 1234, divisor 100 and 1 decimal give 12.3; HALF_UP makes 1235 give
        // 12.4.
        return new BigDecimal(progress).divide(new BigDecimal(mDivisor), mDecimals, RoundingMode.HALF_UP);
    }

    private float value(int progress) {
        return scaled(progress).floatValue();
    }

    private float trackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackWidth() {
        // At least 1 pixel, so progressOf never divides by zero before layout, when the width is
        // 0.
        return Math.max(1, getWidth() - getPaddingRight() - mThumbRadius - trackLeft());
    }

    private float xOf(int progress) {
        // A maximum of 0 puts both thumbs at the start of the track.
        return trackLeft() + (mMaxProgress == 0 ? 0 : trackWidth() * progress / mMaxProgress);
    }

    private int progressOf(float x) {
        // Not clamped: an x beyond either end gives a progress below 0 or above the maximum, which
        // callers clamp.
        return Math.round((x - trackLeft()) / trackWidth() * mMaxProgress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Room for one text line above the thumbs, plus the thumb diameter and four track heights
        // of spacing.
        int height = (int) (fm.descent - fm.ascent + 2 * mThumbRadius + 4 * mTrackHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - mThumbRadius - mTrackHeight;
        float left = xOf(mLeftProgress);
        float right = xOf(mMaxProgress - mRightProgress);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.base_seek_track));
        canvas.drawRect(trackLeft(), cy - mTrackHeight / 2, trackLeft() + trackWidth(), cy + mTrackHeight / 2, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.base_seek_range));
        // Highlights run from the start to the left thumb and from the right thumb to the end, and
        // the middle keeps the track colour.
        canvas.drawRect(trackLeft(), cy - mTrackHeight / 2, left, cy + mTrackHeight / 2, mPaint);
        canvas.drawRect(right, cy - mTrackHeight / 2, trackLeft() + trackWidth(), cy + mTrackHeight / 2, mPaint);
        canvas.drawCircle(left, cy, mThumbRadius, mPaint);
        canvas.drawCircle(right, cy, mThumbRadius, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.base_seek_text));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Puts the bottom of the text one track height above the top of the thumbs.
        float textY = cy - mThumbRadius - mTrackHeight - mPaint.getFontMetrics().descent;
        // Each thumb shows its own progress, so the right one shows the length from the end, not
        // its position.
        canvas.drawText(scaled(mLeftProgress).toPlainString(), left, textY, mPaint);
        canvas.drawText(scaled(mRightProgress).toPlainString(), right, textY, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(event.getX() - xOf(mLeftProgress));
                float toRight = Math.abs(event.getX() - xOf(mMaxProgress - mRightProgress));
                // A press exactly between the thumbs, or with both at one spot, picks the left
                // one.
                mDragging = toLeft <= toRight ? 1 : 2;
                // Keeps a scrolling parent from taking the drag while a thumb moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                move(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                move(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                move(event.getX());
                if (mListener != null) {
                    if (mDragging == 1) {
                        mListener.onLeftScrollEnd(value(mLeftProgress));
                    } else if (mDragging == 2) {
                        mListener.onRightScrollEnd(value(mRightProgress));
                    }
                }
                mDragging = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(float x) {
        int progress = progressOf(x);
        if (mDragging == 1) {
            mLeftProgress = clamp(progress, mMaxProgress - mRightProgress);
        } else if (mDragging == 2) {
            // The finger's progress becomes a length from the end. Example: with max 100 and left
            // 30, a finger at 90 gives right 10; at 20 it gives 80, cut to the 70 that left
            // allows.
            mRightProgress = clamp(mMaxProgress - progress, mMaxProgress - mLeftProgress);
        } else {
            return;
        }
        invalidate();
        if (mListener != null) {
            mListener.onRange(value(mLeftProgress), value(mRightProgress));
        }
    }

    public interface onRangeListener {
        void onLeftScrollEnd(float minValue);

        void onRightScrollEnd(float maxValue);

        void onRange(float minValue, float maxValue);
    }
}
