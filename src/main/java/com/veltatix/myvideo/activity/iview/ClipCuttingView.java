/*
 * View contract letting a presenter call exit and reach the cut-region UI.
 */
package com.veltatix.myvideo.activity.iview;

import com.veltatix.base.model.IBaseView;
import com.veltatix.player.view.cutregion.ICutRegionFragment;

public interface ClipCuttingView extends IBaseView  {
    void exit();

    ICutRegionFragment getCutUiView();
}
