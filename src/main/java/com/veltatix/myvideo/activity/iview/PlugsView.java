/*
 * Marker view type that declares nothing beyond IBaseView.
 */
package com.veltatix.myvideo.activity.iview;

import com.veltatix.base.model.IBaseView;

public interface PlugsView  extends IBaseView {
}
