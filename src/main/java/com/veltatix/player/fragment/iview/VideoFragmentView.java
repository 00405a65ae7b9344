package com.veltatix.player.fragment.iview;

import com.veltatix.base.model.IBaseView;
import com.veltatix.player.view.bean.OperationBoxInfo;
import com.veltatix.player.view.bean.PipTransformInfo;

/**
 * What VideoPresenter tells the preview (VideoFragment) after an edit or a seek.
 */
public interface VideoFragmentView extends IBaseView {
    /** The box of the item being edited moved or changed. */
    void onOperationBoxUpdate(OperationBoxInfo info);

    /** True: there is no box to show (no item, or it is gone); false: draw the box again. */
    void onOperationBoxUpdate(boolean isInvalid);

    /** The box of the video clip shown over the picture moved or changed. */
    void onPipOperationBoxUpdate(PipTransformInfo info);
}
