/*
 * setProgress clamps and redraws. onDraw lays a ring inside the padding and draws the track, then
 * the done arc over it, with one paint whose colour it changes.
 */
package com.veltatix.myvideo.view.editview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.veltatix.myvideo.R;

/**
 * The ring of an export's progress: a track circle and the arc of the part done (0 to 100),
 * starting at the top and going clockwise.
 */
public class CompileProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public CompileProgress(Context context) {
        this(context, null);
    }

    public CompileProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 are clamped, so 130 draws a full ring and -5 draws none.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mPaint.getStrokeWidth() / 2;
        // Inset by half the stroke width so the ring's stroke is not cut at the view's edge.
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half,
                getHeight() - getPaddingBottom() - half);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.side_progress_track));
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.side_progress_done));
        // -90 degrees is the top, and each percent is 3.6 degrees, so 25 sweeps 90 degrees to the
        // right side.
        canvas.drawArc(mOval, -90, mProgress * 3.6f, false, mPaint);
    }
}
