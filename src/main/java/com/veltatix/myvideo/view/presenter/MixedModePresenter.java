/*
 * Loads the modes from MenuDataManager. Each click or user bar move is applied at once to the clip
 * at the timeline position, and the timeline is re-seeked after every change.
 */
package com.veltatix.myvideo.view.presenter;

import android.content.Context;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.bean.EditMixedModeInfo;
import com.veltatix.myvideo.manager.MenuDataManager;
import com.veltatix.myvideo.view.MYMixedModeMenuView;

/**
 * The mixed-mode menu: the mode picked and the opacity on the bar (0 to 100) go to the clip it edits
 * (see getEditVideoClip).
 */
public class MixedModePresenter extends BaseConfirmPresenter<MYMixedModeMenuView> {

    @Override
    public void getData(Context context) {
        getView().updateView(MenuDataManager.getMixedModeMenuData(context));
    }

    @Override
    public void onItemClicked(IBaseInfo info, boolean isSelected) {
        MeicamVideoClip clip = getEditVideoClip();
        // Items that are not EditMixedModeInfo carry no mode and are ignored.
        if (clip != null && info instanceof EditMixedModeInfo) {
            EditorEngine.getInstance().setBlendingMode(clip, ((EditMixedModeInfo) info).getMixedMode());
            EditorEngine.getInstance().seekTimeline();
        }
    }

    @Override
    public void onProgressChanged(float value, String text, boolean fromUser) {
        MeicamVideoClip clip = getEditVideoClip();
        if (clip != null && fromUser) {
            // The bar's 0 to 100 maps to opacity 0 to 1, so 75 becomes 0.75. Moves made by code
            // are ignored.
            EditorEngine.getInstance().changeOpacity(clip, value / 100f);
            EditorEngine.getInstance().seekTimeline();
        }
    }
}
