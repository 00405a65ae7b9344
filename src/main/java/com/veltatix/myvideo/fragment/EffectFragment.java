/*
 * Shows effect packages through FlowFragment and turns a tap into a timeline effect clip. Editing
 * an existing clip removes it and adds the new package at the same in point, length and track.
 * Otherwise the length and in point are fitted to the timeline and freeTrack picks the track. The
 * new clip becomes the field's clip, so the next tap replaces it instead of adding another.
 */
package com.veltatix.myvideo.fragment;

import com.veltatix.business.assets.fragment.FlowFragment;
import com.veltatix.business.assets.presenter.FlowPresenter;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.asset.bean.RequestParam;
import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxTrack;
import com.veltatix.engine.command.TimelineCommand;
import com.veltatix.engine.command.TimelineVideoFxTrackCommand;
import com.veltatix.myvideo.R;

/**
 * A tab of the effect panel: the effects of a category. The effect picked replaces the one of the
 * effect clip given, or, without one, is added where the timeline is (EFFECT_DURATION, moved back
 * to fit before the end) on the first effect track free there.
 */
public class EffectFragment extends FlowFragment<FlowPresenter> {
    /**
     * In timeline units; capped at the timeline's length when the timeline is shorter.
     */
    private static final long EFFECT_DURATION = 3_000_000L;
    private static final String CLIP_TYPE_PACKAGE = "package";
    private MeicamTimelineVideoFxClip mVideoFxClip;

    public static EffectFragment create(RequestParam param, MeicamTimelineVideoFxClip videoFxClip) {
        EffectFragment fragment = new EffectFragment();
        fragment.mVideoFxClip = videoFxClip;
        fragment.setArguments(assetArguments(param));
        return fragment;
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_sticker_animation_effect;
    }

    @Override
    protected String getAssetId() {
        // The current clip's desc is the asset id marked in the list.
        return mVideoFxClip == null ? null : mVideoFxClip.getDesc();
    }

    @Override
    protected void onAdapterItemClick(int position) {
        AssetInfo info = mAdapter.getItem(position);
        MeicamTimeline timeline = EditorEngine.getInstance().getCurrentTimeline();
        if (info == null || timeline == null) {
            return;
        }
        long inPoint;
        long duration;
        MeicamTimelineVideoFxTrack track;
        if (mVideoFxClip != null) {
            inPoint = mVideoFxClip.getInPoint();
            duration = mVideoFxClip.getOutPoint() - inPoint;
            track = timeline.getTimelineFxTrack(mVideoFxClip.getTrackIndex());
            // The old clip is removed before the new one is added on the same track, so the two do
            // not overlap.
            TimelineVideoFxTrackCommand.removeClip(track, mVideoFxClip);
        } else {
            // E.g. a timeline 5,000,000 long at position 4,000,000 gives duration 3,000,000 and in
            // point min(4,000,000, 2,000,000) = 2,000,000, so the clip ends at the timeline's end.
            // A 1,000,000 timeline gives duration 1,000,000 at in point 0.
            duration = Math.min(EFFECT_DURATION, timeline.getDuration());
            inPoint = Math.max(0, Math.min(EditorEngine.getInstance().getCurrentTimelinePosition(), timeline.getDuration() - duration));
            track = freeTrack(timeline, inPoint, inPoint + duration);
        }
        // An empty timeline gives duration 0, and then nothing is added or sought.
        if (track != null && duration > 0) {
            mVideoFxClip = TimelineVideoFxTrackCommand.addFxClip(track, CLIP_TYPE_PACKAGE, inPoint, duration, info.getPackageId());
            EditorEngine.getInstance().seekTimeline();
        }
    }

    /**
     * The first effect track with nothing in the range, else a new one.
     */
    private static MeicamTimelineVideoFxTrack freeTrack(MeicamTimeline timeline, long inPoint, long outPoint) {
        // Walks the tracks from index 0 until getTimelineFxTrack returns null; index then equals
        // the track count, where a new track is added.
        int index = 0;
        for (MeicamTimelineVideoFxTrack track; (track = timeline.getTimelineFxTrack(index)) != null; index++) {
            boolean free = true;
            for (int i = 0; i < track.getClipCount(); i++) {
                ClipInfo<?> clip = track.getClip(i);
                // A clip touching the range's edge still leaves it free: a clip from 0 to
                // 2,000,000 leaves 2,000,000 to 5,000,000 free.
                free &= clip.getOutPoint() <= inPoint || clip.getInPoint() >= outPoint;
            }
            if (free) {
                return track;
            }
        }
        return TimelineCommand.addTimelineFxTrack(timeline, index);
    }
}
