/*
 * Keeps named slices of the timeline in step with engine signs. buildLogicBean caches the slice
 * sign and its slice list, which doEngineInfoLogic needs, so it must run first. Bundle keys pick
 * one of three actions: create a sign and record its bounds on the slice, delete a sign, or play a
 * slice back.
 */
package com.cx.yone.logic.handle;

import android.os.Bundle;

import com.cx.yone.edit.vo.YOneTransferBean;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.player.fragment.VideoFragment;

import java.util.List;

public  class YOneMenuPartLogicHandle implements ILogicHandle{
    private List<YOneTransferBean.YOneSliceSign.YOneSlice> mSlices;
    private YOneTransferBean.YOneSliceSign mSliceSign;

    @Override
    public Bundle buildLogicBean(Bundle bundle, YOneTransferBean yOneTransferBean) {

        mSliceSign = yOneTransferBean.getSliceSign();
        mSlices = mSliceSign.getSlices();
        return bundle;
    }

    @Override
    public void doTrackInfoLogic(MeicamTimeline currentTimeline, Bundle data) {
        YOneLogger.e("YoneTag","---doTrackInfoLogic----");
    }

    @Override
    public void doEngineInfoLogic(EditorEngine mEngine, Bundle data) {
        YOneLogger.e("YoneTag","---doEngineInfoLogic----");
        if (data.containsKey("menu_event_part_create_slice")) {
            int index = data.getInt("menu_event_part_create_slice");
            // The returned pair is the sign's start and end; -1 in either place means there is no
            // sign, and the slice at that index is dropped.
            long[] longs = mEngine.addYoneSign("片段" + index, index);
            if(longs[0]==-1 || longs[1]==-1){
                mSliceSign.removeSlice(index);
            }else {
                YOneTransferBean.YOneSliceSign.YOneSlice slice = mSliceSign.getSlice(index);
                slice.sliceStartIndex = longs[0];
                slice.sliceEndIndex = longs[1];
                // A slice marked before that held this start now ends there, as its sign does.
                for (YOneTransferBean.YOneSliceSign.YOneSlice marked : mSlices) {
                    // For example, a slice spanning 0–500 with a new start of 300 is cut to end at
                    // 300; the new slice itself is skipped, since its start is not below longs[0].
                    if (marked.sliceStartIndex < longs[0] && marked.sliceEndIndex > longs[0]) {
                        marked.sliceEndIndex = longs[0];
                    }
                }
            }

        } else if (data.containsKey("menu_event_part_delete_slice")) {
            // Only the engine sign is removed; the slice list is left as it is.
            mEngine.removeYoneSign(data.getInt("menu_event_part_delete_slice"));
        } else if (data.containsKey("menu_event_part_preview_slice")) {
            int index = data.getInt("menu_event_part_preview_slice");
            YOneTransferBean.YOneSliceSign.YOneSlice slice = mSliceSign.getSlice(index);
            // An unknown index falls through without playback.
            if(slice!=null) {
                YOneLogger.d("---tester---addSlice:"+slice);
                mEngine.playBackTimeline(slice.sliceStartIndex, slice.sliceEndIndex);
            }

        }
    }

    @Override
    public void doPreviewInfoLogic(VideoFragment mPreviewFragment, Bundle data) {

    }
}
