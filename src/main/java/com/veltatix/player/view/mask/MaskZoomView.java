/*
 * Edits a video clip's mask region by touch and draws it over the clip's picture. loadMaskModel
 * must run first: it places the clip's turned corners in this view, builds the map between region
 * units and view pixels, and gives the clip a fresh region when asked or when it has none. Drawing
 * and touch both return early until a clip, its corners and a region exist. Each drag or pinch
 * builds a whole new region from the old one in change, stores it through VideoClipCommand and
 * notifies the listener, so the clip's region is replaced each time rather than edited in place.
 */
package com.veltatix.player.view.mask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.engine.bean.MeicamMaskRegionInfo;
import com.veltatix.engine.bean.MeicamPosition2D;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.Transform;
import com.veltatix.engine.command.VideoClipCommand;
import com.veltatix.player.view.BoxGeometry;

import java.util.ArrayList;
import java.util.List;

/**
 * The mask of a video clip drawn over its picture, moved by one finger and scaled and turned by
 * two. The mask's region (the clip's maskModel.regionInfo) is in the clip's picture, x and y from
 * -1 to 1, y up; a new one is made by the mask type: 1 a line (the picture below it shows), 2 a
 * mirror (a band), 3 a circle, any other a rectangle. Each change of the region goes into the clip
 * (VideoClipCommand.updateMaskModel) and is told to the listener, which puts it into the effect.
 */
public class MaskZoomView extends View {
    /**
     * A line's or band's outer edges sit this far out, past the picture's -1 to 1 span, so
     * unturned only its edges across the middle show.
     */
    private static final float FAR = 3;

    private final Paint mClipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MaskOperateListener mListener;
    private MeicamVideoClip mClip;
    /** From the region's coordinates to this view's. */
    private final Matrix mRegionToView = new Matrix();
    /**
     * The inverse of mRegionToView; it turns finger moves in pixels into region units.
     */
    private final Matrix mViewToRegion = new Matrix();
    /**
     * The clip's corners in this view's pixels, which loadMaskModel reads as 0 top left, 1 top
     * right and 3 bottom left; null until a clip has been placed.
     */
    private List<PointF> mClipCorners;
    /**
     * Where the last one-finger move ended, so each move applies only the step since then.
     */
    private PointF mLastPoint;
    /**
     * Set by a second finger and cleared only by the next first finger down, so the finger left
     * after a pinch does not drag the mask.
     */
    private boolean mPinching;
    private final BoxGeometry.Pinch mPinch = new BoxGeometry.Pinch();

    public MaskZoomView(Context context) {
        this(context, null);
    }

    public MaskZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mClipPaint.setStyle(Paint.Style.STROKE);
        mClipPaint.setStrokeWidth(density);
        mClipPaint.setColor(Color.argb(0x99, 0xFF, 0xFF, 0xFF));
        mClipPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        mMaskPaint.setStyle(Paint.Style.STROKE);
        mMaskPaint.setStrokeWidth(2 * density);
        mMaskPaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
    }

    public interface MaskOperateListener {
        /** The clip's mask region changed. */
        void onOperate(MeicamVideoClip clip);

        /**
         * Sent on every first finger down, before any change made by that gesture.
         */
        void onOperateStart(MeicamVideoClip clip);

        /**
         * Sent when the last finger lifts or the gesture is cancelled.
         */
        void onOperateEnd();
    }

    public void setMaskOperateListener(MaskOperateListener listener) {
        mListener = listener;
    }

    /**
     * Shows the clip's mask over where the clip shows in the live window (its picture fitted
     * inside the timeline's, then moved, scaled and turned by its transform). With loadNew the mask
     * gets a new region of its type.
     */
    public void loadMaskModel(MeicamVideoClip clip, NvsLiveWindowExt liveWindow, NvsVideoResolution resolution,
                              Transform transform, boolean loadNew) {
        mClip = clip;
        if (clip == null || liveWindow == null || resolution == null) {
            invalidate();
            return;
        }
        // Uses the clip's own size when known and the timeline's otherwise, which makes fit 1 for
        // a clip without a size.
        float width = clip.getOriginalWidth() > 0 ? clip.getOriginalWidth() : resolution.imageWidth;
        float height = clip.getOriginalHeight() > 0 ? clip.getOriginalHeight() : resolution.imageHeight;
        // Example: a 1080×1920 clip on a 1920×1080 timeline gets fit min(1.78, 0.5625) = 0.5625, a
        // 607.5×1080 picture.
        float fit = Math.min(resolution.imageWidth / width, resolution.imageHeight / height);
        Transform place = transform == null ? new Transform() : transform;
        List<PointF> corners = BoxGeometry.transformedRect(width * fit, height * fit, place.transformX, place.transformY,
                place.scaleX, place.scaleY, place.rotation);
        mClipCorners = new ArrayList<>();
        for (PointF corner : corners) {
            // mapCanonicalToView gives points inside the live window; adding the window's left and
            // top offsets them by its position in its parent.
            PointF inWindow = liveWindow.mapCanonicalToView(corner);
            mClipCorners.add(new PointF(inWindow.x + liveWindow.getLeft(), inWindow.y + liveWindow.getTop()));
        }
        // (x, y) of the region goes to centre + x * half the top side + y * half the left side (up).
        PointF center = BoxGeometry.center(mClipCorners);
        PointF topLeft = mClipCorners.get(0);
        PointF topRight = mClipCorners.get(1);
        PointF bottomLeft = mClipCorners.get(3);
        // Example: an unturned picture with top left (100, 50), top right (300, 50) and bottom
        // left (100, 450) maps region (1, 1) to (200, 250) + (100, 0) + (0, -200) = (300, 50), its
        // top right.
        mRegionToView.setValues(new float[]{(topRight.x - topLeft.x) / 2, (topLeft.x - bottomLeft.x) / 2, center.x,
                (topRight.y - topLeft.y) / 2, (topLeft.y - bottomLeft.y) / 2, center.y, 0, 0, 1});
        mRegionToView.invert(mViewToRegion);
        if (loadNew || clip.maskModel.regionInfo == null) {
            // The aspect passed is the picture's width over its height, so a new circle's radii
            // can allow for its shape.
            VideoClipCommand.updateMaskModel(clip, "region", newRegion(clip.maskModel.maskType, width / height));
            if (mListener != null) {
                mListener.onOperate(clip);
            }
        }
        invalidate();
    }

    private static MeicamMaskRegionInfo newRegion(int maskType, float aspect) {
        MeicamMaskRegionInfo info = new MeicamMaskRegionInfo();
        MeicamMaskRegionInfo.RegionInfo region;
        if (maskType == 3) {
            region = new MeicamMaskRegionInfo.RegionInfo(MeicamMaskRegionInfo.RegionInfo.TYPE_ELLIPSE2D);
            // Region x and y both span the whole picture, so on 1920×1080 the radius a = 0.5 /
            // 1.78 ≈ 0.28 and b = 0.5 both come to 270 px, a true circle half the height across.
            region.getEllipse2D().setA(0.5f / Math.max(1, aspect));
            region.getEllipse2D().setB(0.5f * Math.min(1, aspect));
        } else {
            region = new MeicamMaskRegionInfo.RegionInfo(0);
            // A rectangle spans ±0.5 both ways, the middle half of the picture; a mirror is a band
            // from 0.25 to -0.25; a line runs from 0 down to -FAR.
            float top = maskType == 1 ? 0 : maskType == 2 ? 0.25f : 0.5f;
            float side = maskType == 1 || maskType == 2 ? FAR : 0.5f;
            float bottom = maskType == 1 ? -FAR : -top;
            List<MeicamPosition2D> points = new ArrayList<>();
            points.add(new MeicamPosition2D(-side, top));
            points.add(new MeicamPosition2D(side, top));
            points.add(new MeicamPosition2D(side, bottom));
            points.add(new MeicamPosition2D(-side, bottom));
            region.setPoints(points);
        }
        info.getLocalRegionInfoArray().add(region);
        return info;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to draw until loadMaskModel has given a clip with corners and the clip
        // has a region.
        if (mClip == null || mClipCorners == null || mClip.maskModel.regionInfo == null) {
            return;
        }
        Path clipOutline = BoxGeometry.path(mClipCorners);
        canvas.drawPath(clipOutline, mClipPaint);
        canvas.save();
        // Clipping to the clip's outline keeps the far-reaching line and mirror shapes over the
        // picture only.
        canvas.clipPath(clipOutline);
        for (MeicamMaskRegionInfo.RegionInfo region : mClip.maskModel.regionInfo.getLocalRegionInfoArray()) {
            Path path = new Path();
            if (region.getType() == MeicamMaskRegionInfo.RegionInfo.TYPE_ELLIPSE2D) {
                MeicamMaskRegionInfo.Ellipse2D ellipse = region.getEllipse2D();
                MeicamPosition2D center = ellipse.getCenter();
                // The oval is built in region units and mapped with the rest, so a turned clip
                // turns it too, while its axes stay along the region's x and y.
                path.addOval(new RectF(center.x - ellipse.getA(), center.y - ellipse.getB(), center.x + ellipse.getA(),
                        center.y + ellipse.getB()), Path.Direction.CW);
            } else {
                List<PointF> points = new ArrayList<>();
                for (MeicamPosition2D point : region.getPoints()) {
                    points.add(new PointF(point.x, point.y));
                }
                path = BoxGeometry.path(points);
            }
            path.transform(mRegionToView);
            canvas.drawPath(path, mMaskPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before a region exists leaves the gesture to the views below.
        if (mClip == null || mClip.maskModel.regionInfo == null || mClipCorners == null) {
            return false;
        }
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastPoint = point;
                mPinching = false;
                if (mListener != null) {
                    mListener.onOperateStart(mClip);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mPinching = true;
                mPinch.start(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A pinch step scales and turns in place and a null step changes nothing; with one
                // finger left over from a pinch, nothing moves.
                float[] pinch = mPinching && event.getPointerCount() >= 2 ? mPinch.next(event) : null;
                if (pinch != null) {
                    change(0, 0, pinch[0], pinch[1]);
                } else if (!mPinching) {
                    float[] from = {mLastPoint.x, mLastPoint.y};
                    float[] to = {point.x, point.y};
                    // Both ends are mapped into region units, so the mask follows the finger on
                    // screen whatever the clip's size or turn.
                    mViewToRegion.mapPoints(from);
                    mViewToRegion.mapPoints(to);
                    // Scale 1 and rotation 0 leave the shape as it is, so only the move applies.
                    change(to[0] - from[0], to[1] - from[1], 1, 0);
                    mLastPoint = point;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onOperateEnd();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A new region, moved by (dx, dy), scaled about its centre and turned (degrees, clockwise on
     * screen) there; an ellipse does not turn.
     */
    private void change(float dx, float dy, float scale, float rotation) {
        MeicamMaskRegionInfo changed = new MeicamMaskRegionInfo();
        for (MeicamMaskRegionInfo.RegionInfo region : mClip.maskModel.regionInfo.getLocalRegionInfoArray()) {
            MeicamMaskRegionInfo.RegionInfo copy = new MeicamMaskRegionInfo.RegionInfo(region.getType());
            // Every copy gets both the ellipse and the point list, moved and scaled; onDraw uses
            // whichever one the region's type picks.
            MeicamPosition2D center = region.getEllipse2D().getCenter();
            copy.getEllipse2D().getCenter().x = center.x + dx;
            copy.getEllipse2D().getCenter().y = center.y + dy;
            copy.getEllipse2D().setA(region.getEllipse2D().getA() * scale);
            copy.getEllipse2D().setB(region.getEllipse2D().getB() * scale);
            List<PointF> points = new ArrayList<>();
            for (MeicamPosition2D point : region.getPoints()) {
                points.add(new PointF(point.x, point.y));
            }
            List<MeicamPosition2D> moved = new ArrayList<>();
            if (!points.isEmpty()) {
                // Scaled and turned in view pixels, so that the shape holds on a clip that is not square.
                PointF middle = BoxGeometry.center(points);
                // The matrix maps region to view, scales and turns about the shape's centre in
                // pixels, then maps back to region units; the move (dx, dy) is added afterwards
                // because it is already in region units.
                Matrix matrix = new Matrix(mRegionToView);
                matrix.postScale(scale, scale, viewOf(middle).x, viewOf(middle).y);
                matrix.postRotate(rotation, viewOf(middle).x, viewOf(middle).y);
                matrix.postConcat(mViewToRegion);
                for (PointF point : points) {
                    float[] xy = {point.x, point.y};
                    matrix.mapPoints(xy);
                    moved.add(new MeicamPosition2D(xy[0] + dx, xy[1] + dy));
                }
            }
            copy.setPoints(moved);
            changed.getLocalRegionInfoArray().add(copy);
        }
        VideoClipCommand.updateMaskModel(mClip, "region", changed);
        if (mListener != null) {
            mListener.onOperate(mClip);
        }
        invalidate();
    }

    /**
     * Maps one region point to view pixels, which needs mRegionToView to have been set by
     * loadMaskModel.
     */
    private PointF viewOf(PointF regionPoint) {
        float[] xy = {regionPoint.x, regionPoint.y};
        mRegionToView.mapPoints(xy);
        return new PointF(xy[0], xy[1]);
    }
}
