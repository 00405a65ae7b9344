/*
 * Static helpers for filter-and-adjust clips on the timeline. Two of them record an undoable
 * operation through CommandUtil.saveOperate before changing the clip. getTag and getItByTag turn a
 * clip into a string key and back again. The key holds the clip's track index and clip index, so a
 * recorded command can find the clip later in the current timeline.
 */
package com.veltatix.engine.command;

import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxTrack;

public class FilterAndAdjustClipCommand {

    private static final String TAG = "FilerAndAdjust";

    public static MeicamTimelineVideoFxClip addAdjustTimelineFx(MeicamTimelineVideoFilterAndAdjustClip filterAndAdjust, String type, String fxName, String videoFxName, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            // For the "timelineAdjust" name the undo argument becomes videoFxName; any other name
            // is recorded as given.
            String undoFxName = fxName;
            if ("timelineAdjust".equals(fxName)) {
                undoFxName = videoFxName;
            }
            String tag = getTag(filterAndAdjust);
            String classMethodName = tag + "AddAdjustTimelineFxCommand";
            Object[] args = {undoFxName};
            CommandUtil.saveOperate(
                    "AddAdjustTimelineFxCommand",
                    args,
                    new Object[]{type, fxName, videoFxName},
                    tag,
                    classMethodName);
        }
        return filterAndAdjust.addAdjustTimelineFx(type, fxName, videoFxName);
    }

    public static void setDisplayName(MeicamTimelineVideoFilterAndAdjustClip clip, String name, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(clip);
            String classMethodName = tag + "setDisplayName";
            // The old text is read before setDisplayText runs, and the {false} array is stored
            // with it as the flag for the undo call.
            Object[] args = {clip.getText(), new boolean[]{false}};
            CommandUtil.saveOperate(
                    "TimelineVideoFilterAndAdjustClipSetDisplayNameCommand",
                    args,
                    new Object[]{name},
                    tag,
                    classMethodName);
        }
        clip.setDisplayText(name);
    }

    public static void removeAdjustTimelineFx(MeicamTimelineVideoFilterAndAdjustClip clip, String fxName) {
        // Unlike the two methods above, takes no save flag and records nothing.
        clip.removeFilterAndAdjustClipFx(fxName);
    }

    public static String getTag(MeicamTimelineVideoFilterAndAdjustClip clip) {
        int trackIndex = clip.getTrackIndex();
        int index = clip.getIndex();
        // For track 2, clip 5 this gives "FilerAndAdjust2|5".
        return TAG + trackIndex + "|" + index;
    }

    public static MeicamTimelineVideoFilterAndAdjustClip getItByTag(String tag) {
        try {
            // Strips the prefix, then splits on a literal pipe, escaped because split takes a
            // regex; "FilerAndAdjust2|5" yields track 2, clip 5. A malformed or null tag throws
            // inside the try, is logged, and ends in the null return.
            tag = tag.replaceAll(TAG, "");
            String[] temp = tag.split("\\|");
            int trackIndex = Integer.parseInt(temp[0]);
            int index = Integer.parseInt(temp[1]);
            MeicamTimelineVideoFxTrack track = EditorEngine.getInstance().getCurrentTimeline()
                    .getFilterAndAdjustTimelineTrack(trackIndex);
            if (track != null) {
                return track.getFilterAndAdjustClip(index);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            LogUtils.e(tag);
        }
        return null;
    }
}
