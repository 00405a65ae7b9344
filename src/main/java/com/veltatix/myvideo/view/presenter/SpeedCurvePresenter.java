/*
 * Loads the curves from MenuDataManager. On a click, it sets the chosen curve on the clip at the
 * timeline position and then re-seeks the timeline.
 */
package com.veltatix.myvideo.view.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.command.VideoClipCommand;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.manager.MenuDataManager;
import com.veltatix.myvideo.view.MYSpeedCurveMenu;

/**
 * The speed-curve menu: the curve picked (none takes the clip's curve off) goes to the clip it
 * edits (see getEditVideoClip).
 */
public class SpeedCurvePresenter extends BaseConfirmPresenter<MYSpeedCurveMenu> {

    @Override
    public void getData(Context context) {
        getView().updateView(MenuDataManager.getChangeSpeedCurve(context));
    }

    @Override
    public void onItemClicked(IBaseInfo info, boolean isSelected) {
        MeicamVideoClip clip = getEditVideoClip();
        if (clip != null && info != null) {
            String curve = info.getEffectId();
            // The item's name goes along only with a curve. An item with an empty effect id passes
            // an empty name as well.
            VideoClipCommand.setCurveSpeed(clip, curve, TextUtils.isEmpty(curve) ? "" : info.getName());
            EditorEngine.getInstance().seekTimeline();
        }
    }
}
