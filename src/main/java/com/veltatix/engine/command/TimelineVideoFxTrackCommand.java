/*
 * Static helpers that add or remove clips on a filter-and-adjust or fx video track and, when the
 * needSaveOperate varargs allow it, record the change through CommandUtil.saveOperate under a
 * named operation. Each record carries undo arguments, redo arguments, a track tag built by getTag
 * and a state tag. getItByTag turns a track tag back into a track on the current timeline and
 * creates the track if it is missing, so any replay of a saved operation can find its target. The
 * isFilter flag in the tag chooses between the filter-and-adjust track list and the fx track list.
 */
package com.veltatix.engine.command;

import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxTrack;

public class TimelineVideoFxTrackCommand {
    /**
     * Prefix used for both track kinds; the isFilter part of the tag tells them apart.
     */
    private static final String TAG = "FilterAndAdjustTrack";

    /**
     * 删除一个滤镜、调节片段
     *
     * @param track
     * @param filterClip
     * @param needSaveOperate
     * @return
     */
    public static boolean removeFilterAndAdjustClip(MeicamTimelineVideoFxTrack track, MeicamTimelineVideoFilterAndAdjustClip filterClip, boolean... needSaveOperate) {
        // Saves before removing, so the clones capture the clip while it is still on the track.
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String trackTag = getTag(track, true);
            // Clip tag extends the track tag with the in point, e.g. track 2 and in point 500 give
            // FilterAndAdjustTrack2|true|500.
            String tag = trackTag + "|" + filterClip.getInPoint();
            // Each undo argument array ends with new boolean[]{false}, the same shape as the
            // needSaveOperate varargs.
            CommandUtil.saveOperate("RemoveFilterAndAdjustCommand", new Object[]{filterClip.clone(), new boolean[]{false}}, new Object[]{filterClip.clone()}, trackTag, tag);
        }
        return track.removeFilterAndAdjustClip(filterClip);
    }

    /**
     * 添加一个滤镜、调节片段
     *
     * @param track
     * @param filterClip
     * @param needSaveOperate
     * @return
     */
    public static MeicamTimelineVideoFilterAndAdjustClip addFilterAndAdjustClip(MeicamTimelineVideoFxTrack track, MeicamTimelineVideoFilterAndAdjustClip filterClip, boolean... needSaveOperate) {
        // Adds first so the saved undo data uses the clip the track actually returned, not the one
        // passed in.
        MeicamTimelineVideoFilterAndAdjustClip clip = track.addFilterAndAdjustClip(filterClip);
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String trackTag = getTag(track, true);
            String tag = trackTag + "|" + filterClip.getInPoint();
            CommandUtil.saveOperate("AddFilterAndAdjustCommand", new Object[]{clip.clone(), new boolean[]{false}}, new Object[]{filterClip.clone()}, trackTag, tag);
        }
        return clip;
    }

    /**
     * 添加一个滤镜、调节片段
     *
     * @param track
     * @param classify
     * @param timelineIn
     * @param timelineOut
     * @param needSaveOperate
     * @return
     */
    public static MeicamTimelineVideoFilterAndAdjustClip addFilterAndAdjustClip(MeicamTimelineVideoFxTrack track, String classify, long timelineIn, long timelineOut, boolean... needSaveOperate) {
        MeicamTimelineVideoFilterAndAdjustClip clip = track.addFilterAndAdjustClip(classify, timelineIn, timelineOut);
        // A failed creation returns null before anything is recorded.
        if (clip == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String trackTag = getTag(track, true);
            String tag = trackTag + "|" + clip.getInPoint();
            // Redo arguments are the raw creation inputs rather than a clip, so a replay builds
            // the clip again from classify and the time range.
            CommandUtil.saveOperate("AddFilterAndAdjustCommand1", new Object[]{clip.clone(), new boolean[]{false}}, new Object[]{classify, timelineIn, timelineOut}, trackTag, tag);
        }
        return clip;
    }

    /**
     * 添加一个特效片段
     *
     * @param track
     * @param desc
     * @param In
     * @param duration
     * @param isFilter
     * @param needSaveOperate
     * @return
     */
    public static MeicamTimelineVideoFxClip addFxClip(MeicamTimelineVideoFxTrack track, String desc, long In, long duration, String isFilter, boolean... needSaveOperate) {
        // Fx clips use the track tag as both tags; the undo side is keyed only by the in point.
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(track, false);
            CommandUtil.saveOperate("AddTimelineVideoFxClipCommand", new Object[]{In, new boolean[]{false}}, new Object[]{desc, In, duration, isFilter}, tag, tag);
        }
        return track.addFxClip(desc, In, duration, isFilter);
    }

    /**
     * 添加一个特效片段
     *
     * @param track
     * @param fxClip
     * @param needSaveOperate
     * @return
     */
    public static MeicamTimelineVideoFxClip addFxClip(MeicamTimelineVideoFxTrack track, MeicamTimelineVideoFxClip fxClip, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(track, false);
            // The clip itself is saved without cloning here, unlike the filter-and-adjust paths.
            CommandUtil.saveOperate("AddTimelineVideoFxClipCommand1", new Object[]{fxClip.getInPoint(), new boolean[]{false}}, new Object[]{fxClip}, tag, tag);
        }
        return track.addFxClip(fxClip);
    }

    /**
     * 添加一个特效片段
     *
     * @param track
     * @param fxClip
     * @param In
     * @param duration
     * @param desc
     * @param needSaveOperate
     * @return
     */
    public static MeicamTimelineVideoFxClip addFxClip(MeicamTimelineVideoFxTrack track, MeicamTimelineVideoFxClip fxClip, long In, long duration, String desc, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(track, false);
            CommandUtil.saveOperate("AddTimelineVideoFxClipCommand2", new Object[]{In, new boolean[]{false}}, new Object[]{fxClip, In, duration, desc}, tag, tag);
        }
        return track.addFxClip(fxClip, In, duration, desc);
    }

    /**
     * 移除一个特效片段
     *
     * @param track
     * @param In
     * @param needSaveOperate
     * @return
     */
    public static boolean removeClip(MeicamTimelineVideoFxTrack track, long In, boolean... needSaveOperate) {
        // Removes first and records only when something was actually removed, keeping the returned
        // clip as undo data.
        MeicamTimelineVideoFxClip timelineVideoFxClip = track.removeClip(In);
        if (timelineVideoFxClip == null) {
            return false;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(track, false);
            CommandUtil.saveOperate("RemoveTimelineVideoClipFxCommand", new Object[]{timelineVideoFxClip, new boolean[]{false}}, new Object[]{In}, tag, tag);
        }
        return true;
    }

    /**
     * 移除一个特效片段
     *
     * @param track
     * @param fxClip
     * @param needSaveOperate
     * @return
     */
    public static boolean removeClip(MeicamTimelineVideoFxTrack track, MeicamTimelineVideoFxClip fxClip, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(track, false);
            // Clones are taken before removal; the record is written before the track call and
            // whatever it returns.
            CommandUtil.saveOperate("RemoveTimelineVideoClipFxCommand1", new Object[]{fxClip.clone(), new boolean[]{false}}, new Object[]{fxClip.clone()}, tag, tag);
        }
        return track.removeClip(fxClip);
    }

    private static String getTag(MeicamTimelineVideoFxTrack track, boolean isFilter) {
        // For example, a filter track at index 2 gives FilterAndAdjustTrack2|true, and an fx track
        // at index 0 gives FilterAndAdjustTrack0|false.
        return TAG + track.getIndex() + "|" + isFilter;
    }

    public static MeicamTimelineVideoFxTrack getItByTag(String tag) {
        try {
            // replaceAll treats TAG as a regex, which here matches literally because it has no
            // special characters.
            tag = tag.replaceAll(TAG, "");
            // The pipe is escaped because split takes a regex; with a clip tag such as
            // FilterAndAdjustTrack2|true|500 only the first two parts are read.
            String[] strings = tag.split("\\|");
            int trackIndex = Integer.parseInt(strings[0]);
            // Boolean.parseBoolean yields true only for true ignoring case; any other text selects
            // the fx track list.
            boolean isFilter = Boolean.parseBoolean(strings[1]);
            MeicamTimeline timeline = EditorEngine.getInstance().getCurrentTimeline();
            MeicamTimelineVideoFxTrack track;
            if (isFilter) {
                track = timeline.getFilterAndAdjustTimelineTrack(trackIndex);
            } else {
                track = timeline.getTimelineFxTrack(trackIndex);
            }
            // A missing track is created at that index, so resolving a tag can change the
            // timeline.
            if (track == null) {
                if (isFilter) {
                    track = timeline.addFilterAndAdjustTrack(trackIndex);
                } else {
                    track = timeline.addTimelineFxTrack(trackIndex);
                }
            }
            return track;
        } catch (Exception e) {
            LogUtils.e(e);
            LogUtils.e(tag);
            return null;
        }

    }
}
