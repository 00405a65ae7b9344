/*
 * Holds one x/y pair of floats; callers read and write the public fields directly.
 */
package com.veltatix.base.bean;

import java.io.Serializable;

/**
 * A point with float coordinates; serializable, as the undo/redo commands that keep it are.
 */
public class FloatPoint implements Serializable {
    public float x;
    public float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
