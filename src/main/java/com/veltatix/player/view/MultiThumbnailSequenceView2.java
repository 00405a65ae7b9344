/*
 * Wraps a wide child view of video thumbnails in a horizontal scroller and turns its scrolling
 * into listener calls. setClip passes the file, trim range, scale and paddings to the inner Strip.
 * Strip sizes itself to padding plus clip plus padding, asks an NvsIconGenerator for thumbnails
 * and redraws as each one arrives. A finger going down cancels any pending rest check and reports
 * seeking, and every scroll change is forwarded. After the finger lifts, a check repeating every
 * 100 ms reports the stop once the scroll position holds still.
 */
package com.veltatix.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsIconGenerator;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;

import java.util.HashSet;
import java.util.Set;

/**
 * A strip of thumbnails of a video, pixelPerMicrosecond pixels to a microsecond of it, that
 * scrolls sideways. It tells its listener when a finger takes it (seeking), each scroll, and when
 * the scroll has come to rest after the finger left.
 */
public class MultiThumbnailSequenceView2 extends HorizontalScrollView {
    /**
     * Gap between the scroll samples taken while waiting for a fling to end.
     */
    private static final long REST_CHECK_MILLIS = 100;

    private final Strip mStrip;
    private OnScrollListener mScrollListener;
    private int mLastScrollX;
    private final Runnable mRestCheck = new Runnable() {
        @Override
        public void run() {
            // While a fling still moves, scrollX differs between samples and the check posts
            // itself again. The stop is reported only when two samples 100 ms apart are equal.
            if (getScrollX() != mLastScrollX) {
                mLastScrollX = getScrollX();
                postDelayed(this, REST_CHECK_MILLIS);
            } else if (mScrollListener != null) {
                mScrollListener.onScrollStopped();
            }
        }
    };

    public MultiThumbnailSequenceView2(Context context) {
        this(context, null);
    }

    public MultiThumbnailSequenceView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mStrip = new Strip(context);
        // A WRAP_CONTENT width lets the Strip's own measured width decide how far the scroller can
        // go.
        addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public interface OnScrollListener {
        void onScrollChanged(int scrollX, int scrollY);

        void onScrollStopped();

        void onSeekingTimeline();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /** Shows trimIn to trimOut of the file, with empty room before and after it (pixels). */
    public void setClip(String filePath, long trimIn, long trimOut, double pixelPerMicrosecond, int startPadding, int endPadding) {
        mStrip.set(filePath, trimIn, trimOut, pixelPerMicrosecond, startPadding, endPadding);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(l, t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch drops the pending check, so a stop from the previous lift is not
            // reported in the middle of this gesture.
            removeCallbacks(mRestCheck);
            if (mScrollListener != null) {
                mScrollListener.onSeekingTimeline();
            }
        }
        // The scroller still handles the touch itself, so dragging and flinging work as usual.
        boolean handled = super.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Sampling starts from where the finger left, so a fling that moves within the first
            // 100 ms keeps the check going.
            mLastScrollX = getScrollX();
            postDelayed(mRestCheck, REST_CHECK_MILLIS);
        }
        return handled;
    }

    /** The thumbnails, one every tile width (the frame's aspect at the strip's height). */
    private static class Strip extends View implements NvsIconGenerator.IconCallback {
        private final Paint mEmptyPaint = new Paint();
        private final Set<Long> mRequested = new HashSet<>();
        private NvsIconGenerator mIconGenerator;
        private String mFilePath;
        private long mTrimIn;
        private long mTrimOut;
        private double mPixelPerMicrosecond;
        private int mStartPadding;
        private int mEndPadding;
        private float mAspect = 1;

        Strip(Context context) {
            super(context);
            mEmptyPaint.setColor(Color.DKGRAY);
        }

        void set(String filePath, long trimIn, long trimOut, double pixelPerMicrosecond, int startPadding, int endPadding) {
            mFilePath = filePath;
            mTrimIn = trimIn;
            // A trimOut before trimIn is raised to trimIn, which gives an empty strip rather than
            // a negative length.
            mTrimOut = Math.max(trimIn, trimOut);
            mPixelPerMicrosecond = pixelPerMicrosecond;
            mStartPadding = startPadding;
            mEndPadding = endPadding;
            // Thumbnail times depend on the new clip and scale, so the record of requested times
            // starts over.
            mRequested.clear();
            NvsAVFileInfo info = NvsStreamingContext.getInstance().getAVFileInfo(filePath);
            NvsSize size = info == null ? null : info.getVideoStreamDimension(0);
            // Width over height of the first video stream. It is 1, giving square tiles, when the
            // file info or stream size is missing or the height is not positive.
            mAspect = size == null || size.height <= 0 ? 1 : size.width / (float) size.height;
            // The width depends on the new range and scale, so layout must run again, not just a
            // redraw.
            requestLayout();
            invalidate();
        }

        private int stripLength() {
            // Example: 10,000,000 µs of clip at 0.0001 px/µs gives 1000 px.
            return (int) Math.round((mTrimOut - mTrimIn) * mPixelPerMicrosecond);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the width spec: the paddings are empty room placed before and after the
            // thumbnails.
            setMeasuredDimension(mStartPadding + stripLength() + mEndPadding, MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mFilePath == null || mPixelPerMicrosecond <= 0) {
                return;
            }
            // Each tile is a frame's width at the strip's height, at least 1 px so the loop always
            // advances. Height 60 with aspect 16/9 gives 107.
            int tileWidth = Math.max(1, Math.round(getHeight() * mAspect));
            int length = stripLength();
            // With 1000 px of clip and 107 px tiles, tiles start at 0, 107, … 963; min cuts the
            // last tile's rect to 37 px.
            for (int x = 0; x < length; x += tileWidth) {
                Rect tile = new Rect(mStartPadding + x, 0, mStartPadding + Math.min(x + tileWidth, length), getHeight());
                // A tile shows the frame at its left edge: x 107 at 0.0001 px/µs is trimIn plus
                // 1,070,000 µs.
                long time = mTrimIn + Math.round(x / mPixelPerMicrosecond);
                Bitmap icon = iconGenerator().getIconFromCache(mFilePath, time, 0);
                if (icon == null) {
                    // Every redraw walks all tiles again, including the redraw each arriving icon
                    // triggers. The set makes sure each missing time is requested only once.
                    if (mRequested.add(time)) {
                        iconGenerator().getIcon(mFilePath, time, 0);
                    }
                    // A dark grey placeholder stands in until that time's icon is in the cache.
                    canvas.drawRect(tile, mEmptyPaint);
                } else {
                    canvas.drawBitmap(icon, null, new Rect(tile.left, 0, tile.left + tileWidth, getHeight()), null);
                }
            }
        }

        private NvsIconGenerator iconGenerator() {
            // Created on the first draw that needs it, and again after a detach, because
            // onDetachedFromWindow drops the released one.
            if (mIconGenerator == null) {
                mIconGenerator = new NvsIconGenerator();
                mIconGenerator.setIconCallback(this);
            }
            return mIconGenerator;
        }

        @Override
        public void onIconReady(Bitmap icon, long timestamp, long taskId) {
            // A redraw is enough: onDraw reads the icon back from the cache by time.
            invalidate();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (mIconGenerator != null) {
                // Frees the generator. Clearing the set lets thumbnails be requested again if the
                // view is attached anew.
                mIconGenerator.release();
                mIconGenerator = null;
            }
            mRequested.clear();
        }
    }
}
