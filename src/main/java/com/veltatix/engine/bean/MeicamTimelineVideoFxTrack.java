/*
 * Keeps the clips of one effect track and mirrors each add and remove on the SDK timeline. A plain
 * effect clip is made by asking the timeline for a builtin or packaged effect. A filter-and-adjust
 * clip is built from the timeline by its own constructor and holds its own effects. Every change
 * ends in reindex, which sorts both lists and renumbers each clip along with its track index; clip
 * indices are list positions only after that call. find matches a caller's clip to the one held
 * here, so removal also works with copies. parseToLocalData and recoverFromLocalData save and
 * rebuild both lists.
 */
package com.veltatix.engine.bean;

import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.veltatix.engine.adapter.TimelineDataParserAdapter;
import com.veltatix.engine.local.LMeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.local.LMeicamTimelineVideoFxClip;
import com.veltatix.engine.local.LMeicamTimelineVideoFxTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A track of timeline effects: an effect track holds effect clips, a filter track holds
 * filter-and-adjust clips. Clips are kept by in point; their index is their place in that order.
 * Their effects lie on the track's timeline, with the track's index as z value.
 */
public class MeicamTimelineVideoFxTrack extends TrackInfo<NvsTimeline> implements TimelineDataParserAdapter<LMeicamTimelineVideoFxTrack> {
    /**
     * Type names for the two kinds of track.
     */
    public static final String TYPE_TIMELINE_FX = "timelineFxTrack";
    public static final String TYPE_FILTER_AND_ADJUST = "filterAndAdjustTrack";

    /**
     * The two lists are kept apart, and each is sorted and indexed on its own, so index 0 exists
     * in both when both hold clips.
     */
    private final ArrayList<MeicamTimelineVideoFxClip> clips = new ArrayList<>();
    private final ArrayList<MeicamTimelineVideoFilterAndAdjustClip> filterAndAdjustClips = new ArrayList<>();

    MeicamTimelineVideoFxTrack(NvsTimeline timeline, String type, int index) {
        super(timeline, type, index);
    }

    @Override
    public int getClipCount() {
        // Counts both kinds, while getClip and getFilterAndAdjustClip each index only one list.
        return clips.size() + filterAndAdjustClips.size();
    }

    public MeicamTimelineVideoFxClip getClip(int index) {
        // An index out of range gives null rather than an exception.
        return index >= 0 && index < clips.size() ? clips.get(index) : null;
    }

    public MeicamTimelineVideoFilterAndAdjustClip getFilterAndAdjustClip(int index) {
        return index >= 0 && index < filterAndAdjustClips.size() ? filterAndAdjustClips.get(index) : null;
    }

    /** An effect ("builtin" or a package, by name or package id) over in point to in point + duration. */
    public MeicamTimelineVideoFxClip addFxClip(String clipType, long inPoint, long duration, String desc) {
        NvsTimeline timeline = getObject();
        // With no timeline, no effect can be made.
        if (timeline == null) {
            return null;
        }
        // Any clip type other than builtin is treated as a package, with desc as its package id.
        NvsTimelineVideoFx fx = MeicamTimelineVideoFxClip.CLIP_TYPE_BUILTIN.equals(clipType)
                ? timeline.addBuiltinTimelineVideoFx(inPoint, duration, desc)
                : timeline.addPackagedTimelineVideoFx(inPoint, duration, desc);
        // A null from the SDK means nothing was added, so nothing is kept.
        if (fx == null) {
            return null;
        }
        MeicamTimelineVideoFxClip clip = new MeicamTimelineVideoFxClip(fx, clipType, inPoint, duration, desc);
        // Every effect made here is marked as a plain track effect; copyData replaces the sub type
        // when copying.
        clip.setSubType("timelineFx");
        // The z value is the track's index, so all plain effects on one track share it.
        clip.setZValue(getIndex());
        clips.add(clip);
        // Sorts the new clip into place by its order and renumbers the others.
        reindex();
        return clip;
    }

    /** The effect clip again (a copy with its settings), over its own range. */
    public MeicamTimelineVideoFxClip addFxClip(MeicamTimelineVideoFxClip from) {
        // The duration comes from the source's own times: in 1,000,000 and out 3,000,000 give
        // 2,000,000.
        return from == null ? null : addFxClip(from, from.getInPoint(), from.getOutPoint() - from.getInPoint(), from.getDesc());
    }

    /** An effect (by name or package id) with the settings of another, over another range. */
    public MeicamTimelineVideoFxClip addFxClip(MeicamTimelineVideoFxClip from, long inPoint, long duration, String desc) {
        if (from == null) {
            return null;
        }
        // The clip type comes from the source, but the range and desc come from the arguments, so
        // the effect made may differ from the one whose settings are copied.
        MeicamTimelineVideoFxClip clip = addFxClip(from.getClipType(), inPoint, duration, desc);
        if (clip != null) {
            // copyData takes over the source's z value, so the track's index is set again
            // afterwards.
            clip.copyData(from);
            clip.setZValue(getIndex());
        }
        return clip;
    }

    /** Takes off the effect clip starting at the point; null when there is none. */
    public MeicamTimelineVideoFxClip removeClip(long inPoint) {
        // Takes the first clip in sorted order with exactly that in point. If several start there,
        // only the first one is removed.
        for (MeicamTimelineVideoFxClip clip : clips) {
            if (clip.getInPoint() == inPoint) {
                return removeClip(clip) ? clip : null;
            }
        }
        return null;
    }

    /** Takes off the clip (see find). */
    public boolean removeClip(MeicamTimelineVideoFxClip clip) {
        MeicamTimelineVideoFxClip own = find(clips, clip);
        if (own == null) {
            return false;
        }
        // The SDK effect is removed only when both it and the timeline exist; the clip leaves the
        // list either way.
        if (own.getObject() != null && getObject() != null) {
            getObject().removeTimelineVideoFx(own.getObject());
        }
        // Clears the link, so later setters on the removed clip no longer touch an SDK effect.
        own.setObject(null);
        clips.remove(own);
        reindex();
        return true;
    }

    /** An empty filter-and-adjust clip of the type ("timelineFilter" or "timelineAdjust") from in to out. */
    public MeicamTimelineVideoFilterAndAdjustClip addFilterAndAdjustClip(String type, long inPoint, long outPoint) {
        // Empty or reversed ranges are refused: in 500 with out 500 gives null.
        if (getObject() == null || outPoint <= inPoint) {
            return null;
        }
        MeicamTimelineVideoFilterAndAdjustClip clip = new MeicamTimelineVideoFilterAndAdjustClip(getObject(), type,
                inPoint, outPoint - inPoint);
        // Set here and set again by reindex, which also gives the clip its list position.
        clip.setTrackIndex(getIndex());
        filterAndAdjustClips.add(clip);
        reindex();
        return clip;
    }

    /** The filter-and-adjust clip again (a copy with its effects and their settings). */
    public MeicamTimelineVideoFilterAndAdjustClip addFilterAndAdjustClip(MeicamTimelineVideoFilterAndAdjustClip from) {
        if (from == null) {
            return null;
        }
        // The type and range come from the source; an invalid range or a missing timeline ends the
        // copy with null.
        MeicamTimelineVideoFilterAndAdjustClip clip = addFilterAndAdjustClip(from.getType(), from.getInPoint(), from.getOutPoint());
        if (clip == null) {
            return null;
        }
        clip.setDisplayText(from.getText());
        // Each child effect is made anew inside the new clip from its clip type, sub type and
        // desc, then takes the child's settings. A child the SDK cannot make is left out.
        for (MeicamTimelineVideoFxClip child : from.getFilterAndAdjustClipInfos().values()) {
            MeicamTimelineVideoFxClip fx = clip.addAdjustTimelineFx(child.getClipType(), child.getSubType(), child.getDesc());
            if (fx != null) {
                fx.copyData(child);
            }
        }
        // The source's z value is kept here, unlike plain effects, which take the track index.
        clip.setZValue(from.getZValue());
        return clip;
    }

    /** Takes off the clip (see find) and its effects. */
    public boolean removeFilterAndAdjustClip(MeicamTimelineVideoFilterAndAdjustClip clip) {
        MeicamTimelineVideoFilterAndAdjustClip own = find(filterAndAdjustClips, clip);
        if (own == null) {
            return false;
        }
        // The clip's own effects come off the SDK first.
        own.removeFilterAndAdjustClipFx();
        filterAndAdjustClips.remove(own);
        reindex();
        return true;
    }

    /**
     * The clip of the list that is the given one (or a copy of it), else one of its type over the
     * same range (the one a redo made again).
     */
    static <C extends ClipInfo<?>> C find(List<C> list, C clip) {
        // A null clip matches nothing.
        if (clip == null) {
            return null;
        }
        // First pass: the very same object, or one carrying the same create tag.
        for (C own : list) {
            if (own == clip || own.sameCreateTag(clip.getCreateTag())) {
                return own;
            }
        }
        // Second pass, used only when no tag matched: equal in point, out point and type. A clip
        // from 0 to 2,000,000 of the same type matches here even with another create tag.
        for (C own : list) {
            if (own.getInPoint() == clip.getInPoint() && own.getOutPoint() == clip.getOutPoint() && own.getType().equals(clip.getType())) {
                return own;
            }
        }
        return null;
    }

    private void reindex() {
        // Sorting uses the clips' own comparison. Each clip then gets its position in its sorted
        // list and the current track index.
        Collections.sort(clips);
        Collections.sort(filterAndAdjustClips);
        for (int i = 0; i < clips.size(); i++) {
            clips.get(i).setTrackIndex(getIndex());
            clips.get(i).setIndex(i);
        }
        for (int i = 0; i < filterAndAdjustClips.size(); i++) {
            filterAndAdjustClips.get(i).setTrackIndex(getIndex());
            filterAndAdjustClips.get(i).setIndex(i);
        }
    }

    @Override
    void setIndex(int index) {
        // The base index changes first, so reindex passes the new track index to every clip.
        super.setIndex(index);
        reindex();
    }

    /** Takes in an effect the SDK put on the timeline itself. */
    @Override
    public void recoverFromTimelineData(NvsObject obj) {
        if (obj instanceof NvsTimelineVideoFx) {
            NvsTimelineVideoFx fx = (NvsTimelineVideoFx) obj;
            // The clip is taken as builtin with a null desc; only its range comes from the effect.
            MeicamTimelineVideoFxClip clip = new MeicamTimelineVideoFxClip(fx, MeicamTimelineVideoFxClip.CLIP_TYPE_BUILTIN,
                    fx.getInPoint(), fx.getOutPoint() - fx.getInPoint(), null);
            // Reads the intensity and common data back from the SDK effect.
            clip.recoverFromTimelineData(fx);
            clips.add(clip);
            reindex();
        }
    }

    @Override
    public LMeicamTimelineVideoFxTrack parseToLocalData() {
        LMeicamTimelineVideoFxTrack data = new LMeicamTimelineVideoFxTrack(getIndex());
        // Clips are written in their sorted order, plain effects first, then filter-and-adjust
        // clips.
        setCommondData(data);
        for (MeicamTimelineVideoFxClip clip : clips) {
            data.getClipInfoList().add(clip.parseToLocalData());
        }
        for (MeicamTimelineVideoFilterAndAdjustClip clip : filterAndAdjustClips) {
            data.getFilterAndAdjustClipList().add(clip.parseToLocalData());
        }
        return data;
    }

    @Override
    public void recoverFromLocalData(LMeicamTimelineVideoFxTrack data) {
        // Clips are rebuilt through the same add calls used for editing, so each one gets a fresh
        // SDK effect.
        setShow(data.isShow());
        setVolume(data.getVolume());
        for (LMeicamTimelineVideoFxClip local : data.getClipInfoList()) {
            MeicamTimelineVideoFxClip clip = addFxClip(local.getClipType(), local.getInPoint(),
                    local.getOutPoint() - local.getInPoint(), local.getDesc());
            if (clip != null) {
                // The saved settings, including the sub type, then replace the defaults that
                // addFxClip gave.
                clip.recoverFromLocalData(local);
            }
        }
        for (LMeicamTimelineVideoFilterAndAdjustClip local : data.getFilterAndAdjustClipList()) {
            MeicamTimelineVideoFilterAndAdjustClip clip = addFilterAndAdjustClip(local.getType(), local.getInPoint(), local.getOutPoint());
            // A saved clip that cannot be made again is skipped together with its effects.
            if (clip == null) {
                continue;
            }
            // The common data is restored before the clip's own data.
            clip.setCommonRecoverData(local);
            clip.recoverFromLocalData(local);
            for (LMeicamTimelineVideoFxClip localFx : local.getFilterAndAdjustClipInfos().values()) {
                // Each saved child effect is made again inside the clip, then takes its saved
                // settings.
                MeicamTimelineVideoFxClip fx = clip.addAdjustTimelineFx(localFx.getClipType(), localFx.getSubType(), localFx.getDesc());
                if (fx != null) {
                    fx.recoverFromLocalData(localFx);
                }
            }
        }
        // A final reindex, so order and indices match the recovered clips.
        reindex();
    }
}
