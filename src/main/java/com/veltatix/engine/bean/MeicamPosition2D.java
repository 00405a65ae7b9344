/*
 * Holds two public, mutable float coordinates. Being Serializable, it can be written out together
 * with whatever holds it.
 */
package com.veltatix.engine.bean;

import java.io.Serializable;

/**
 * A 2D position (an effect parameter, a mask point or centre).
 */
public class MeicamPosition2D implements Serializable {
    public float x;
    public float y;

    public MeicamPosition2D(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
