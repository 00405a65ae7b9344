/*
 * Unlike the SDK, where a timeline wraps an object of its native engine that renders and plays it,
 * this class keeps its settings, tracks and items only in Java fields and lists, and nothing here
 * draws or plays anything.
 */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video SDK: a timeline held in memory, its picture and sound settings, its
 * video and audio tracks, and the effects, captions and stickers over its time (added with an in
 * point and a duration, in microseconds, which must be 0 or more and more than 0). Its duration is
 * that of its longest video track. toString() gives the plain text description that
 * NvsStreamingContext.compileTimeline writes.
 */
public class NvsTimeline extends NvsObject {
    long mCurrentPosition;
    private final NvsVideoResolution mVideoRes;
    private final NvsRational mVideoFps;
    private final NvsAudioResolution mAudioRes;
    private final List<NvsVideoTrack> mVideoTracks = new ArrayList<>();
    private final List<NvsAudioTrack> mAudioTracks = new ArrayList<>();
    private final List<NvsTimelineItem> mItems = new ArrayList<>();

    NvsTimeline(NvsVideoResolution videoRes, NvsRational videoFps, NvsAudioResolution audioRes) {
        mVideoRes = videoRes.copy();
        mVideoFps = videoFps == null ? null : new NvsRational(videoFps.num, videoFps.den);
        mAudioRes = new NvsAudioResolution();
        if (audioRes != null) {
            mAudioRes.sampleRate = audioRes.sampleRate;
            mAudioRes.channelCount = audioRes.channelCount;
        }
    }

    public NvsVideoResolution getVideoRes() {
        return mVideoRes.copy();
    }

    /** A new picture size (both sides above 0); false and nothing changed otherwise. */
    public boolean changeVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return false;
        }
        mVideoRes.imageWidth = videoWidth;
        mVideoRes.imageHeight = videoHeight;
        return true;
    }

    public long getDuration() {
        long duration = 0;
        for (NvsVideoTrack track : mVideoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        return duration;
    }

    public NvsVideoTrack appendVideoTrack() {
        return addTrack(mVideoTracks, new NvsVideoTrack());
    }

    /** A new empty video track at the index; the tracks from there on move up one. */
    public NvsVideoTrack insertVideoTrack(int trackIndex) {
        if (trackIndex < 0 || trackIndex > mVideoTracks.size()) {
            return null;
        }
        NvsVideoTrack track = new NvsVideoTrack();
        mVideoTracks.add(trackIndex, track);
        for (int i = 0; i < mVideoTracks.size(); i++) {
            mVideoTracks.get(i).mIndex = i;
        }
        return track;
    }

    public NvsAudioTrack appendAudioTrack() {
        return addTrack(mAudioTracks, new NvsAudioTrack());
    }

    public int videoTrackCount() {
        return mVideoTracks.size();
    }

    public boolean removeVideoTrack(int trackIndex) {
        return removeTrack(mVideoTracks, trackIndex);
    }

    public boolean removeAudioTrack(int trackIndex) {
        return removeTrack(mAudioTracks, trackIndex);
    }

    public NvsTimelineVideoFx addBuiltinTimelineVideoFx(long inPoint, long duration, String fxName) {
        return addItem(inPoint, duration, isNamed(fxName), new NvsTimelineVideoFx(false, fxName, inPoint, duration));
    }

    public NvsTimelineVideoFx addPackagedTimelineVideoFx(long inPoint, long duration, String fxPackageId) {
        return addItem(inPoint, duration, isNamed(fxPackageId), new NvsTimelineVideoFx(true, fxPackageId, inPoint, duration));
    }

    public boolean removeTimelineVideoFx(NvsTimelineVideoFx fx) {
        return mItems.remove(fx);
    }

    /** A normal caption; captionStylePackageId may be null for no style. */
    public NvsTimelineCaption addCaption(String text, long inPoint, long duration, String captionStylePackageId) {
        return addItem(inPoint, duration, true, new NvsTimelineCaption(false, text, inPoint, duration, captionStylePackageId));
    }

    public NvsTimelineCaption addModularCaption(String text, long inPoint, long duration) {
        return addItem(inPoint, duration, true, new NvsTimelineCaption(true, text, inPoint, duration, null));
    }

    public boolean removeCaption(NvsTimelineCaption caption) {
        return mItems.remove(caption);
    }

    public NvsTimelineCompoundCaption addCompoundCaption(long inPoint, long duration, String compoundCaptionPackageId) {
        return addItem(inPoint, duration, isNamed(compoundCaptionPackageId),
                new NvsTimelineCompoundCaption(inPoint, duration, compoundCaptionPackageId));
    }

    public boolean removeCompoundCaption(NvsTimelineCompoundCaption caption) {
        return mItems.remove(caption);
    }

    public NvsTimelineAnimatedSticker addAnimatedSticker(long inPoint, long duration, String animatedStickerPackageId) {
        return addItem(inPoint, duration, isNamed(animatedStickerPackageId),
                new NvsTimelineAnimatedSticker(inPoint, duration, animatedStickerPackageId, null));
    }

    public NvsTimelineAnimatedSticker addCustomAnimatedSticker(long inPoint, long duration, String animatedStickerPackageId,
                                                               String customImagePath) {
        return addItem(inPoint, duration, isNamed(customImagePath),
                new NvsTimelineAnimatedSticker(inPoint, duration, animatedStickerPackageId, customImagePath));
    }

    public boolean removeAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        return mItems.remove(sticker);
    }

    private <T extends NvsTrack<?>> T addTrack(List<T> tracks, T track) {
        track.mIndex = tracks.size();
        tracks.add(track);
        return track;
    }

    private <T extends NvsTrack<?>> boolean removeTrack(List<T> tracks, int trackIndex) {
        if (trackIndex < 0 || trackIndex >= tracks.size()) {
            return false;
        }
        tracks.remove(trackIndex);
        for (int i = 0; i < tracks.size(); i++) {
            tracks.get(i).mIndex = i;
        }
        return true;
    }

    /** Null when the range is not valid or the name, package id or image path the item needs is missing. */
    private <T extends NvsTimelineItem> T addItem(long inPoint, long duration, boolean named, T item) {
        if (inPoint < 0 || duration <= 0 || !named) {
            return null;
        }
        mItems.add(item);
        return item;
    }

    private static boolean isNamed(String name) {
        return name != null && !name.isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append("resolution ").append(mVideoRes.imageWidth).append('x').append(mVideoRes.imageHeight).append(" par ")
                .append(mVideoRes.imagePAR).append(" fps ").append(mVideoFps).append(" audio ").append(mAudioRes.sampleRate)
                .append(" Hz ").append(mAudioRes.channelCount).append(" channels\n");
        for (NvsVideoTrack track : mVideoTracks) {
            track.describe(out, "video");
        }
        for (NvsAudioTrack track : mAudioTracks) {
            track.describe(out, "audio");
        }
        for (NvsTimelineItem item : mItems) {
            out.append(item).append('\n');
        }
        return out.toString();
    }
}
