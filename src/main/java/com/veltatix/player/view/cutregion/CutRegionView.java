/*
 * Draws and edits a free crop rectangle over a picture fitted into the view. Both setMediaSize and
 * onSizeChanged run layoutPicture, which fits and centres the picture and resets the region to all
 * of it, so any size change drops the crop made so far. A touch grabs the corner within the slop
 * of the finger and moves it, keeping the region inside the picture and at least two slops wide
 * and high. The crop screen reads the result through ICutRegionFragment, with getRegionData
 * turning the region into corners around the picture's centre.
 */
package com.veltatix.player.view.cutregion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.veltatix.player.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The region of a crop over a clip's picture, which is fitted into this view and centred (as the
 * live window under it shows it). The region starts as the whole picture; dragging one of its
 * corners moves that corner inside the picture (any aspect ratio). The picture keeps the move,
 * scale and turn it was given.
 */
public class CutRegionView extends View implements ICutRegionFragment {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 24 dp in pixels. It sets how near a corner a touch must land, and also half the
     * region's smallest side.
     */
    private final float mTouchSlop;
    private final RectF mPicture = new RectF();
    private final RectF mRegion = new RectF();
    /**
     * Starts as no move, scale 1 and no turn, so a reader always finds all five keys.
     */
    private final Map<String, Float> mTransform = new HashMap<>();
    /**
     * These stay at least 1, so the ratio in layoutPicture never divides by zero.
     */
    private int mMediaWidth = 1;
    private int mMediaHeight = 1;
    /** The corner held: -1 none, else 0 top left, 1 top right, 2 bottom right, 3 bottom left. */
    private int mCorner = -1;

    public CutRegionView(Context context) {
        this(context, null);
    }

    public CutRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = 24 * density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * density);
        mTransform.put("transX", 0f);
        mTransform.put("transY", 0f);
        mTransform.put("scaleX", 1f);
        mTransform.put("scaleY", 1f);
        mTransform.put("rotationZ", 0f);
    }

    /** The picture's shown size (a turned video's already turned); the region becomes all of it. */
    public void setMediaSize(int width, int height) {
        mMediaWidth = Math.max(1, width);
        mMediaHeight = Math.max(1, height);
        layoutPicture();
    }

    /** The picture's move, scale and turn, in this view's pixels (see ICutRegionFragment). */
    public void setTransformData(Map<String, Float> transform) {
        // Keys given overwrite the stored ones; keys left out keep their last value.
        if (transform != null) {
            mTransform.putAll(transform);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPicture();
    }

    private void layoutPicture() {
        float width = getWidth();
        float height = getHeight();
        // Before the first layout the view has no size; onSizeChanged runs this again once it has
        // one.
        if (width <= 0 || height <= 0) {
            return;
        }
        float ratio = mMediaWidth * 1f / mMediaHeight;
        // Example: a 1920×1080 picture (ratio 1.78) in a 1000×1000 view is the wider, so it takes
        // width 1000 and height 562.5, centred with 218.75 px above and below.
        if (ratio > width / height) {
            height = width / ratio;
        } else {
            width = height * ratio;
        }
        mPicture.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        mRegion.set(mPicture);
        invalidate();
    }

    @Override
    public Map<String, Float> getTransFromData(int timelineWidth, int timelineHeight) {
        // Returns a copy, so callers cannot change the view's map; the values do not depend on the
        // timeline size passed.
        return new HashMap<>(mTransform);
    }

    @Override
    public int[] getRectViewSize() {
        return new int[]{getWidth(), getHeight()};
    }

    /** Corners from the picture's centre, x to the right and y up, the picture's half size being size. */
    @Override
    public float[] getRegionData(float[] size) {
        float halfWidth = mPicture.width() / 2;
        float halfHeight = mPicture.height() / 2;
        // Example: a picture 200 px wide centred at x 100, a region left edge at 50 and size[0]
        // 960 give (50 - 100) / 100 × 960 = -480.
        float left = (mRegion.left - mPicture.centerX()) / halfWidth * size[0];
        float right = (mRegion.right - mPicture.centerX()) / halfWidth * size[0];
        // The subtraction is reversed for y because view y grows downward while the result's y
        // grows up.
        float top = (mPicture.centerY() - mRegion.top) / halfHeight * size[1];
        float bottom = (mPicture.centerY() - mRegion.bottom) / halfHeight * size[1];
        return new float[]{left, top, right, top, right, bottom, left, bottom};
    }

    /** Free: the region takes any aspect ratio. */
    @Override
    public int getRatio() {
        return 0;
    }

    /** The region's aspect ratio in the picture's own pixels. */
    @Override
    public float getRatioValue() {
        // Takes the region's share of the shown picture times the media size. Half the shown width
        // and all the height of a 1920×1080 picture give 960 / 1080 ≈ 0.89.
        float width = mRegion.width() / mPicture.width() * mMediaWidth;
        float height = mRegion.height() / mPicture.height() * mMediaHeight;
        return width / height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.side_cut_region));
        canvas.drawRect(mRegion, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch away from every corner is refused, so the rest of that gesture is not
                // delivered here.
                mCorner = -1;
                float[] corners = {mRegion.left, mRegion.top, mRegion.right, mRegion.top, mRegion.right, mRegion.bottom,
                        mRegion.left, mRegion.bottom};
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - corners[2 * i]) <= mTouchSlop && Math.abs(y - corners[2 * i + 1]) <= mTouchSlop) {
                        mCorner = i;
                        break;
                    }
                }
                return mCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (mCorner < 0) {
                    return false;
                }
                // Each moved edge is clamped twice, to the picture's edge and to two slops from
                // the opposite edge, so the region can neither leave the picture nor collapse or
                // turn inside out.
                float minSize = mTouchSlop * 2;
                // Corners 0 and 3 own the left edge and 1 and 2 the right; corners 0 and 1 own the
                // top and 2 and 3 the bottom.
                if (mCorner == 0 || mCorner == 3) {
                    mRegion.left = Math.max(mPicture.left, Math.min(x, mRegion.right - minSize));
                } else {
                    mRegion.right = Math.min(mPicture.right, Math.max(x, mRegion.left + minSize));
                }
                if (mCorner == 0 || mCorner == 1) {
                    mRegion.top = Math.max(mPicture.top, Math.min(y, mRegion.bottom - minSize));
                } else {
                    mRegion.bottom = Math.min(mPicture.bottom, Math.max(y, mRegion.top + minSize));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCorner = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
