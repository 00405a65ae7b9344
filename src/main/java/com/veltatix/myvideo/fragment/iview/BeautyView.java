/*
 * Empty view contract that BeautyPresenter is typed on; it adds nothing to IBaseView.
 */
package com.veltatix.myvideo.fragment.iview;

import com.veltatix.base.model.IBaseView;

public interface BeautyView extends IBaseView {
}
