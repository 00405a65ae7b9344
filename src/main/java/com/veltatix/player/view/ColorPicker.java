/*
 * Lets the user sample a colour from a bitmap by dragging a ring over the rectangle where that
 * bitmap is shown. Touches do nothing until both setEffectRectF and setBitmap have been given.
 * Each down or move clamps the finger into the rect, maps it to a bitmap pixel, fills the ring
 * with that pixel's colour and reports the channels and pixel place. onDraw reads the ring's place
 * from mPosition, which falls back to the rect's centre.
 */
package com.veltatix.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltatix.base.bean.FloatPoint;

/**
 * Picks a colour of the video frame under the preview: a ring the finger moves over the picture
 * (the effect rect, where the frame is shown), filled with the colour of the frame's pixel under it.
 * Each move reports that colour and the pixel's place in the frame.
 */
public class ColorPicker extends View {
    private final float mDensity = getResources().getDisplayMetrics().density;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * No colour is set here, so until the first touch the ring is filled with the Paint default of
     * opaque black.
     */
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private RectF mEffectRect;
    /**
     * View coordinates of the ring's centre; null until a touch or setColorPosition, then filled
     * in lazily by position().
     */
    private PointF mPosition;
    private OnColorChangedListener mListener;

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(3 * mDensity);
        mRingPaint.setColor(Color.WHITE);
    }

    public interface OnColorChangedListener {
        /** The colour picked and where, in pixels of the frame. */
        void onColorChanged(int r, int g, int b, int alpha, FloatPoint videoPos);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public boolean hasBitmap() {
        return mBitmap != null;
    }

    /** The frame to pick from. */
    public void setBitmap(Bitmap bitmap) {
        // Neither redraws nor moves the ring; the new frame is first read on the next touch.
        mBitmap = bitmap;
    }

    /** Where the frame is shown, in view coordinates. */
    public void setEffectRectF(RectF rect) {
        mEffectRect = rect;
        invalidate();
    }

    /** Where the ring starts; null for the middle of the effect rect. */
    public void setColorPosition(PointF position) {
        mPosition = position;
        invalidate();
    }

    /** The ring goes back to the middle of the picture. */
    public void reset() {
        setColorPosition(null);
    }

    /** Drops the frame. */
    public void release() {
        mBitmap = null;
        // Without a bitmap, touches are declined until setBitmap is called again. With no
        // position, the ring goes to the rect's centre on the next draw, since nothing is
        // invalidated here.
        mPosition = null;
    }

    private PointF position() {
        // The centre is stored, not just returned, so the ring stays at this place even if the
        // effect rect changes later.
        if (mPosition == null && mEffectRect != null) {
            mPosition = new PointF(mEffectRect.centerX(), mEffectRect.centerY());
        }
        return mPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PointF position = position();
        if (position != null) {
            // The fill and the stroke share the 16 dp radius, so the white ring outlines the
            // picked colour.
            canvas.drawCircle(position.x, position.y, 16 * mDensity, mFillPaint);
            canvas.drawCircle(position.x, position.y, 16 * mDensity, mRingPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down declines the whole gesture, so it goes to views beneath.
        if (mEffectRect == null || mBitmap == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Clamping keeps both the ring and the sampled pixel inside the picture when the
            // finger strays past its edge.
            float x = Math.max(mEffectRect.left, Math.min(event.getX(), mEffectRect.right));
            float y = Math.max(mEffectRect.top, Math.min(event.getY(), mEffectRect.bottom));
            mPosition = new PointF(x, y);
            // Example: rect left 100 and width 400, bitmap 1920 wide. x 300 maps to 200/400*1920 =
            // 960. The right edge x 500 maps to 1920, one column past the end, so min caps it at
            // 1919.
            int pixelX = (int) Math.min(mBitmap.getWidth() - 1, (x - mEffectRect.left) / mEffectRect.width() * mBitmap.getWidth());
            int pixelY = (int) Math.min(mBitmap.getHeight() - 1, (y - mEffectRect.top) / mEffectRect.height() * mBitmap.getHeight());
            int color = mBitmap.getPixel(pixelX, pixelY);
            mFillPaint.setColor(color);
            invalidate();
            if (mListener != null) {
                mListener.onColorChanged(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color),
                        new FloatPoint(pixelX, pixelY));
            }
        }
        return true;
    }
}
