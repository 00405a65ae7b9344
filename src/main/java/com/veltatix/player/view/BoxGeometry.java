/*
 * Static helpers turn a list of corners into an Android Path, a hit test and a centre point. They
 * also build the four corners of a scaled, turned and offset rect, and read the span and angle of
 * the first two pointers of a MotionEvent. Pinch keeps the last span and angle between calls, so
 * each move yields a scale ratio and a wrapped turn. start seeds that state; without it mSpan
 * stays 0 and the first next returns null.
 */
package com.veltatix.player.view;

import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Geometry the overlay views share: the outline and centre of a box given by its corners, whether
 * a point is inside it, and the span and angle of two fingers.
 */
public final class BoxGeometry {
    private BoxGeometry() {
    }

    /** True when (x, y) is inside the polygon of the points (three at least). */
    public static boolean inside(List<PointF> points, float x, float y) {
        if (points == null || points.size() < 3) {
            return false;
        }
        boolean inside = false;
        // j trails i, so each pass tests one edge, starting with the closing edge from the last
        // point to the first.
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            PointF a = points.get(i);
            PointF b = points.get(j);
            // Counts how many edges the horizontal ray to the right of the point crosses, and an
            // odd count means inside; the first test ensures a.y differs from b.y before the
            // division. For the square (0,0),(10,0),(10,10),(0,10) and the point (5,5), only the
            // edge at x=10 lies right of 5, so there is one toggle and the point is inside.
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    public static PointF center(List<PointF> points) {
        PointF center = new PointF();
        for (PointF point : points) {
            // Adding each coordinate already divided by the count gives the mean; an empty list
            // gives (0,0), and a null list throws.
            center.offset(point.x / points.size(), point.y / points.size());
        }
        return center;
    }

    /** The closed outline through the points; empty for none. */
    public static Path path(List<PointF> points) {
        Path path = new Path();
        if (points != null && !points.isEmpty()) {
            path.moveTo(points.get(0).x, points.get(0).y);
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
            path.close();
        }
        return path;
    }

    /**
     * The corners of a rect of the size, scaled and turned (degrees, counter-clockwise) about its
     * centre and moved by (transX, transY): top left, top right, bottom right, bottom left, y up.
     */
    public static List<PointF> transformedRect(float width, float height, float transX, float transY, float scaleX,
                                               float scaleY, float rotation) {
        double radians = Math.toRadians(rotation);
        // Corners are centred on the origin with y up, so the top corners have +height/2.
        float[][] corners = {{-width / 2, height / 2}, {width / 2, height / 2}, {width / 2, -height / 2}, {-width / 2, -height / 2}};
        List<PointF> points = new ArrayList<>();
        for (float[] corner : corners) {
            float x = corner[0] * scaleX;
            float y = corner[1] * scaleY;
            // Counter-clockwise rotation then translation: at 90 degrees with no scale or offset,
            // (w/2, h/2) becomes (-h/2, w/2).
            points.add(new PointF((float) (x * Math.cos(radians) - y * Math.sin(radians)) + transX,
                    (float) (x * Math.sin(radians) + y * Math.cos(radians)) + transY));
        }
        return points;
    }

    /** The distance between the first two fingers. */
    public static float span(MotionEvent event) {
        // Needs at least two pointers down.
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    /** The angle of the line from the first finger to the second, in degrees, clockwise on screen. */
    public static float angle(MotionEvent event) {
        // Screen y grows downward, so a positive atan2 angle is a clockwise turn.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /** The angle of the line from a to b, in degrees, clockwise on screen. */
    public static float angle(PointF a, PointF b) {
        return (float) Math.toDegrees(Math.atan2(b.y - a.y, b.x - a.x));
    }

    /** Two fingers' scaling and turning from one move to the next. */
    public static final class Pinch {
        private float mSpan;
        private float mAngle;

        public void start(MotionEvent event) {
            mSpan = span(event);
            mAngle = angle(event);
        }

        /** The scale and the turn (degrees, clockwise on screen) since the last move; null from fingers too close. */
        public float[] next(MotionEvent event) {
            float span = span(event);
            float angle = angle(event);
            // A span under 1 pixel gives no ratio. The state is still updated, so the next move
            // measures from here. For example, span 100 to 120 gives 1.2, and angle 170 to -170
            // gives a raw -340 that wraps to 20.
            float[] change = mSpan >= 1 ? new float[]{span / mSpan, wrap(angle - mAngle)} : null;
            mSpan = span;
            mAngle = angle;
            return change;
        }
    }

    /** An angle turned into -180 to 180 degrees. */
    public static float wrap(float degrees) {
        float wrapped = degrees % 360;
        // Java's % keeps the sign, so 350 gives 350 and then -10, and -190 gives 170.
        return wrapped > 180 ? wrapped - 360 : wrapped < -180 ? wrapped + 360 : wrapped;
    }
}
