/*
 * Handles the watermark menu. buildLogicBean stores a BaseInfo under "eventkey_watermarker", and
 * doPreviewInfoLogic later reads that entry back from the bundle to put the preview into
 * effect-edit mode. The track and engine callbacks only log. The preview step needs the BaseInfo
 * in the same bundle, so buildLogicBean must have filled it first.
 */
package com.cx.yone.logic.handle;

import android.os.Bundle;

import com.cx.yone.edit.vo.YOneTransferBean;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.BaseInfo;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.myvideo.R;
import com.veltatix.player.fragment.VideoFragment;

public  class ChooseWaterLogicHandle implements  ILogicHandle{
     /**
      * Action values read from "menu_event_water_marker_edit"; any other value is ignored.
      */
     private final int EDIT_WATER_MARKER = 0;
     private final int ADD_WATER_MARKER = 1;


    @Override
    public Bundle buildLogicBean(Bundle bundle, YOneTransferBean yOneTransferBean) {
        BaseInfo waterMarkerInfo = new BaseInfo();
        waterMarkerInfo.setType(2);
        // Filled with the blur effect's string and icon resources.
        waterMarkerInfo.setName(Utils.getApp().getString(R.string.effect_blur));
        waterMarkerInfo.setCoverId(R.mipmap.ic_blur);
        bundle.putSerializable("eventkey_watermarker",waterMarkerInfo);
        return bundle;
    }

    @Override
    public void doTrackInfoLogic(MeicamTimeline currentTimeline, Bundle data) {
        YOneLogger.e("YoneTag","---doTrackInfoLogic----");
    }

    @Override
    public void doEngineInfoLogic(EditorEngine mEngine, Bundle data) {
        YOneLogger.e("YoneTag","---doEngineInfoLogic----");
    }

    @Override
    public void doPreviewInfoLogic(VideoFragment mPreviewFragment, Bundle data) {
        // Nothing happens unless the bundle carries the action key.
        if (data.containsKey("menu_event_water_marker_edit")) {
            int action = data.getInt("menu_event_water_marker_edit");
            if(action == EDIT_WATER_MARKER) {
                BaseInfo info = (BaseInfo) data.getSerializable("eventkey_watermarker");
                mPreviewFragment.openFxEditMode(3, null, true);
                mPreviewFragment.updateEditFx(info);
            }else if(ADD_WATER_MARKER==action){
                BaseInfo info = (BaseInfo) data.getSerializable("eventkey_watermarker");
                mPreviewFragment.openFxEditMode(3, null, true);
                mPreviewFragment.updateEditFx(info,true);
            }
        }
    }
}
