/*
 * Handles the background-music menu within the shared ILogicHandle flow. The track and engine
 * callbacks only write a log line, the preview callback does nothing, and buildLogicBean hands
 * back the same bundle it received.
 */
package com.cx.yone.logic.handle;

import android.os.Bundle;

import com.cx.yone.edit.vo.YOneTransferBean;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.player.fragment.VideoFragment;

public class BackgroudMusicLogicHandle implements ILogicHandle{
    @Override
    public void doTrackInfoLogic(MeicamTimeline currentTimeline, Bundle data) {
        YOneLogger.e("LogicHandle","---doTrackInfoLogic----");
    }

    @Override
    public void doEngineInfoLogic(EditorEngine mEngine, Bundle data) {
        YOneLogger.e("LogicHandle","---doEngineInfoLogic----");
    }

    @Override
    public void doPreviewInfoLogic(VideoFragment mPreviewFragment, Bundle data) {

    }

    @Override
    public Bundle buildLogicBean(Bundle bundle, YOneTransferBean yOneTransferBean) {
        return bundle;
    }
}
