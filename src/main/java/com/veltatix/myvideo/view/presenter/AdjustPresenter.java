/*
 * Loads the adjust items from MenuDataManager and remembers the clicked one. On each user move of
 * the bar, it writes that item's value to a timeline adjust effect. The adjust clip is created on
 * the first move and reused afterwards, with its effect swapped to the current item's id before
 * the value is set.
 */
package com.veltatix.myvideo.view.presenter;

import android.content.Context;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.manager.MenuDataManager;
import com.veltatix.myvideo.view.MYAdjustMenuView;

/**
 * The adjust menu: the item picked is the parameter its bar sets (0 to 100, 50 neutral where the
 * parameter goes both ways) on an adjust clip over the timeline, made at the first change.
 */
public class AdjustPresenter extends BaseConfirmPresenter<MYAdjustMenuView> {
    private static final String BUILD_TYPE = "builtin";
    private static final String CLASSIFY = "timelineAdjust";
    private IBaseInfo mAdjustInfo;
    private MeicamTimelineVideoFilterAndAdjustClip mAdjustClip;

    @Override
    public void getData(Context context) {
        getView().updateView(MenuDataManager.getAdjustMenuData(context));
    }

    @Override
    public void onItemClicked(IBaseInfo info, boolean isSelected) {
        mAdjustInfo = info;
    }

    @Override
    public void onProgressChanged(float value, String text, boolean fromUser) {
        // Moves made by code, or moves before any item is picked, change nothing.
        if (mAdjustInfo == null || !fromUser) {
            return;
        }
        EditorEngine engine = EditorEngine.getInstance();
        String effectId = mAdjustInfo.getEffectId();
        // The first move adds the clip under the menu's localized name. Later moves keep that clip
        // and only replace its effect, passing an empty name.
        if (mAdjustClip == null) {
            mAdjustClip = engine.addFilterAndAdjustTimelineFx(BUILD_TYPE, CLASSIFY, effectId,
                    getView().getContext().getString(R.string.main_menu_name_adjust));
        } else {
            engine.replaceFilterAndAdjustTimelineFx(mAdjustClip, BUILD_TYPE, CLASSIFY, effectId, "");
        }
        if (mAdjustClip != null) {
            // The engine gets the value truncated to int (62.7 becomes 62), while the item keeps
            // the float as its strength.
            engine.setTimelineAdjustData(mAdjustClip.getAdjustTimelineFx(engine.getFxNameByEffectName(effectId)), (int) value, effectId);
            mAdjustInfo.setEffectStrength(value);
            engine.seekTimeline();
        }
    }
}
