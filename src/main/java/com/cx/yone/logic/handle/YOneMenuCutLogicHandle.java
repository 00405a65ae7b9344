/*
 * Adds editable text captions for the cut menu. buildLogicBean stores the AI-cut data and the
 * style id that doEngineInfoLogic uses when it adds a full-length caption. A floating-marker
 * caption is kept in floatTarget, and doPreviewInfoLogic copies it into the bundle, so the engine
 * step has to run first.
 */
package com.cx.yone.logic.handle;

import android.os.Bundle;
import android.text.TextUtils;

import com.cx.yone.edit.vo.YOneTransferBean;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.player.fragment.VideoFragment;

public class YOneMenuCutLogicHandle  implements ILogicHandle{
    private final String defaultText = "双击可编辑";
    private String boxStyleId = "";
    private YOneTransferBean.YOneAICut mAICut;

    @Override
    public Bundle buildLogicBean(Bundle bundle, YOneTransferBean yOneTransferBean) {
        // Replaced on every call, unlike boxStyleId, which keeps its first non-empty value.
        mAICut = yOneTransferBean.getAICut();
        if (TextUtils.isEmpty(boxStyleId)) {
            boxStyleId = yOneTransferBean.getAICut().getTxtBoxStyleId();
        }
        return bundle;
    }

    @Override
    public void doTrackInfoLogic(MeicamTimeline currentTimeline, Bundle data) {
        YOneLogger.e("LogicHandle", "---doTrackInfoLogic----");
    }

    @Override
    public void doEngineInfoLogic(EditorEngine mEngine, Bundle data) {
        YOneLogger.e("LogicHandle", "---doEngineInfoLogic----");
        if (data.containsKey("menu_event_cut_add_txt")){
            MeicamCaptionClip caption = mEngine.addCaption(defaultText, 0L, mEngine.getCurrentTimeline().getDuration(), true, 0, true);
            caption.setStyleId(String.valueOf(this.boxStyleId));
            // The caption keeps the index from the bundle, and it is registered with the AI-cut
            // data once that data has been set.
            caption.setCutTxtIndex(data.getInt("menu_event_cut_add_txt"));
            if (mAICut != null) {
                mAICut.addTextClip(caption);
            }
        }else if (data.containsKey("menu_event_cut_float_marker")){
            // Only reached when no add-text key is present; any earlier floatTarget is
            // overwritten.
            floatTarget =  mEngine.addCaption(defaultText, 0L, mEngine.getCurrentTimeline().getDuration(), true, 0, true);
            floatTarget.setStyleId(String.valueOf(this.boxStyleId));
        }
    }
    MeicamCaptionClip floatTarget;

    @Override
    public void doPreviewInfoLogic(VideoFragment mPreviewFragment, Bundle data) {
        if (floatTarget != null) {
            // Writes into the caller's bundle, so the caller can read the clip back under the
            // "_vo" key.
            if (data.containsKey("menu_event_cut_float_marker")) {
                data.putSerializable("menu_event_cut_float_marker_vo", floatTarget);
            }
        }
    }
}
