/*
 * Keeps the in, out and play points in microseconds and maps them to x with xOf. The bar spans the
 * layout width (or the view's width) less one handle width on each side. The setters only store
 * and redraw, and none clamps the points. A touch picks its target on down and records the points
 * at that moment. Each move then applies the finger's total travel since down, converted by
 * timeOf, and reports the result; up reports the final range.
 */
package com.veltatix.myvideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.veltatix.myvideo.R;

/**
 * Trims a piece of music: a bar over its whole length (0 to the max duration) with a handle at
 * the in point and one at the out point, the part between them marked, and a line where it plays.
 * Dragging a handle moves its point (the two stay at least the min duration apart); dragging
 * between them, when allowed, moves both. Times in microseconds.
 */
public class CutMusicView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width of each handle, 12dp; the in handle sits left of the in point and the out handle right
     * of the out point.
     */
    private final float mHandleWidth;
    private long mMaxDuration;
    private long mMinDuration;
    private long mInPoint;
    private long mOutPoint;
    private long mIndicator;
    private boolean mCanTouchCenterMove = true;
    /**
     * Width from setCutLayoutWidth; while it is 0 or less, the view's own width is used.
     */
    private int mCutLayoutWidth;
    private OnSeekBarChanged mListener;
    /** What the finger holds: 0 nothing, 1 the in handle, 2 the out handle, 3 the part between. */
    private int mTouched;
    private float mDownX;
    private long mDownIn;
    private long mDownOut;

    public CutMusicView(Context context) {
        this(context, null);
    }

    public CutMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandleWidth = 12 * getResources().getDisplayMetrics().density;
    }

    public void setOnSeekBarChangedListener(OnSeekBarChanged listener) {
        mListener = listener;
    }

    public void setMaxDuration(long maxDuration) {
        mMaxDuration = maxDuration;
    }

    public void setMinDuration(long minDuration) {
        mMinDuration = minDuration;
    }

    public void setCanTouchCenterMove(boolean canTouchCenterMove) {
        mCanTouchCenterMove = canTouchCenterMove;
    }

    public void setInPoint(long inPoint) {
        mInPoint = inPoint;
        invalidate();
    }

    public void setOutPoint(long outPoint) {
        mOutPoint = outPoint;
        invalidate();
    }

    /** Where the music plays now. */
    public void setIndicator(long indicator) {
        mIndicator = indicator;
        invalidate();
    }

    /** The width, in pixels, the bar is laid over. */
    public void setCutLayoutWidth(int width) {
        mCutLayoutWidth = width;
    }

    /** Draws again after the width or the times changed. */
    public void reLayout() {
        invalidate();
    }

    private float barWidth() {
        // Never below 1 pixel, so timeOf does not divide by zero before layout.
        return Math.max(1, (mCutLayoutWidth > 0 ? mCutLayoutWidth : getWidth()) - 2 * mHandleWidth);
    }

    private float xOf(long time) {
        // Example: layout width 324 with 12-pixel handles gives a 300-pixel bar; with max
        // 30_000_000, in point 6_000_000 lies at 12 + 300 × 6_000_000 / 30_000_000 = 72. A max of
        // zero or less puts every time at the bar's start.
        return mMaxDuration <= 0 ? mHandleWidth : mHandleWidth + barWidth() * time / mMaxDuration;
    }

    private long timeOf(float dx) {
        // Inverse of xOf for a distance: 30 pixels on that 300-pixel bar is 3_000_000
        // microseconds.
        return (long) (dx / barWidth() * mMaxDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight();
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.side_progress_track));
        canvas.drawRect(mHandleWidth, 0, mHandleWidth + barWidth(), bottom, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.side_cut_range));
        canvas.drawRect(xOf(mInPoint), 0, xOf(mOutPoint), bottom, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.side_progress_done));
        canvas.drawRect(xOf(mInPoint) - mHandleWidth, 0, xOf(mInPoint), bottom, mPaint);
        canvas.drawRect(xOf(mOutPoint), 0, xOf(mOutPoint) + mHandleWidth, bottom, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.side_indicator));
        // The play line is held inside the range, so it stays between the handles even when the
        // play point is outside them.
        float x = xOf(Math.max(mInPoint, Math.min(mOutPoint, mIndicator)));
        canvas.drawRect(x - 1, 0, x + 1, bottom, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The points at down are kept because each move adds the whole travel since down
                // to them, not the last step.
                mDownX = x;
                mDownIn = mInPoint;
                mDownOut = mOutPoint;
                if (x >= xOf(mInPoint) - mHandleWidth && x <= xOf(mInPoint)) {
                    mTouched = 1;
                } else if (x >= xOf(mOutPoint) && x <= xOf(mOutPoint) + mHandleWidth) {
                    mTouched = 2;
                } else if (mCanTouchCenterMove && x > xOf(mInPoint) && x < xOf(mOutPoint)) {
                    mTouched = 3;
                } else {
                    mTouched = 0;
                }
                return mTouched != 0;
            case MotionEvent.ACTION_MOVE:
                long delta = timeOf(x - mDownX);
                if (mTouched == 1) {
                    // The in point stays at least mMinDuration before the current out point and
                    // never below 0.
                    mInPoint = Math.max(0, Math.min(mDownIn + delta, mOutPoint - mMinDuration));
                    if (mListener != null) {
                        mListener.onLeftValueChange(mInPoint);
                    }
                } else if (mTouched == 2) {
                    // The out point stays at least mMinDuration after the current in point and
                    // never past the max.
                    mOutPoint = Math.min(mMaxDuration, Math.max(mDownOut + delta, mInPoint + mMinDuration));
                    if (mListener != null) {
                        mListener.onRightValueChange(mOutPoint);
                    }
                } else if (mTouched == 3) {
                    long length = mDownOut - mDownIn;
                    // Moving the part keeps its length from down, so the in point is held in 0 to
                    // max minus length; length 10_000_000 with max 30_000_000 limits it to
                    // 20_000_000.
                    mInPoint = Math.max(0, Math.min(mDownIn + delta, mMaxDuration - length));
                    mOutPoint = mInPoint + length;
                    if (mListener != null) {
                        mListener.onCenterTouched(mInPoint, length);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouched != 0 && mListener != null) {
                    // Both the in handle and the moved part report left as true; only the out
                    // handle reports false.
                    mListener.onUpTouched(mTouched != 2, mInPoint, mOutPoint);
                }
                mTouched = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnSeekBarChanged {
        void onLeftValueChange(long leftValue);

        /** The part moved: its in point and its length. */
        void onCenterTouched(long value, long duration);

        void onRightValueChange(long rightValue);

        /** The finger is up: left is true when the in point was moved. */
        void onUpTouched(boolean left, long trimIn, long trimOut);
    }
}
