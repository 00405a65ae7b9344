/*
 * Plain value holder for a clip's placement. Both scales start at 1, and translation and rotation
 * start at 0, so a new instance leaves the picture unchanged.
 */
package com.veltatix.engine.bean;

/**
 * Where a clip's picture is placed in the timeline's picture, as its property effect holds it:
 * the translation of its centre, its scale and its rotation in degrees.
 */
public class Transform {
    public float transformX;
    public float transformY;
    public float scaleX = 1;
    public float scaleY = 1;
    public float rotation;
}
