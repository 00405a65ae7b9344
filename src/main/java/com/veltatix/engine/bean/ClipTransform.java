/*
 * Keeps the drawing transform of one item and changes it in place. scale and rotate change the
 * item's scale or angle and, given an anchor, also move its centre about that anchor; translate
 * moves the centre only. The fields are package-visible, so the caption style reads and sets them
 * directly.
 */
package com.veltatix.engine.bean;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * Where a caption or sticker is drawn: its scale, its rotation in degrees and the translation of
 * its centre from the centre of the picture. Scaling and rotating about an anchor move the
 * centre as well, as the anchor stays where it is.
 */
public class ClipTransform implements Serializable {
    /**
     * Scale starts at 1 and rotation and translation at 0, so a new transform draws the item
     * unscaled, unturned and centred.
     */
    float scaleX = 1;
    float scaleY = 1;
    float rotation;
    float translationX;
    float translationY;

    /** The centre, about which the item scales by default. */
    PointF center() {
        return new PointF(translationX, translationY);
    }

    void scale(float factor, PointF anchor) {
        scaleX *= factor;
        scaleY *= factor;
        if (anchor != null) {
            // The centre's distance from the anchor grows by the factor: centre (10, 0), anchor
            // (0, 0) and factor 2 give centre (20, 0) and scale 2; a null anchor keeps the centre
            // where it is.
            translationX = anchor.x + (translationX - anchor.x) * factor;
            translationY = anchor.y + (translationY - anchor.y) * factor;
        }
    }

    void rotate(float degrees, PointF anchor) {
        rotation += degrees;
        if (anchor != null) {
            double radians = Math.toRadians(degrees);
            float dx = translationX - anchor.x;
            float dy = translationY - anchor.y;
            // The offset from the anchor is turned by the standard 2-D rotation: centre (10, 0)
            // turned 90 degrees about (0, 0) comes to about (0, 10).
            translationX = anchor.x + (float) (dx * Math.cos(radians) - dy * Math.sin(radians));
            translationY = anchor.y + (float) (dx * Math.sin(radians) + dy * Math.cos(radians));
        }
    }

    void translate(PointF offset) {
        // offset must not be null; its x and y add straight onto the translation.
        translationX += offset.x;
        translationY += offset.y;
    }
}
