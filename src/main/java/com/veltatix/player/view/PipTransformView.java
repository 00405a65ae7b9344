/*
 * Outlines a picture-in-picture clip's box and converts touches on the preview into drag and
 * scale-and-turn calls on a listener. A gesture starts with onTouchDown. Single-finger moves
 * report the previous and current point, until another finger lands and switches the gesture to
 * BoxGeometry.Pinch steps. Both lifting and cancelling end the gesture with onTouchUp.
 */
package com.veltatix.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltatix.player.view.bean.PipTransformInfo;

/**
 * The box round a video clip shown over the picture (picture in picture). It takes the touches on
 * the preview: one finger drags the clip, two fingers scale and turn it.
 */
public class PipTransformView extends View {
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PipTransformInfo mInfo;
    private boolean mBoxVisible;
    private OnPipTouchEventListener mListener;
    /**
     * Previous point of a one-finger drag, so each onDrag covers one move step, not the distance
     * from the down point.
     */
    private PointF mLastPoint;
    /**
     * Stays true until the next ACTION_DOWN, so after dropping back to one finger the moves are
     * ignored rather than resumed as a drag.
     */
    private boolean mPinching;
    private final BoxGeometry.Pinch mPinch = new BoxGeometry.Pinch();

    public PipTransformView(Context context) {
        this(context, null);
    }

    public PipTransformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mBoxPaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
    }

    public interface OnPipTouchEventListener {
        void onTouchDown(PointF startPoint);

        /** Scale factor and turn (degrees, clockwise on screen) since the last call. */
        void onScaleAndRotate(float scale, float rotation);

        void onDrag(PointF lastPos, PointF currentPos);

        void onTouchUp(PointF currentPos);
    }

    public void setOnPipTouchListener(OnPipTouchEventListener listener) {
        mListener = listener;
    }

    public void changeBoxVisibility(boolean visible) {
        mBoxVisible = visible;
        invalidate();
    }

    public boolean isVisible() {
        return mBoxVisible && mInfo != null && mInfo.getCornerPointList() != null;
    }

    public boolean insideOperationBox(int x, int y) {
        // False whenever the box is hidden, whatever the coordinates.
        return isVisible() && BoxGeometry.inside(mInfo.getCornerPointList(), x, y);
    }

    /** Shows this box; null hides it. */
    public void update(PipTransformInfo info) {
        mInfo = info;
        // Setting a box always shows it, even after changeBoxVisibility(false).
        mBoxVisible = info != null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isVisible()) {
            canvas.drawPath(BoxGeometry.path(mInfo.getCornerPointList()), mBoxPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener touches are declined and pass to views beneath.
        if (mListener == null) {
            return false;
        }
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastPoint = point;
                mPinching = false;
                mListener.onTouchDown(point);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Every extra finger restarts the pinch from the pointers now down.
                mPinching = true;
                mPinch.start(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A pinch step may yield null, and then nothing is sent for this move.
                float[] change = mPinching && event.getPointerCount() >= 2 ? mPinch.next(event) : null;
                if (change != null) {
                    mListener.onScaleAndRotate(change[0], change[1]);
                } else if (!mPinching) {
                    // There is no slop and no inside test: every one-finger move drags, wherever
                    // the gesture began.
                    mListener.onDrag(mLastPoint, point);
                    mLastPoint = point;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mListener.onTouchUp(point);
                break;
            default:
                break;
        }
        return true;
    }
}
