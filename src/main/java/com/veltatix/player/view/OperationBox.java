/*
 * Draws an item's outline, dashed sub-box outlines and labelled handles from an OperationBoxInfo,
 * and interprets touches into OperationListener calls. The down event fixes the meaning of the
 * whole gesture: which handle was under the finger and whether the finger was inside the box.
 * Moves past a small slop then translate, scale along the box's own axes, or scale and turn about
 * its centre. A second finger switches the gesture to pinching through BoxGeometry.Pinch for the
 * rest of it. All inside tests and outline paths come from BoxGeometry over the info's point
 * lists.
 */
package com.veltatix.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltatix.player.view.bean.OperationBoxInfo;

import java.util.List;

/**
 * The box over the preview round the caption, sticker or effect region being edited, with its
 * corner handles (OperationBoxInfo). It takes every touch on the preview and turns it into the
 * listener's calls: a tap on a handle is a corner click, any other tap a click inside or outside the
 * box; a drag that starts inside the box moves the item, a drag of the scale handle or a pinch
 * scales it (and turns it, unless onScale took the scaling).
 */
public class OperationBox extends View {
    /**
     * Indexed by the corner constant itself, so it needs an entry for every value from
     * CORNER_DELETE to CORNER_SCALE.
     */
    private static final String[] CORNER_MARKS = {"", "\u00d7", "\u21c4", "\u266a", "\u2922"};

    private final float mDensity = getResources().getDisplayMetrics().density;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSubBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationBoxInfo mBoxInfo;
    private boolean mBoxVisible;
    private OperationListener mListener;

    /**
     * Gesture state, set on ACTION_DOWN and read by the later events of the same gesture.
     */
    private PointF mDownPoint;
    private PointF mLastPoint;
    /**
     * Handle under the first finger, or 0. During moves it selects scale-handle dragging; on
     * release it turns a tap into a corner click.
     */
    private int mDownCorner;
    private boolean mDownInside;
    /**
     * Set once the finger passes the 4 dp slop or a second finger lands; after that the release
     * gives no click.
     */
    private boolean mMoved;
    /**
     * Stays true to the end of the gesture, so lifting one of two fingers does not fall back to
     * dragging.
     */
    private boolean mPinching;
    private final BoxGeometry.Pinch mPinch = new BoxGeometry.Pinch();

    public OperationBox(Context context) {
        this(context, null);
    }

    public OperationBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2 * mDensity);
        mBoxPaint.setColor(Color.WHITE);
        // Copies the box stroke, then thins and dashes it for the sub boxes.
        mSubBoxPaint.set(mBoxPaint);
        mSubBoxPaint.setStrokeWidth(mDensity);
        mSubBoxPaint.setPathEffect(new DashPathEffect(new float[]{4 * mDensity, 4 * mDensity}, 0));
        mHandlePaint.setColor(Color.rgb(0xFF, 0x36, 0x5E));
        mMarkPaint.setColor(Color.WHITE);
        mMarkPaint.setTextAlign(Paint.Align.CENTER);
        mMarkPaint.setTextSize(14 * mDensity);
    }

    /**
     * What the box tells of the touches on it. onTouchDown and onTouchUp come first and last; a
     * subclass calls super for the defaults.
     */
    public abstract static class OperationListener {
        public boolean onTouchDown(PointF pointF) {
            return true;
        }

        public boolean onTouchUp(PointF pointF) {
            return true;
        }

        /** True takes a tap away from onClickOther. */
        public boolean interceptClick(PointF pointF) {
            return false;
        }

        /** A tap not on a handle; valid when it is inside the shown box. */
        public void onClickOther(boolean valid, PointF pointF) {
        }

        /** A tap on a handle (OperationBoxInfo.CORNER_*). */
        public void onClickCorner(int index, PointF pointF) {
        }

        /** A drag from inside the box: the last and the new point, and the way from the first point. */
        public void onTranslate(PointF lastPos, PointF currentPos, PointF currentOffset) {
        }

        /** Scaling along the box's sides about its centre; true when taken, else it turns into onRotationAndScale. */
        public boolean onScale(float scaleX, float scaleY, PointF center) {
            return false;
        }

        /** Scaling and turning (degrees, clockwise on screen) about the box's centre. */
        public void onRotationAndScale(float scale, float rotation, PointF rotationAnchor) {
        }
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    /** True when a box is set and not hidden. */
    public boolean isVisible() {
        // The corner list must be non-null because drawing, hit tests and handle lookups
        // dereference it right after this check.
        return mBoxVisible && mBoxInfo != null && mBoxInfo.getCornerPointList() != null;
    }

    public void changeBoxVisibility(boolean visible) {
        mBoxVisible = visible;
        invalidate();
    }

    /** Shows this box; null hides it. */
    public void update(OperationBoxInfo info) {
        mBoxInfo = info;
        // Setting a box always shows it, even after changeBoxVisibility(false).
        mBoxVisible = info != null;
        invalidate();
    }

    /** Draws the box again (its points were changed in place). */
    public void notifyBoxChanged() {
        invalidate();
    }

    public OperationBoxInfo getBoxInfo() {
        return mBoxInfo;
    }

    /** The part of the box (OperationBoxInfo's sub boxes) the point is in, or -1. */
    public int getInsideIndex(PointF pointF) {
        // Does not require the box to be shown; the first sub box in list order that holds the
        // point wins.
        if (mBoxInfo == null) {
            return -1;
        }
        List<List<PointF>> subBoxes = mBoxInfo.getSubBoxList();
        for (int i = 0; i < subBoxes.size(); i++) {
            if (BoxGeometry.inside(subBoxes.get(i), pointF.x, pointF.y)) {
                return i;
            }
        }
        return -1;
    }

    public boolean insideOperationBox(List<PointF> pointFList, int x, int y) {
        return BoxGeometry.inside(pointFList, x, y);
    }

    private boolean insideBox(PointF point) {
        return isVisible() && BoxGeometry.inside(mBoxInfo.getCornerPointList(), point.x, point.y);
    }

    /** The handle under the point, or 0. */
    private int cornerAt(PointF point) {
        if (!isVisible()) {
            return 0;
        }
        // Handles are tried in constant order and the first one within reach wins, so where two
        // overlap the lower constant takes the tap.
        for (int corner = OperationBoxInfo.CORNER_DELETE; corner <= OperationBoxInfo.CORNER_SCALE; corner++) {
            if (mBoxInfo.hasCorner(corner)) {
                PointF at = mBoxInfo.cornerPoint(corner);
                // The 18 dp hit radius is wider than the 12 dp drawn circle, leaving a margin
                // round each handle.
                if (Math.hypot(point.x - at.x, point.y - at.y) <= 18 * mDensity) {
                    return corner;
                }
            }
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isVisible()) {
            return;
        }
        canvas.drawPath(BoxGeometry.path(mBoxInfo.getCornerPointList()), mBoxPaint);
        for (List<PointF> subBox : mBoxInfo.getSubBoxList()) {
            canvas.drawPath(BoxGeometry.path(subBox), mSubBoxPaint);
        }
        for (int corner = OperationBoxInfo.CORNER_DELETE; corner <= OperationBoxInfo.CORNER_SCALE; corner++) {
            if (mBoxInfo.hasCorner(corner)) {
                PointF at = mBoxInfo.cornerPoint(corner);
                canvas.drawCircle(at.x, at.y, 12 * mDensity, mHandlePaint);
                // Subtracting the mean of ascent and descent centres the glyph vertically. With
                // ascent -13 and descent 3, the baseline goes 5 px below the handle centre.
                canvas.drawText(CORNER_MARKS[corner], at.x, at.y - (mMarkPaint.ascent() + mMarkPaint.descent()) / 2, mMarkPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the view declines touches so they reach views beneath; otherwise it
        // keeps every gesture.
        if (mListener == null) {
            return false;
        }
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPoint = point;
                mLastPoint = point;
                mMoved = false;
                mPinching = false;
                // Both tests use the box as it is at the down point, so a drag keeps its meaning
                // while the box moves under the finger.
                mDownCorner = cornerAt(point);
                mDownInside = insideBox(point);
                mListener.onTouchDown(point);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger does not restart it.
                if (event.getPointerCount() == 2) {
                    mPinching = true;
                    // Counts as movement, so the eventual release is not taken as a tap.
                    mMoved = true;
                    mPinch.start(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPinching) {
                    // Moves are dropped while fewer than two fingers remain or the box is hidden.
                    if (event.getPointerCount() >= 2 && isVisible()) {
                        pinch(event);
                    }
                } else if (mMoved || Math.hypot(point.x - mDownPoint.x, point.y - mDownPoint.y) >= 4 * mDensity) {
                    mMoved = true;
                    drag(point);
                    mLastPoint = point;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an UP without movement is a tap; CANCEL just ends the gesture.
                if (!mMoved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mDownCorner != 0) {
                        // A handle tap is judged by where the finger went down, not by where it
                        // lifted.
                        mListener.onClickCorner(mDownCorner, point);
                    } else if (!mListener.interceptClick(point)) {
                        // Inside-ness is tested at the lift point, against the box as it is then.
                        mListener.onClickOther(insideBox(point), point);
                    }
                }
                // Sent after any click call, so the listener sees the click before the end of the
                // touch.
                mListener.onTouchUp(point);
                break;
            default:
                break;
        }
        return true;
    }

    private void drag(PointF point) {
        if (mDownCorner == OperationBoxInfo.CORNER_SCALE) {
            List<PointF> corners = mBoxInfo.getCornerPointList();
            PointF center = BoxGeometry.center(corners);
            // The box's own axes: along its top side and down its left side.
            float[] axisX = unit(corners.get(0), corners.get(1));
            float[] axisY = unit(corners.get(0), corners.get(3));
            // Signed distances of the previous point from the centre along each axis; the new
            // point's distances over these give the per-axis factors. Example: an axis-aligned box
            // centred at (200,200), last point (260,230), new point (290,245) gives 90/60 and
            // 45/30, which is 1.5 for each axis.
            float lastX = dot(mLastPoint, center, axisX);
            float lastY = dot(mLastPoint, center, axisY);
            float lastSpan = (float) Math.hypot(mLastPoint.x - center.x, mLastPoint.y - center.y);
            // Skips the step when the previous point lies within 1 px of the centre or of either
            // axis line through it, where the ratios would blow up.
            if (Math.abs(lastX) < 1 || Math.abs(lastY) < 1 || lastSpan < 1) {
                return;
            }
            // abs keeps the factors positive when the finger crosses to the other side of an axis.
            float scaleX = Math.abs(dot(point, center, axisX) / lastX);
            float scaleY = Math.abs(dot(point, center, axisY) / lastY);
            if (!mListener.onScale(scaleX, scaleY, center)) {
                // The fallback uses the whole distance from the centre for one uniform factor, and
                // the change in the finger's angle about the centre for the turn.
                float scale = (float) Math.hypot(point.x - center.x, point.y - center.y) / lastSpan;
                float rotation = BoxGeometry.wrap(BoxGeometry.angle(center, point) - BoxGeometry.angle(center, mLastPoint));
                mListener.onRotationAndScale(scale, rotation, center);
            }
        } else if (mDownInside) {
            // Only a drag that began inside the box moves it; one that began outside with no
            // handle sends nothing.
            mListener.onTranslate(mLastPoint, point, new PointF(point.x - mDownPoint.x, point.y - mDownPoint.y));
        }
    }

    private void pinch(MotionEvent event) {
        // A null change sends nothing for this event.
        float[] change = mPinch.next(event);
        if (change != null) {
            PointF center = BoxGeometry.center(mBoxInfo.getCornerPointList());
            // A pinch is uniform, so the same factor goes to both axes; the rotation is used only
            // if onScale declines.
            if (!mListener.onScale(change[0], change[0], center)) {
                mListener.onRotationAndScale(change[0], change[1], center);
            }
        }
    }

    private static float[] unit(PointF from, PointF to) {
        // The length is floored at 1e-3 so two coincident corners do not divide by zero. The
        // near-zero axis then makes drag's 1 px guard skip the step.
        float length = (float) Math.max(1e-3, Math.hypot(to.x - from.x, to.y - from.y));
        return new float[]{(to.x - from.x) / length, (to.y - from.y) / length};
    }

    private static float dot(PointF point, PointF origin, float[] axis) {
        // Signed length of the point's offset from origin along a unit axis.
        return (point.x - origin.x) * axis[0] + (point.y - origin.y) * axis[1];
    }
}
