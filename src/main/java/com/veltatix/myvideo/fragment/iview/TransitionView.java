/*
 * Empty view contract that reuses AssetsView unchanged, under a transition-specific type.
 */
package com.veltatix.myvideo.fragment.iview;

import com.veltatix.business.assets.iview.AssetsView;

public interface TransitionView extends AssetsView {
}
