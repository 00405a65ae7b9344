/*
 * Wraps timeline edits so that, once the timeline reports a change, each can register a named
 * command through CommandUtil.saveOperate. The registration carries the arguments its undo will
 * get, the arguments its redo will get, the tag and a key. Callers pass the timeline explicitly,
 * while getItByTag always hands back the engine's current timeline. Most undo arguments end in
 * {false}, so replaying passes needSaveOperate false. Keys ending in a random UUID are unique per
 * call; the size change and the caption cut use keys that repeat.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.MeicamAudioTrack;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxTrack;
import com.veltatix.engine.bean.MeicamVideoTrack;

import java.util.UUID;

/**
 * Timeline edits (tracks, size, timeline effects, AI captions) that record their undo step when
 * the flags allow. The tag of a timeline is "timeline": commands act on the current timeline.
 */
public class TimelineCommand {
    /**
     * Used both as the tag of every recorded step and as the prefix of its key.
     */
    private static final String TAG = "timeline";

    public static MeicamTimeline getItByTag(String tag) {
        // The tag is never read: every tag names the current timeline.
        return EditorEngine.getInstance().getCurrentTimeline();
    }

    public static MeicamVideoTrack appendVideoTrack(MeicamTimeline timeline, boolean... needSaveOperate) {
        MeicamVideoTrack track = timeline.appendVideoTrack();
        // A null track means nothing was added, so no step is recorded.
        if (track != null && CommandUtil.needSaveOperate(needSaveOperate)) {
            // Undo is handed the index the new track landed at; redo gets no arguments, since
            // appending needs no place.
            CommandUtil.saveOperate("AppendVideoTrackCommand", new Object[]{track.getIndex(), new boolean[]{false}},
                    new Object[0], TAG, TAG + "appendVideoTrack" + UUID.randomUUID());
        }
        return track;
    }

    public static MeicamVideoTrack insertVideoTrack(MeicamTimeline timeline, int trackIndex, boolean... needSaveOperate) {
        // The flags are accepted but not read, so no step is recorded here.
        return timeline.insertVideoTrack(trackIndex);
    }

    public static MeicamVideoTrack removeVideoTrack(MeicamTimeline timeline, int trackIndex, boolean... needSaveOperate) {
        MeicamVideoTrack track = timeline.removeVideoTrack(trackIndex);
        if (track != null && CommandUtil.needSaveOperate(needSaveOperate)) {
            // Undo and redo are both given the index passed in, not one read from the removed
            // track.
            CommandUtil.saveOperate("RemoveVideoTrackCommand", new Object[]{trackIndex, new boolean[]{false}},
                    new Object[]{trackIndex}, TAG, TAG + "removeVideoTrack" + UUID.randomUUID());
        }
        return track;
    }

    public static MeicamAudioTrack appendAudioTrack(MeicamTimeline timeline, boolean... needSaveOperate) {
        MeicamAudioTrack track = timeline.appendAudioTrack();
        if (track != null && CommandUtil.needSaveOperate(needSaveOperate)) {
            CommandUtil.saveOperate("AppendAudioTrackCommand", new Object[]{track.getIndex(), new boolean[]{false}},
                    new Object[0], TAG, TAG + "appendAudioTrack" + UUID.randomUUID());
        }
        return track;
    }

    public static MeicamAudioTrack removeAudioTrack(MeicamTimeline timeline, int trackIndex, boolean... needSaveOperate) {
        MeicamAudioTrack track = timeline.removeAudioTrack(trackIndex);
        if (track != null && CommandUtil.needSaveOperate(needSaveOperate)) {
            CommandUtil.saveOperate("RemoveAudioTrackCommand", new Object[]{new boolean[]{false}},
                    new Object[]{trackIndex}, TAG, TAG + "removeAudioTrack" + UUID.randomUUID());
        }
        return track;
    }

    public static MeicamStickerCaptionTrack addStickCaptionTrack(MeicamTimeline timeline, int trackIndex, boolean... needSaveOperate) {
        // Checked before the add, so a call that finds the track already there records no step;
        // only a track this call created gets an undo.
        boolean existed = timeline.findStickCaptionTrack(trackIndex) != null;
        MeicamStickerCaptionTrack track = timeline.addStickCaptionTrack(trackIndex);
        if (track != null && !existed && CommandUtil.needSaveOperate(needSaveOperate)) {
            CommandUtil.saveOperate("AddCaptionStickerTrackCommand", new Object[]{track.getIndex(), new boolean[]{false}},
                    new Object[]{track.getIndex()}, TAG, TAG + "addStickCaptionTrack" + UUID.randomUUID());
        }
        return track;
    }

    public static MeicamStickerCaptionTrack removeStickCaptionTrack(MeicamTimeline timeline, int trackIndex, boolean... needSaveOperate) {
        MeicamStickerCaptionTrack track = timeline.removeStickCaptionTrack(trackIndex);
        if (track != null && CommandUtil.needSaveOperate(needSaveOperate)) {
            CommandUtil.saveOperate("RemoveCaptionStickerTrackCommand", new Object[]{trackIndex, new boolean[]{false}},
                    new Object[]{trackIndex}, TAG, TAG + "removeStickCaptionTrack" + UUID.randomUUID());
        }
        return track;
    }

    public static MeicamTimelineVideoFxTrack addFilterAndAdjustTrack(MeicamTimeline timeline, int trackIndex, boolean... needSaveOperate) {
        // The same existence check as for caption tracks, so an existing track records nothing.
        boolean existed = timeline.getFilterAndAdjustTimelineTrack(trackIndex) != null;
        MeicamTimelineVideoFxTrack track = timeline.addFilterAndAdjustTrack(trackIndex);
        if (track != null && !existed && CommandUtil.needSaveOperate(needSaveOperate)) {
            CommandUtil.saveOperate("AddFilterAndAdjustTrackCommand", new Object[]{track.getIndex()},
                    new Object[]{track.getIndex()}, TAG, TAG + "addFilterAndAdjustTrack" + UUID.randomUUID());
        }
        return track;
    }

    /**
     * Takes no flags and records no step.
     */
    public static MeicamTimelineVideoFxTrack removeFilterAndAdjustTrack(MeicamTimeline timeline, int trackIndex) {
        return timeline.removeFilterAndAdjustTrack(trackIndex);
    }

    public static MeicamTimelineVideoFxTrack addTimelineFxTrack(MeicamTimeline timeline, int trackIndex, boolean... needSaveOperate) {
        boolean existed = timeline.getTimelineFxTrack(trackIndex) != null;
        MeicamTimelineVideoFxTrack track = timeline.addTimelineFxTrack(trackIndex);
        if (track != null && !existed && CommandUtil.needSaveOperate(needSaveOperate)) {
            CommandUtil.saveOperate("AddFxTrackCommand", new Object[]{track.getIndex(), new boolean[]{false}},
                    new Object[]{track.getIndex()}, TAG, TAG + "addTimelineFxTrack" + UUID.randomUUID());
        }
        return track;
    }

    public static MeicamTimelineVideoFxTrack removeTimelineFxTrack(MeicamTimeline timeline, int trackIndex, boolean... needSaveOperate) {
        // The flags are not read, so no step is recorded.
        return timeline.removeTimelineFxTrack(trackIndex);
    }

    /** A mosaic or blur of the timeline (sub type "timelineMosaic" or "timelineBlur"). */
    public static MeicamTimelineVideoFxClip addTimelineVideoFxInClipList(MeicamTimeline timeline, String subType, long inPoint,
                                                                         long duration, String fxName, boolean... needSaveOperate) {
        // Undo gets the clip made here, cloned with clone(false); redo gets the four values needed
        // to build it again.
        MeicamTimelineVideoFxClip clip = timeline.addTimelineVideoFxInClipList(subType, inPoint, duration, fxName);
        if (clip != null && CommandUtil.needSaveOperate(needSaveOperate)) {
            CommandUtil.saveOperate("AddFxFromClipCommand", new Object[]{clip.clone(false), new boolean[]{false}},
                    new Object[]{subType, inPoint, duration, fxName}, TAG, TAG + "addTimelineVideoFx" + UUID.randomUUID());
        }
        return clip;
    }

    public static boolean removeTimelineFxFromClipList(MeicamTimeline timeline, MeicamTimelineVideoFxClip clip, boolean... needSaveOperate) {
        // The flags are not read, so no step is recorded.
        return timeline.removeTimelineFxFromClipList(clip);
    }

    public static boolean changeVideoSize(MeicamTimeline timeline, int width, int height, boolean... needSaveOperate) {
        // The old size is read before changeVideoSize, since afterwards the resolution holds the
        // new one.
        int oldWidth = timeline.getVideoResolution().imageWidth;
        int oldHeight = timeline.getVideoResolution().imageHeight;
        boolean changed = timeline.changeVideoSize(width, height);
        if (changed && CommandUtil.needSaveOperate(needSaveOperate)) {
            // No UUID is added, so every size change uses the same key, "timelinechangeVideoSize".
            CommandUtil.saveOperate("ChangeSizeCommand", new Object[]{oldWidth, oldHeight, new boolean[]{false}},
                    new Object[]{width, height}, TAG, TAG + "changeVideoSize");
        }
        return changed;
    }

    /**
     * Cuts the caption the time stamp falls in (on any caption track) in two there; the second
     * part is a copy of the first. False when no caption spans the time stamp.
     */
    public static boolean spiltAICaption(MeicamTimeline timeline, long timeStamp, boolean... needSaveOperate) {
        // Tracks are walked from index 0 until findStickCaptionTrack returns null, so a gap in the
        // indices ends the search.
        for (int i = 0; timeline.findStickCaptionTrack(i) != null; i++) {
            MeicamStickerCaptionTrack track = timeline.findStickCaptionTrack(i);
            for (ClipInfo<?> clip : track.getClipInfoList()) {
                // Both bounds are strict, so a time stamp equal to a caption's in or out point
                // cuts nothing and the search goes on. Example: a caption from 1000 to 5000 cut at
                // 3000 becomes 1000–3000 plus a copy from 3000 to 5000.
                if (clip instanceof MeicamCaptionClip && clip.getInPoint() < timeStamp && timeStamp < clip.getOutPoint()) {
                    // Cloned before the out point moves, so the copy keeps the old out point.
                    MeicamCaptionClip second = (MeicamCaptionClip) clip.clone(true);
                    second.setInPoint(timeStamp);
                    clip.setOutPoint(timeStamp);
                    track.addModularCaption(second);
                    if (CommandUtil.needSaveOperate(needSaveOperate)) {
                        // The key ends in the time stamp, so two cuts at one stamp share a key.
                        // Undo and redo get only the stamp, which is what mergeAICaption searches
                        // by.
                        CommandUtil.saveOperate("SpiltAICaptionCommand", new Object[]{timeStamp}, new Object[]{timeStamp},
                                TAG, TAG + "spiltAICaption" + timeStamp);
                    }
                    // Only the first caption found that spans the stamp is cut.
                    return true;
                }
            }
        }
        return false;
    }

    /** Joins back the two captions a cut at the time stamp made (undoes spiltAICaption). */
    public static boolean mergeAICaption(MeicamTimeline timeline, long timeStamp) {
        for (int i = 0; timeline.findStickCaptionTrack(i) != null; i++) {
            MeicamStickerCaptionTrack track = timeline.findStickCaptionTrack(i);
            ClipInfo<?> first = null;
            ClipInfo<?> second = null;
            // A later match overwrites an earlier one, so each track keeps its last caption ending
            // at the stamp and its last starting there.
            for (ClipInfo<?> clip : track.getClipInfoList()) {
                if (clip instanceof MeicamCaptionClip && clip.getOutPoint() == timeStamp) {
                    first = clip;
                } else if (clip instanceof MeicamCaptionClip && clip.getInPoint() == timeStamp) {
                    second = clip;
                }
            }
            if (first != null && second != null) {
                // The second caption's out point is read before that caption is removed, then
                // given to the first. Example: 1000–3000 and 3000–5000 become 1000–5000.
                long outPoint = second.getOutPoint();
                track.removeStickerCaptionClip(second);
                first.setOutPoint(outPoint);
                return true;
            }
        }
        // False when no track holds both halves; no step is recorded in either case.
        return false;
    }
}
