/*
 * Describes mask geometry as a list of RegionInfo entries, each carrying a type, a point list, an
 * ellipse and a transform anchor; the type decides whether the points or the ellipse is the shape.
 * Key frames store whole instances as Object parameters, and MeicamFxParam reads such a value back
 * as this class.
 */
package com.veltatix.engine.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The region of a mask: a list of regions, each a polygon (its points) or an ellipse, with the
 * transform it is drawn with.
 */
public class MeicamMaskRegionInfo implements Serializable {
    /**
     * Empty by default and returned live, so regions are added through the getter.
     */
    private List<RegionInfo> localRegionInfoArray = new ArrayList<>();

    public List<RegionInfo> getLocalRegionInfoArray() {
        return localRegionInfoArray;
    }

    public static class RegionInfo implements Serializable {
        /** A region of this type is the ellipse; any other is the polygon of its points. */
        public static final int TYPE_ELLIPSE2D = 2;

        private final int type;
        /**
         * Every region keeps both shapes; its type decides which one counts, so the other may
         * still hold defaults.
         */
        private List<MeicamPosition2D> points = new ArrayList<>();
        private Ellipse2D ellipse2D = new Ellipse2D();
        /**
         * Final: callers change the anchor through getTransform2D and getAnchor rather than
         * replacing it.
         */
        private final Transform2D transform2D = new Transform2D();

        public RegionInfo(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public List<MeicamPosition2D> getPoints() {
            return points;
        }

        public void setPoints(List<MeicamPosition2D> points) {
            this.points = points;
        }

        public Ellipse2D getEllipse2D() {
            return ellipse2D;
        }

        public void setEllipse2D(Ellipse2D ellipse2D) {
            this.ellipse2D = ellipse2D;
        }

        public Transform2D getTransform2D() {
            return transform2D;
        }
    }

    /** An ellipse by its centre and its semi-axes a (along x) and b (along y). */
    public static class Ellipse2D implements Serializable {
        /**
         * Final and starting at (0, 0); it is moved through getCenter.
         */
        private final MeicamPosition2D center = new MeicamPosition2D(0, 0);
        /**
         * a and b start at 0, so the ellipse has no size until they are set.
         */
        private float a;
        private float b;

        public MeicamPosition2D getCenter() {
            return center;
        }

        public float getA() {
            return a;
        }

        public void setA(float a) {
            this.a = a;
        }

        public float getB() {
            return b;
        }

        public void setB(float b) {
            this.b = b;
        }
    }

    /** The transform of a region: the anchor it is scaled and rotated about. */
    public static class Transform2D implements Serializable {
        private final MeicamPosition2D anchor = new MeicamPosition2D(0, 0);

        public MeicamPosition2D getAnchor() {
            return anchor;
        }
    }
}
