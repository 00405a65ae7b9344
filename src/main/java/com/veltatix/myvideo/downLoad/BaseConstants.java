/*
 * Holds, in a fixed order, the image resource ids used for prop icons; callers pick entries by
 * index.
 */
package com.veltatix.myvideo.downLoad;

import com.veltatix.myvideo.R;

public class BaseConstants {
    public static final int[] PROP_IMAGES;
    static {
        PROP_IMAGES = new int[]{
                R.mipmap.prop_2d,
                R.mipmap.prop_3d,
                R.mipmap.prop_forword,
                R.mipmap.prop_back,
                R.mipmap.prop_eye,
                R.mipmap.prop_mouth,
                R.mipmap.prop_head,
                R.mipmap.prop_hand
        };
    }
}
