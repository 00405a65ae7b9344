/*
 * Adds three float channels to BaseInfo; nothing here checks their range or ties them to the
 * common info.
 */
package com.veltatix.myvideo.bean;

import com.veltatix.engine.bean.BaseInfo;

/**
 * A colour of the colour axis (background/color/colorAxis.json): r, g, b from 0 to 1; its common
 * info is the colour as "#AARRGGBB".
 */
public class ColorInfo extends BaseInfo {
    public float r;
    public float g;
    public float b;
}
