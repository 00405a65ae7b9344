package com.veltatix.myvideo.bean;

import com.veltatix.engine.bean.BaseInfo;

/**
 * An item of the canvas blur menu: its strength is the blur radius (none when it has no name).
 */
public class CanvasBlurInfo extends BaseInfo {
}
