/*
 * Empty view contract that reuses AssetsView unchanged, under a caption-specific type.
 */
package com.veltatix.myvideo.fragment.iview;

import com.veltatix.business.assets.iview.AssetsView;

public interface CompoundCaptionView extends AssetsView {
}
