/*
 * Keeps each kind of track in a list whose positions equal the tracks' indices, and every insert
 * or removal renumbers that list through reindex. Video and audio tracks come from the SDK
 * timeline, which must agree before the list changes. Caption, filter and effect tracks are built
 * over the SDK timeline and held only here. Timeline effects that belong to no track stay sorted
 * and renumbered after each change. parseToLocalData writes every list in order, and
 * recoverFromLocalData appends them back in that same order, so saved indices return unchanged.
 */
package com.veltatix.engine.bean;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.veltatix.engine.adapter.TimelineDataParserAdapter;
import com.veltatix.engine.local.LMeicamAudioTrack;
import com.veltatix.engine.local.LMeicamStickerCaptionTrack;
import com.veltatix.engine.local.LMeicamTimeline;
import com.veltatix.engine.local.LMeicamTimelineVideoFxClip;
import com.veltatix.engine.local.LMeicamTimelineVideoFxTrack;
import com.veltatix.engine.local.LMeicamVideoTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A timeline of the editor over an SDK timeline: video and audio tracks, caption-and-sticker
 * tracks, filter tracks and effect tracks (each kind indexed from 0; adding or taking off a track
 * at an index moves the ones after it), the timeline effects not on a track (mosaic, blur), the
 * theme and the watermark. It turns into its saved form (LMeicamTimeline, written as JSON) and is
 * rebuilt from it.
 */
public class MeicamTimeline extends NvsObject<NvsTimeline> implements TimelineDataParserAdapter<LMeicamTimeline> {
    /**
     * A new random UUID in upper case for each timeline; recoverFromLocalData replaces it with the
     * saved one.
     */
    private String projectId = UUID.randomUUID().toString().toUpperCase();
    private int makeRatio;
    /**
     * In this and the other track lists, a track's position equals its index, kept so by reindex
     * after every insert or removal.
     */
    private final ArrayList<MeicamVideoTrack> videoTrackList = new ArrayList<>();
    private final ArrayList<MeicamAudioTrack> audioTrackList = new ArrayList<>();
    private final ArrayList<MeicamStickerCaptionTrack> stickerCaptionTrackList = new ArrayList<>();
    private final ArrayList<MeicamTimelineVideoFxTrack> filterAndAdjustTrackList = new ArrayList<>();
    private final ArrayList<MeicamTimelineVideoFxTrack> timelineFxTrackList = new ArrayList<>();
    /**
     * Kept sorted and indexed by addTimelineVideoFxInClipList; the effects here belong to no
     * track.
     */
    private final ArrayList<MeicamTimelineVideoFxClip> timelineFxClipList = new ArrayList<>();
    private MeicamTheme meicamTheme;
    /**
     * Starts as an empty watermark. Recovery replaces it only when the saved data has one.
     */
    private MeicamWaterMark meicamWaterMark = new MeicamWaterMark();

    /**
     * Package-private, so code outside the package gets a timeline from TimelineBuilder.build.
     */
    MeicamTimeline(NvsTimeline timeline) {
        super(timeline);
    }

    /** Makes a timeline of a picture size (square pixels, 30 frames a second, 44.1 kHz stereo). */
    public static class TimelineBuilder {
        private final NvsStreamingContext mStreamingContext;
        private NvsVideoResolution mVideoResolution;

        /** The flags are those of the SDK's timeline making; the SDK stand-in takes none. */
        public TimelineBuilder(NvsStreamingContext streamingContext, int flags) {
            mStreamingContext = streamingContext;
        }

        public TimelineBuilder setVideoResolution(NvsVideoResolution videoResolution) {
            mVideoResolution = videoResolution;
            return this;
        }

        /** Null without a picture size or when the SDK makes no timeline. */
        public MeicamTimeline build() {
            // Both the context and a resolution are needed; without either, no SDK call is made.
            if (mStreamingContext == null || mVideoResolution == null) {
                return null;
            }
            // A missing pixel aspect ratio is set to 1:1 on the caller's own resolution object.
            if (mVideoResolution.imagePAR == null) {
                mVideoResolution.imagePAR = new NvsRational(1, 1);
            }
            NvsAudioResolution audioResolution = new NvsAudioResolution();
            audioResolution.sampleRate = 44100;
            audioResolution.channelCount = 2;
            NvsTimeline timeline = mStreamingContext.createTimeline(mVideoResolution, new NvsRational(30, 1), audioResolution);
            return timeline == null ? null : new MeicamTimeline(timeline);
        }
    }

    public String getProjectId() {
        return projectId;
    }

    /** The aspect ratio the timeline was made for (a CommonData.AspectRatio flag). */
    public int getMakeRatio() {
        return makeRatio;
    }

    public void setMakeRatio(int makeRatio) {
        this.makeRatio = makeRatio;
    }

    public NvsVideoResolution getVideoResolution() {
        return getObject() == null ? null : getObject().getVideoRes();
    }

    public boolean changeVideoSize(int width, int height) {
        // False without an SDK timeline; otherwise the SDK's answer.
        return getObject() != null && getObject().changeVideoSize(width, height);
    }

    /** The end of the longest video track. */
    public long getDuration() {
        return getObject() == null ? 0 : getObject().getDuration();
    }

    /** Where playback or seeking left the timeline. */
    public long getCurrentPosition() {
        // Asks the shared NvsStreamingContext instance, not the context the builder was given.
        return NvsStreamingContext.getInstance().getTimelineCurrentPosition(getObject());
    }

    /** Lets the SDK drop the timeline (stopping whatever the engine does with it). */
    public void release() {
        // Afterwards getObject() is null, so getVideoResolution gives null, getDuration gives 0
        // and insertVideoTrack gives null.
        NvsStreamingContext.getInstance().removeTimeline(getObject());
        setObject(null);
    }

    public MeicamTheme getMeicamTheme() {
        return meicamTheme;
    }

    public void setMeicamTheme(MeicamTheme meicamTheme) {
        this.meicamTheme = meicamTheme;
    }

    public MeicamWaterMark getMeicamWaterMark() {
        return meicamWaterMark;
    }

    public MeicamVideoTrack getVideoTrack(int index) {
        return itemAt(videoTrackList, index);
    }

    public MeicamVideoTrack appendVideoTrack() {
        // Appending means inserting at the current count; for example, with two tracks it inserts
        // at index 2.
        return insertVideoTrack(videoTrackList.size());
    }

    /** An empty video track at the index; null for an index past the last track. */
    public MeicamVideoTrack insertVideoTrack(int index) {
        NvsVideoTrack sdkTrack = getObject() == null ? null : getObject().insertVideoTrack(index);
        if (sdkTrack == null) {
            return null;
        }
        MeicamVideoTrack track = new MeicamVideoTrack(sdkTrack, index);
        // Adding at the same index as the SDK insert keeps list positions equal to SDK indices.
        // reindex then moves up the tracks after it; inserting at 0 with tracks 0 and 1 makes them
        // 1 and 2.
        videoTrackList.add(index, track);
        reindex(videoTrackList);
        return track;
    }

    public MeicamVideoTrack removeVideoTrack(int index) {
        MeicamVideoTrack track = getVideoTrack(index);
        // The SDK removal must succeed before the list changes, so a refused removal leaves the
        // list untouched.
        if (track == null || !getObject().removeVideoTrack(index)) {
            return null;
        }
        videoTrackList.remove(index);
        reindex(videoTrackList);
        return track;
    }

    public MeicamAudioTrack getAudioTrack(int index) {
        return itemAt(audioTrackList, index);
    }

    public MeicamAudioTrack appendAudioTrack() {
        NvsAudioTrack sdkTrack = getObject() == null ? null : getObject().appendAudioTrack();
        if (sdkTrack == null) {
            return null;
        }
        // Audio tracks are only appended, so the new one's index is the count before adding and
        // nothing needs renumbering.
        MeicamAudioTrack track = new MeicamAudioTrack(sdkTrack, audioTrackList.size());
        audioTrackList.add(track);
        return track;
    }

    public MeicamAudioTrack removeAudioTrack(int index) {
        MeicamAudioTrack track = getAudioTrack(index);
        if (track == null || !getObject().removeAudioTrack(index)) {
            return null;
        }
        audioTrackList.remove(index);
        reindex(audioTrackList);
        return track;
    }

    public MeicamStickerCaptionTrack findStickCaptionTrack(int index) {
        return itemAt(stickerCaptionTrackList, index);
    }

    /** The caption-and-sticker track at the index, made (and the later ones moved up) when there is none. */
    public MeicamStickerCaptionTrack addStickCaptionTrack(int index) {
        MeicamStickerCaptionTrack track = findStickCaptionTrack(index);
        if (track == null && getObject() != null) {
            // The index is clamped to 0 through the list size. For example, asking for 5 with two
            // tracks makes track 2, so the returned track's index can differ from the one asked
            // for.
            int at = Math.max(0, Math.min(index, stickerCaptionTrackList.size()));
            track = new MeicamStickerCaptionTrack(getObject(), at);
            stickerCaptionTrackList.add(at, track);
            reindex(stickerCaptionTrackList);
        }
        return track;
    }

    /** Takes the track off with its captions and stickers. */
    public MeicamStickerCaptionTrack removeStickCaptionTrack(int index) {
        MeicamStickerCaptionTrack track = findStickCaptionTrack(index);
        if (track != null) {
            // Loops over a copy because removing a clip changes the track's own list.
            for (ClipInfo<?> clip : new ArrayList<>(track.getClipInfoList())) {
                track.removeStickerCaptionClip(clip);
            }
            stickerCaptionTrackList.remove(index);
            reindex(stickerCaptionTrackList);
        }
        return track;
    }

    public MeicamTimelineVideoFxTrack getFilterAndAdjustTimelineTrack(int index) {
        return itemAt(filterAndAdjustTrackList, index);
    }

    public MeicamTimelineVideoFxTrack addFilterAndAdjustTrack(int index) {
        return addFxTrack(filterAndAdjustTrackList, MeicamTimelineVideoFxTrack.TYPE_FILTER_AND_ADJUST, index);
    }

    public MeicamTimelineVideoFxTrack removeFilterAndAdjustTrack(int index) {
        return removeFxTrack(filterAndAdjustTrackList, index);
    }

    public MeicamTimelineVideoFxTrack getTimelineFxTrack(int index) {
        return itemAt(timelineFxTrackList, index);
    }

    public MeicamTimelineVideoFxTrack addTimelineFxTrack(int index) {
        return addFxTrack(timelineFxTrackList, MeicamTimelineVideoFxTrack.TYPE_TIMELINE_FX, index);
    }

    public MeicamTimelineVideoFxTrack removeTimelineFxTrack(int index) {
        return removeFxTrack(timelineFxTrackList, index);
    }

    private MeicamTimelineVideoFxTrack addFxTrack(List<MeicamTimelineVideoFxTrack> list, String type, int index) {
        MeicamTimelineVideoFxTrack track = itemAt(list, index);
        if (track == null && getObject() != null) {
            // The same clamping as for caption tracks: an index past the end appends, and a
            // negative one inserts at 0.
            int at = Math.max(0, Math.min(index, list.size()));
            track = new MeicamTimelineVideoFxTrack(getObject(), type, at);
            list.add(at, track);
            reindex(list);
        }
        return track;
    }

    /** Takes the track off with its effects. */
    private MeicamTimelineVideoFxTrack removeFxTrack(List<MeicamTimelineVideoFxTrack> list, int index) {
        MeicamTimelineVideoFxTrack track = itemAt(list, index);
        if (track != null) {
            // Always takes clip 0 until none is left, because each removal moves the remaining
            // clips down.
            while (track.getClip(0) != null) {
                track.removeClip(track.getClip(0));
            }
            // Filter-and-adjust clips are held apart from the track's other clips and are emptied
            // the same way.
            while (track.getFilterAndAdjustClip(0) != null) {
                track.removeFilterAndAdjustClip(track.getFilterAndAdjustClip(0));
            }
            list.remove(index);
            reindex(list);
        }
        return track;
    }

    /** A timeline effect of the list (mosaic, blur), by its place in in point order. */
    public MeicamTimelineVideoFxClip getTimelineFxFromClipList(int index) {
        return itemAt(timelineFxClipList, index);
    }

    /**
     * A timeline effect of the list: of a sub type ("timelineMosaic", "timelineBlur"), built in
     * (its name) over in point to in point + duration. Null when the SDK makes none.
     */
    public MeicamTimelineVideoFxClip addTimelineVideoFxInClipList(String subType, long inPoint, long duration, String fxName) {
        NvsTimelineVideoFx fx = getObject() == null ? null : getObject().addBuiltinTimelineVideoFx(inPoint, duration, fxName);
        if (fx == null) {
            return null;
        }
        MeicamTimelineVideoFxClip clip = new MeicamTimelineVideoFxClip(fx, MeicamTimelineVideoFxClip.CLIP_TYPE_BUILTIN,
                inPoint, duration, fxName);
        clip.setSubType(subType);
        timelineFxClipList.add(clip);
        // Sorting and then renumbering every entry keeps each index equal to its place in the
        // list. Adding an effect ahead of an older one therefore moves the older one's index up by
        // one.
        Collections.sort(timelineFxClipList);
        for (int i = 0; i < timelineFxClipList.size(); i++) {
            timelineFxClipList.get(i).setIndex(i);
        }
        return clip;
    }

    /** Takes the effect off the list (see MeicamTimelineVideoFxTrack.find). */
    public boolean removeTimelineFxFromClipList(MeicamTimelineVideoFxClip clip) {
        // The entry taken off is the one find returns from this list, which need not be the object
        // passed in.
        MeicamTimelineVideoFxClip own = MeicamTimelineVideoFxTrack.find(timelineFxClipList, clip);
        if (own == null) {
            return false;
        }
        if (own.getObject() != null) {
            // The SDK effect is removed before the entry loses its SDK object, while the reference
            // is still at hand.
            getObject().removeTimelineVideoFx(own.getObject());
        }
        own.setObject(null);
        timelineFxClipList.remove(own);
        for (int i = 0; i < timelineFxClipList.size(); i++) {
            timelineFxClipList.get(i).setIndex(i);
        }
        return true;
    }

    private static <T> T itemAt(List<T> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /**
     * Makes each track's index its list position; for media tracks, setIndex also passes the index
     * on to their clips.
     */
    private static void reindex(List<? extends TrackInfo<?>> tracks) {
        for (int i = 0; i < tracks.size(); i++) {
            tracks.get(i).setIndex(i);
        }
    }

    @Override
    public LMeicamTimeline parseToLocalData() {
        LMeicamTimeline data = new LMeicamTimeline();
        data.setProjectId(projectId);
        data.setMakeRatio(makeRatio);
        NvsVideoResolution resolution = getVideoResolution();
        // Without an SDK timeline no width or height is set on the saved data.
        if (resolution != null) {
            data.setVideoWidth(resolution.imageWidth);
            data.setVideoHeight(resolution.imageHeight);
        }
        for (MeicamVideoTrack track : videoTrackList) {
            data.getVideoTrackList().add(track.parseToLocalData());
        }
        for (MeicamAudioTrack track : audioTrackList) {
            data.getAudioTrackList().add(track.parseToLocalData());
        }
        for (MeicamStickerCaptionTrack track : stickerCaptionTrackList) {
            data.getStickerCaptionTrackList().add(track.parseToLocalData());
        }
        for (MeicamTimelineVideoFxTrack track : filterAndAdjustTrackList) {
            data.getFilterAndAdjustTrackList().add(track.parseToLocalData());
        }
        for (MeicamTimelineVideoFxTrack track : timelineFxTrackList) {
            data.getTimelineFxTrackList().add(track.parseToLocalData());
        }
        for (MeicamTimelineVideoFxClip clip : timelineFxClipList) {
            data.getTimelineFxClipList().add(clip.parseToLocalData());
        }
        // The theme and watermark objects are put in as they are, not copied.
        data.setMeicamTheme(meicamTheme);
        data.setMeicamWaterMark(meicamWaterMark);
        return data;
    }

    /** Rebuilds a saved timeline on this one, which must be empty. */
    @Override
    public void recoverFromLocalData(LMeicamTimeline data) {
        projectId = data.getProjectId();
        makeRatio = data.getMakeRatio();
        // The size is changed first, before any track or clip is added.
        changeVideoSize(data.getVideoWidth(), data.getVideoHeight());
        for (LMeicamVideoTrack local : data.getVideoTrackList()) {
            // Tracks are appended in saved order, so each lands at its saved index. A track the
            // SDK refuses is skipped, and the ones after it move down one.
            MeicamVideoTrack track = appendVideoTrack();
            if (track != null) {
                track.recoverFromLocalData(local);
            }
        }
        for (LMeicamAudioTrack local : data.getAudioTrackList()) {
            MeicamAudioTrack track = appendAudioTrack();
            if (track != null) {
                track.recoverFromLocalData(local);
            }
        }
        for (LMeicamStickerCaptionTrack local : data.getStickerCaptionTrackList()) {
            // Passing the current count appends, because no track exists yet at that index.
            MeicamStickerCaptionTrack track = addStickCaptionTrack(stickerCaptionTrackList.size());
            if (track != null) {
                track.recoverFromLocalData(local);
            }
        }
        for (LMeicamTimelineVideoFxTrack local : data.getFilterAndAdjustTrackList()) {
            MeicamTimelineVideoFxTrack track = addFilterAndAdjustTrack(filterAndAdjustTrackList.size());
            if (track != null) {
                track.recoverFromLocalData(local);
            }
        }
        for (LMeicamTimelineVideoFxTrack local : data.getTimelineFxTrackList()) {
            MeicamTimelineVideoFxTrack track = addTimelineFxTrack(timelineFxTrackList.size());
            if (track != null) {
                track.recoverFromLocalData(local);
            }
        }
        for (LMeicamTimelineVideoFxClip local : data.getTimelineFxClipList()) {
            // The duration is out point minus in point; for example, 2,000,000 to 5,000,000 gives
            // 3,000,000. The saved desc is passed as the built-in effect's name.
            MeicamTimelineVideoFxClip clip = addTimelineVideoFxInClipList(local.getSubType(), local.getInPoint(),
                    local.getOutPoint() - local.getInPoint(), local.getDesc());
            if (clip != null) {
                clip.recoverFromLocalData(local);
            }
        }
        meicamTheme = data.getMeicamTheme();
        // A missing watermark keeps the current one, while a missing theme, set just above, leaves
        // the theme null.
        if (data.getMeicamWaterMark() != null) {
            meicamWaterMark = data.getMeicamWaterMark();
        }
    }
}
