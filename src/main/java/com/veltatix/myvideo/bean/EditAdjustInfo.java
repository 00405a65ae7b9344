package com.veltatix.myvideo.bean;

import com.veltatix.engine.bean.BaseInfo;

/**
 * An item of the adjust menu: its effect id is the adjustment parameter (Brightness, Contrast, ...)
 * and its strength the slider value (0 to 100).
 */
public class EditAdjustInfo extends BaseInfo {
}
