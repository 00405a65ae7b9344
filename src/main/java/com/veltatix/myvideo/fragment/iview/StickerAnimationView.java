/*
 * Empty view contract that adds no methods to IBaseView and serves only as a distinct view type.
 */
package com.veltatix.myvideo.fragment.iview;

import com.veltatix.base.model.IBaseView;

public interface StickerAnimationView extends IBaseView {
}
