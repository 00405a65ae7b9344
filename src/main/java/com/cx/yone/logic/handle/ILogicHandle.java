/*
 * Contract that each menu handler implements: one call adds data to a bundle, then callbacks apply
 * that bundle to the timeline, the engine and the preview fragment.
 */
package com.cx.yone.logic.handle;

import android.os.Bundle;

import com.cx.yone.edit.vo.YOneTransferBean;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.player.fragment.VideoFragment;

public interface ILogicHandle {


    void doTrackInfoLogic(MeicamTimeline currentTimeline, Bundle data);
    void doEngineInfoLogic(EditorEngine mEngine, Bundle data);
    void doPreviewInfoLogic(VideoFragment mPreviewFragment, Bundle data);
    Bundle buildLogicBean(Bundle bundle, YOneTransferBean yOneTransferBean);
}
