package com.veltatix.myvideo.bean;

import com.veltatix.engine.bean.BaseInfo;

/**
 * An item of the canvas style menu: a background picture (its asset path under background/image).
 */
public class CanvasStyleInfo extends BaseInfo {
}
