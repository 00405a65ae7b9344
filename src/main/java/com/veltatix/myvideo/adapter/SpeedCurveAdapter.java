package com.veltatix.myvideo.adapter;

/**
 * The speed-curve menu's curves.
 */
public class SpeedCurveAdapter extends MenuItemAdapter {
}
