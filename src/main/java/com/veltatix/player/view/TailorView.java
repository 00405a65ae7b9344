/*
 * Stacks a thumbnail scroller under an overlay that marks a fixed-length selection window. Once
 * the view has a width, showClip works out a scale that makes the clip limit span exactly the
 * middle eight tenths. It passes that scale and the margins to the strip. dispatchDraw then shades
 * both margins over the thumbnails, outlines the window and, while playing, draws the position
 * line.
 */
package com.veltatix.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.veltatix.player.view.bean.TailorClip;

/**
 * Chooses where a window of a fixed length (TailorClip's limit) starts in a video: the video's
 * thumbnails scroll under a frame a tenth of the width in from each side, which spans the limit;
 * the scroll in pixels over getPixelPerMicrosecond is the window's start. While playing, a line
 * marks the playing position in the window.
 */
public class TailorView extends FrameLayout {
    private final MultiThumbnailSequenceView2 mSequenceView;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mPlayheadPaint = new Paint();
    private TailorClip mTailorClip;
    private double mPixelPerMicrosecond;
    private int mPadding;
    /**
     * -1 means no position has been given, and no line is drawn.
     */
    private long mPosition = -1;
    private long mStartTime;
    /**
     * Starts at 1, not playing, so no line shows until a state of 0 arrives.
     */
    private int mState = 1;

    public TailorView(Context context) {
        this(context, null);
    }

    public TailorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3 * density);
        mFramePaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        mShadePaint.setColor(Color.argb(0x99, 0, 0, 0));
        mPlayheadPaint.setColor(Color.WHITE);
        mPlayheadPaint.setStrokeWidth(2 * density);
        mSequenceView = new MultiThumbnailSequenceView2(context);
        addView(mSequenceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnScrollListener(MultiThumbnailSequenceView2.OnScrollListener listener) {
        mSequenceView.setOnScrollListener(listener);
    }

    public double getPixelPerMicrosecond() {
        return mPixelPerMicrosecond;
    }

    /** Shows the clip; the scale is set once the view has its width. */
    public void setTailorClip(TailorClip tailorClip) {
        mTailorClip = tailorClip;
        if (getWidth() == 0) {
            // Before layout the width is 0, so the work is posted; showClip checks the width again
            // and does nothing if it is still 0.
            post(this::showClip);
        } else {
            showClip();
        }
    }

    private void showClip() {
        if (mTailorClip == null || getWidth() == 0) {
            return;
        }
        // Example: width 1000 gives 100 px margins and an 800 px window. A limit of 5,000,000 µs
        // then gives 0.00016 px/µs.
        mPadding = getWidth() / 10;
        long limit = mTailorClip.getLimit();
        // A limit of 0 or less gives scale 0, which leaves the strip empty and the overlay
        // undrawn.
        mPixelPerMicrosecond = limit > 0 ? (getWidth() - 2 * mPadding) / (double) limit : 0;
        // The strip's paddings equal the margins. At scroll 0, trimIn sits at the window's left
        // edge; a scroll s puts trimIn + s / scale there.
        mSequenceView.setClip(mTailorClip.getFilePath(), mTailorClip.getTrimIn(), mTailorClip.getTrimOut(),
                mPixelPerMicrosecond, mPadding, mPadding);
        invalidate();
    }

    /** The playing position, with the state (0 playing) and the start of the window. */
    public void seekToPosition(long position, int state, long startTime) {
        mPosition = position;
        mStartTime = startTime;
        setState(state);
    }

    /** 0 while playing (the position line shows), 1 otherwise. */
    public void setState(int state) {
        mState = state;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn until showClip has set a positive scale.
        if (mPixelPerMicrosecond <= 0) {
            return;
        }
        int right = getWidth() - mPadding;
        canvas.drawRect(0, 0, mPadding, getHeight(), mShadePaint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(mPadding, 0, right, getHeight(), mFramePaint);
        if (mState == 0 && mPosition >= 0) {
            // The offset from the window start is clamped into the frame. Position 3,500,000 with
            // start 2,500,000 at 0.00016 px/µs is 160 px, so with 100 px margins the line is at x
            // 260.
            float x = (float) Math.max(mPadding, Math.min(right, mPadding + (mPosition - mStartTime) * mPixelPerMicrosecond));
            canvas.drawLine(x, 0, x, getHeight(), mPlayheadPaint);
        }
    }
}
