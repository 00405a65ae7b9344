/*
 * Holds the crop frame in mRect and the allowed area in mArea, both in the picture's pixels.
 * Callers set the area with setRectArea and the frame with setDrawRect, and then touches change
 * the frame. Every change goes through changed, which redraws and hands the listener a copy of the
 * frame. The drag state (mTouched and the last touch point) lasts one gesture, from down to up or
 * cancel.
 */
package com.veltatix.myvideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.veltatix.myvideo.R;

/**
 * The frame of a custom sticker's crop over its picture (laid from the picture's top left, in its
 * pixels): a free rectangle (2003), a circle (2004) or a square (2005), with a scale handle at its
 * bottom right that may stand out of the picture by the scale view's size. Dragging inside moves
 * the frame, dragging the handle sizes it (a circle or a square stays square); it stays inside the
 * area and tells its listener the new frame.
 */
public class CustomStickerDrawRect extends View {
    public static final int MODE_FREE = 2003;
    public static final int MODE_CIRCLE = 2004;
    public static final int MODE_SQUARE = 2005;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Side of the square scale handle drawn past the frame's bottom right corner, 20dp; it is also
     * the size getScaleViewWidth and getScaleViewHeight report.
     */
    private final int mHandleSize;
    /**
     * Least width and height the handle can size the frame to, 40dp.
     */
    private final int mMinSize;
    private final Rect mArea = new Rect();
    private final RectF mRect = new RectF();
    private int mViewMode = MODE_FREE;
    private OnDrawRectListener mListener;
    /** 0 nothing, 1 the frame is moved, 2 it is sized. */
    private int mTouched;
    private float mLastX;
    private float mLastY;

    public CustomStickerDrawRect(Context context) {
        this(context, null);
    }

    public CustomStickerDrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHandleSize = (int) (20 * density);
        mMinSize = (int) (40 * density);
        mPaint.setStrokeWidth(2 * density);
    }

    /** Where the frame may be, in the picture's pixels. */
    public void setRectArea(int left, int top, int right, int bottom) {
        mArea.set(left, top, right, bottom);
    }

    public int getScaleViewWidth() {
        return mHandleSize;
    }

    public int getScaleViewHeight() {
        return mHandleSize;
    }

    public void setOnDrawRectListener(OnDrawRectListener listener) {
        mListener = listener;
    }

    public int getViewMode() {
        return mViewMode;
    }

    /**
     * Copies the rect, so later changes to the caller's object do not move the frame; the listener
     * hears the new frame at once.
     */
    public void setDrawRect(RectF rect, int viewMode) {
        mViewMode = viewMode;
        mRect.set(rect);
        changed();
    }

    private void changed() {
        invalidate();
        if (mListener != null) {
            mListener.onDrawRect(new RectF(mRect));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.side_frame));
        if (mViewMode == MODE_CIRCLE) {
            canvas.drawOval(mRect, mPaint);
        }
        canvas.drawRect(mRect, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // The filled handle square lies outside the frame, with its top left at the frame's bottom
        // right corner.
        canvas.drawRect(mRect.right, mRect.bottom, mRect.right + mHandleSize, mRect.bottom + mHandleSize, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle sits outside mRect, so it needs its own test; a touch on neither
                // starts no gesture.
                if (x >= mRect.right && x <= mRect.right + mHandleSize && y >= mRect.bottom && y <= mRect.bottom + mHandleSize) {
                    mTouched = 2;
                } else {
                    mTouched = mRect.contains(x, y) ? 1 : 0;
                }
                mLastX = x;
                mLastY = y;
                // Returning false on a miss means the view gets no more events of this gesture.
                return mTouched != 0;
            case MotionEvent.ACTION_MOVE:
                // Deltas are from the previous event, not from the down point, since mLastX and
                // mLastY advance each time.
                float dx = x - mLastX;
                float dy = y - mLastY;
                mLastX = x;
                mLastY = y;
                if (mTouched == 1) {
                    // Clamps the step so the frame stays in the area: with area 0 to 1000, left
                    // 100 and right 400, a dx of -150 becomes max(-100, min(-150, 600)) = -100,
                    // and left lands on 0.
                    dx = Math.max(mArea.left - mRect.left, Math.min(dx, mArea.right - mRect.right));
                    dy = Math.max(mArea.top - mRect.top, Math.min(dy, mArea.bottom - mRect.bottom));
                    mRect.offset(dx, dy);
                } else if (mTouched == 2) {
                    // Only the right and bottom edges move; each side is held between mMinSize and
                    // the room left to the area's edge.
                    float width = Math.max(mMinSize, Math.min(mRect.width() + dx, mArea.right - mRect.left));
                    float height = Math.max(mMinSize, Math.min(mRect.height() + dy, mArea.bottom - mRect.top));
                    if (mViewMode != MODE_FREE) {
                        // Circle and square keep equal sides: the larger of the two, capped by the
                        // smaller room. Width 300, height 250, room 500 to the right and 280 down
                        // gives 280.
                        width = height = Math.min(Math.max(width, height),
                                Math.min(mArea.right - mRect.left, mArea.bottom - mRect.top));
                    }
                    mRect.right = mRect.left + width;
                    mRect.bottom = mRect.top + height;
                } else {
                    return false;
                }
                changed();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouched = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnDrawRectListener {
        void onDrawRect(RectF rect);
    }
}
