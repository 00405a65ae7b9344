/*
 * Overlay view that outlines caption boxes, each given as a four-point quadrilateral, and turns a
 * single-finger tap into a caption index. The setters store a main box and optional child boxes,
 * then invalidate so that onDraw strokes the main box solid and each child dashed. On ACTION_DOWN
 * the touch point is hit-tested and the result is kept in mIsInsideBox and mClickedCaptionIndex.
 * ACTION_UP reads that state and reports the index to the listener, so both events of a tap must
 * reach this view.
 */
package com.dranetro.cutsame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dranetro.cutsame.R;
import com.dranetro.cutsame.fragment.interf.CaptionOperationListener;
import com.veltatix.base.utils.CommonUtils;

import java.util.List;

/**
 * DES：绘制字幕操作框
 */
public class CaptionBox extends View {
    /**
     * Receives tap results; while it is null, onTouchEvent consumes nothing.
     */
    private CaptionOperationListener mOperationListener;
    /**
     * Solid 3-pixel outline used for the main box.
     */
    private Paint mRectPaint = new Paint();
    /**
     * Dashed 2-pixel outline used for child boxes.
     */
    private Paint mInsideRectPaint = new Paint();
    private float targetX;
    private float targetY;
    private boolean mIsInsideBox;
    private static final int ONE_FINGER = 1;
    /**
     * Set on ACTION_DOWN and read on ACTION_UP; it only matters while mIsInsideBox is true.
     */
    private int mClickedCaptionIndex;
    /**
     * Corners of the main box, in view coordinates.
     */
    private List<PointF> mListPointF;
    /**
     * One corner list per child box; a child's position in this list is the index reported on a
     * tap.
     */
    private List<List<PointF>> mChildPointF;

    public CaptionBox(Context context) {
        this(context, null);
    }

    public CaptionBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initRectPaint();
        initInsideRectPaint();
    }

    /**
     * 设置操作监听
     */
    public void setOperationListener(CaptionOperationListener listener) {
        this.mOperationListener = listener;
    }

    private void initRectPaint() {
        mRectPaint.setColor(getResources().getColor(R.color.color_ffff365e));// 设置颜色
        mRectPaint.setAntiAlias(true);// 抗锯齿
        mRectPaint.setStrokeWidth(3);
        mRectPaint.setStyle(Paint.Style.STROKE);
    }

    private void initInsideRectPaint() {
        mInsideRectPaint.setColor(getResources().getColor(R.color.color_ffff365e));// 设置颜色
        mInsideRectPaint.setAntiAlias(true);                                        // 抗锯齿
        mInsideRectPaint.setStrokeWidth(2);                                         // 线条宽度
        mInsideRectPaint.setStyle(Paint.Style.STROKE);

        // Dash pattern of 2 pixels drawn, then 2 skipped, starting at phase 0.
        float intervals[] = {2, 2};
        mInsideRectPaint.setPathEffect(new DashPathEffect(intervals, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path mainPath = getRectPath(mListPointF);
        canvas.drawPath(mainPath, mRectPaint);

        drawInsidePath(canvas, mChildPointF);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOperationListener == null) {
            // Returning false leaves the touch to the views below. When that happens on
            // ACTION_DOWN, Android sends no further events of that gesture to this view.
            return false;
        }

        if (event.getPointerCount() > 1) {
            // Events from gestures with two or more fingers are not consumed, so they never report
            // a tap.
            return false;
        }

        targetX = event.getX();
        targetY = event.getY();

        oneFingerTouch(event);


        // Consuming every single-finger event keeps ACTION_UP coming to this view after its
        // ACTION_DOWN.
        return true;
    }


    private void oneFingerTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Child boxes take priority, and the first child containing the point wins. The
                // main box is tested only when there are no children, and it always reports index
                // 0. With neither list the touch is outside any box.
                mIsInsideBox = false;
                if (!CommonUtils.isEmpty(mChildPointF)) {
                    for (int i = 0; i < mChildPointF.size(); i++) {
                        List<PointF> list = mChildPointF.get(i);
                        if (insideOperationBox(list, (int) targetX, (int) targetY)) {
                            mIsInsideBox = true;
                            mClickedCaptionIndex = i;
                            break;
                        }
                    }
                } else if (!CommonUtils.isEmpty(mListPointF)) {
                    mIsInsideBox =  insideOperationBox(mListPointF, (int) targetX, (int) targetY);
                    mClickedCaptionIndex = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Reports only when the preceding ACTION_DOWN landed inside a box; the UP position
                // itself is not tested.
                if (mOperationListener != null && mIsInsideBox) {
                    mOperationListener.onCaptionClicked(mClickedCaptionIndex);
                }
                break;
        }
    }

    private void drawInsidePath(Canvas canvas, List<List<PointF>> childPointF) {
        if (childPointF != null) {
            for (List<PointF> pointF : childPointF) {
                // Child lists with anything other than four points are not drawn.
                if (pointF != null && pointF.size() == 4) {
                    Path insidePath = getRectPath(pointF);
                    canvas.drawPath(insidePath, mInsideRectPaint);

                }
            }
        }
    }

    public void setPointFList(List<PointF> pointFList) {
        this.mListPointF = pointFList;
        // Clearing the children makes the next hit test fall back to the main box.
        this.mChildPointF = null;
        invalidate();
    }

    /**
     * 设置主操作框和子操作框
     */
    public void setPointFList(List<PointF> pointFList, List<List<PointF>> childPointF) {
        this.mListPointF = pointFList;
        this.mChildPointF = childPointF;
        invalidate();
    }

    private Path getRectPath(List<PointF> list) {
        Path path = new Path();
        // Fewer than four points gives an empty path, so nothing is stroked. Points after the
        // fourth are ignored.
        if (list != null && list.size() >= 4) {
            path.moveTo(list.get(0).x, list.get(0).y);
            path.lineTo(list.get(1).x, list.get(1).y);
            path.lineTo(list.get(2).x, list.get(2).y);
            path.lineTo(list.get(3).x, list.get(3).y);
            path.close();
        }
        return path;
    }

    /**
     * Turns the quadrilateral into a Region clipped to its bounds and tests pixel containment, so
     * a rotated box is tested by its real shape. Example: corners (10,10), (110,10), (110,60) and
     * (10,60) contain (50,30) but not (5,30).
     */
    public boolean insideOperationBox(List<PointF> pointFList, int x, int y) {
        if (pointFList == null || pointFList.size() != 4) {
            return false;
        }
        RectF rect = new RectF();
        Path path = new Path();
        path.moveTo(pointFList.get(0).x, pointFList.get(0).y);
        path.lineTo(pointFList.get(1).x, pointFList.get(1).y);
        path.lineTo(pointFList.get(2).x, pointFList.get(2).y);
        path.lineTo(pointFList.get(3).x, pointFList.get(3).y);
        path.close();
        path.computeBounds(rect, true);

        Region region = new Region();
        // The int casts truncate the float bounds; for example, a right edge of 110.7 becomes 110.
        region.setPath(path, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
        return region.contains(x, y);
    }
}
