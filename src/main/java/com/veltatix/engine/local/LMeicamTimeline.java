/*
 * Root object of a saved project: Gson walks it field by field into video, audio,
 * caption-and-sticker and effect tracks, each holding its own clips. Only the scalar fields, the
 * theme and the watermark have setters; the six lists have none, so code fills them through the
 * lists the getters return.
 */
package com.veltatix.engine.local;

import com.veltatix.engine.bean.MeicamTheme;
import com.veltatix.engine.bean.MeicamWaterMark;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved form of a timeline: plain fields and lists, written and read as JSON with Gson.
 */
public class LMeicamTimeline {
    private String projectId;
    private int makeRatio;
    private int videoWidth;
    private int videoHeight;
    /**
     * The list order is the saved order of the tracks. Each track also keeps its own index in
     * LTrackInfo, and nothing here checks that index against the track's position.
     */
    private List<LMeicamVideoTrack> videoTrackList = new ArrayList<>();
    private List<LMeicamAudioTrack> audioTrackList = new ArrayList<>();
    private List<LMeicamStickerCaptionTrack> stickerCaptionTrackList = new ArrayList<>();
    /**
     * The filter-and-adjust tracks and the timeline-effect tracks share one class; which list a
     * track sits in is what keeps them apart in the saved form.
     */
    private List<LMeicamTimelineVideoFxTrack> filterAndAdjustTrackList = new ArrayList<>();
    private List<LMeicamTimelineVideoFxTrack> timelineFxTrackList = new ArrayList<>();
    /**
     * Timeline effect clips are held directly here, outside any track in timelineFxTrackList.
     */
    private List<LMeicamTimelineVideoFxClip> timelineFxClipList = new ArrayList<>();
    /**
     * The theme and watermark reuse the live model's bean types and stay null until they are set
     * or read.
     */
    private MeicamTheme meicamTheme;
    private MeicamWaterMark meicamWaterMark;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public int getMakeRatio() {
        return makeRatio;
    }

    public void setMakeRatio(int makeRatio) {
        this.makeRatio = makeRatio;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public List<LMeicamVideoTrack> getVideoTrackList() {
        return videoTrackList;
    }

    public List<LMeicamAudioTrack> getAudioTrackList() {
        return audioTrackList;
    }

    public List<LMeicamStickerCaptionTrack> getStickerCaptionTrackList() {
        return stickerCaptionTrackList;
    }

    public List<LMeicamTimelineVideoFxTrack> getFilterAndAdjustTrackList() {
        return filterAndAdjustTrackList;
    }

    public List<LMeicamTimelineVideoFxTrack> getTimelineFxTrackList() {
        return timelineFxTrackList;
    }

    public List<LMeicamTimelineVideoFxClip> getTimelineFxClipList() {
        return timelineFxClipList;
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

    public void setMeicamWaterMark(MeicamWaterMark meicamWaterMark) {
        this.meicamWaterMark = meicamWaterMark;
    }
}
