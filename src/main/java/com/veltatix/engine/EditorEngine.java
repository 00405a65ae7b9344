/*
 * Keeps one timeline being edited inside a singleton that sits over the SDK's streaming context.
 * The create and recover methods return timelines without making them current, so a caller must
 * pass one to setCurrentTimeline before the track, clip, play and seek methods act on anything.
 * Edits go through the command classes. The private helpers propertyFx and freeCaptionTrack find
 * or make the clip property effect and the caption track those edits need. playVideoRollBack
 * stores a position, and the observer registered in the constructor seeks back to it when playback
 * ends; a stop clears it. YOne signs sit on caption tracks of their own, marked by a sign index,
 * and freeCaptionTrack never hands those tracks to captions or stickers.
 */
package com.veltatix.engine;

import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Pair;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsIconGenerator;
import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.bean.MediaData;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.CommonData;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;
import com.veltatix.engine.bean.MeicamStickerClip;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxTrack;
import com.veltatix.engine.bean.MeicamTransition;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;
import com.veltatix.engine.bean.MeicamVideoTrack;
import com.veltatix.engine.bean.Transform;
import com.veltatix.engine.command.CaptionCommand;
import com.veltatix.engine.command.CaptionStickerTrackCommand;
import com.veltatix.engine.command.FilterAndAdjustClipCommand;
import com.veltatix.engine.command.TimelineFxCommand;
import com.veltatix.engine.command.TimelineVideoFxTrackCommand;
import com.veltatix.engine.command.TransitionCommand;
import com.veltatix.engine.command.VideoClipCommand;
import com.veltatix.engine.command.VideoFxCommand;
import com.veltatix.engine.command.VideoTrackCommand;
import com.veltatix.engine.interf.IKeyFrameProcessor;
import com.veltatix.engine.local.LMeicamTimeline;
import com.veltatix.engine.observer.EngineCallbackObserver;
import com.veltatix.logic.bean.SettingParameter;
import com.veltatix.logic.manager.PreferencesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * The editor's engine over the video SDK's streaming context: it holds the timeline being edited,
 * which the undo and redo commands act on, turns timelines into their saved form (JSON) and back,
 * makes timelines from picked media, plays, seeks and compiles the current timeline and makes the
 * edits the screens ask for through the commands (so they can be undone). The SDK's callbacks
 * reach EngineCallbackManager's observers.
 */
public class EditorEngine {
    /** The length given to a caption's in and out animation when it has none, in milliseconds. */
    public static final int IN_OUT_ANIMATION_DEFAULT_DURATION = 500;
    /** The length given to a caption's combined animation when it has none, in milliseconds. */
    public static final int ANIMATION_DEFAULT_DURATION = 600;
    /** How long a sticker lasts when it is added (at most to the end of the timeline). */
    private static final long STICKER_DEFAULT_DURATION = 4_000_000L;
    /** The editor's frame rate. */
    private static final int FPS = 30;
    /** The property effect of a clip (background, blending, place), a raw built-in effect. */
    private static final String PROPERTY_FX = "Property";
    /** The built-in effects that hold a clip's or the timeline's adjustments. */
    private static final String[] ADJUST_FX = {"BasicImageAdjust", "Sharpen", "Vignette", "Tint"};
    /** Background kinds of updateBlurAndColorBackground. */
    private static final int BACKGROUND_COLOR = 0;
    private static final int BACKGROUND_IMAGE = 1;
    private static final int BACKGROUND_BLUR = 2;

    /**
     * Made on the first getInstance call and never replaced afterwards in this class.
     */
    private static EditorEngine INSTANCE;

    /**
     * Read once when the singleton is built, so NvsStreamingContext.init must run before the first
     * getInstance; init keeps that order.
     */
    private final NvsStreamingContext mStreamingContext = NvsStreamingContext.getInstance();
    /**
     * All track, clip, play and seek methods act on this timeline. createTimeline and
     * recoverTimeline never set it; only setCurrentTimeline does. While it is null those methods
     * give null, 0 or false.
     */
    private MeicamTimeline mCurrentTimeline;
    private NvsIconGenerator mIconGenerator;
    /**
     * A kept copy of the live window size, set only when setLiveWindrowSize is given a window. A
     * zero side makes getLiveWindrowSize fall back to the window passed to it.
     */
    private PointF mLiveWindowSize;
    /**
     * Written by setUseBeautyFaceShape and by checkBeautyShape, which sets it from the clips.
     */
    private boolean mUseBeautyFaceShape;
    /** Where playVideoRollBack goes back to when its range has played; -1 for none. */
    private long mRollBackPosition = -1;
    private Object mYoneContextCore;
    private Object mYoneEffectCore;
    private String mCurrentYonedRemotePath;

    /**
     * Private so that getInstance is the only way in. The observer registered here lives as long
     * as the singleton, so only one roll-back watcher exists.
     */
    private EditorEngine() {
        EngineCallbackManager.get().registerCallbackObserver(new EngineCallbackObserver() {
            @Override
            public boolean isActive() {
                // Reports itself active only while a roll back is pending, that is while
                // mRollBackPosition is 0 or more.
                return mRollBackPosition >= 0;
            }

            @Override
            public void onPlaybackEOF(NvsTimeline timeline) {
                // The position is copied before it is cleared, and clearing comes before the seek,
                // so this end of playback is handled once and any later end or stop finds nothing
                // pending.
                long position = mRollBackPosition;
                mRollBackPosition = -1;
                // Only the end of the current timeline seeks back; the end of any other timeline
                // just drops the pending position.
                if (mCurrentTimeline != null && timeline == mCurrentTimeline.getObject()) {
                    seekTimeline(position, 0);
                }
            }

            @Override
            public void onPlaybackStopped(NvsTimeline timeline) {
                // A stopped playback clears the pending position, so no later end of playback
                // seeks back to it.
                mRollBackPosition = -1;
            }
        });
    }

    /**
     * Synchronized, so two threads calling it at the same time still get one instance and one
     * registered observer.
     */
    public static synchronized EditorEngine getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EditorEngine();
        }
        return INSTANCE;
    }

    /**
     * Starts the SDK with the app's context and its licence file (the SDK checks it) and puts the
     * engine's callbacks in place.
     */
    public static void init(String licencePath) {
        // Must come before getInstance, because the singleton reads
        // NvsStreamingContext.getInstance() into its final field when it is built.
        NvsStreamingContext.init(Utils.getApp(), licencePath, 0);
        getInstance();
    }

    public NvsStreamingContext getStreamingContext() {
        return mStreamingContext;
    }

    /**
     * The picture size for editing a file: the file's own (turned for a rotated video), its longer
     * side made the compile size of the settings (720, 1080 or 2160), the width a multiple of 4
     * and the height of 2; 720x1080 for a path that cannot be read.
     */
    public static NvsVideoResolution getVideoEditResolution(String filePath) {
        // The settings are read on every call. Settings that parse to null give grade 0 and so a
        // size of 1080; grade 2 gives 720 and grade 4 gives 2160.
        SettingParameter parameter = GsonUtils.fromJson(PreferencesManager.get().getSettingParams(), SettingParameter.class);
        int grade = parameter == null ? 0 : parameter.getCompileResolution();
        int size = grade == 2 ? 720 : grade == 4 ? 2160 : 1080;
        int width = 720;
        int height = 1080;
        // Audio files and empty or unreadable paths keep the 720x1080 fallback, which is portrait
        // and so comes out as 720x1080 at size 1080.
        NvsAVFileInfo info = TextUtils.isEmpty(filePath) ? null : NvsStreamingContext.getInstance().getAVFileInfo(filePath);
        if (info != null && info.getAVFileType() != NvsAVFileInfo.AV_FILE_TYPE_AUDIO) {
            NvsSize dimension = info.getVideoStreamDimension(0);
            int rotation = info.getVideoStreamRotation(0);
            // A rotation of 1 or 3 swaps the stream's width and height, so the result follows the
            // picture as it is shown.
            boolean turned = rotation == 1 || rotation == 3;
            width = turned ? dimension.height : dimension.width;
            height = turned ? dimension.width : dimension.height;
        }
        NvsVideoResolution resolution = new NvsVideoResolution();
        // Worked example at size 1080 for a 1920x1080 video: the width is longer, so the width
        // becomes 1080 and the height 1080 * (1080 / 1920) = 607.5, which the cast makes 607.
        if (width > height) {
            resolution.imageWidth = size;
            resolution.imageHeight = (int) (height * (size * 1.0f / width));
        } else {
            resolution.imageWidth = (int) (width * (size * 1.0f / height));
            resolution.imageHeight = size;
        }
        // Rounding is always downward. Continuing the example, 1080 stays 1080 and 607 becomes
        // 606, giving 1080x606; a square file takes the else branch and gives 1080x1080.
        resolution.imageWidth = resolution.imageWidth / 4 * 4;
        resolution.imageHeight = resolution.imageHeight / 2 * 2;
        // Square pixels, whatever the file's own pixel shape.
        resolution.imagePAR = new NvsRational(1, 1);
        return resolution;
    }

    /** A new empty timeline of the picture size; null when the SDK makes none. */
    public MeicamTimeline createTimeline(NvsVideoResolution videoResolution) {
        // Only the picture size is set here; tracks are added by the caller.
        return new MeicamTimeline.TimelineBuilder(mStreamingContext, 0).setVideoResolution(videoResolution).build();
    }

    /**
     * A new timeline of the media one after another on video track 0, with an empty audio track 0,
     * in the picture size of the first (see getVideoEditResolution); it is not made current. Each
     * clip gets its property effect. Null for no media or when the SDK makes no timeline; media it
     * cannot read are left out.
     */
    public MeicamTimeline createTimeline(List<MediaData> mediaList) {
        // Only the first item is checked for null, because its path sets the picture size; later
        // null items are skipped in the loop.
        if (mediaList == null || mediaList.isEmpty() || mediaList.get(0) == null) {
            return null;
        }
        NvsVideoResolution resolution = getVideoEditResolution(mediaList.get(0).getPath());
        MeicamTimeline timeline = createTimeline(resolution);
        if (timeline == null) {
            return null;
        }
        // The make ratio is worked out from the rounded picture size rather than the file's own,
        // so it matches the timeline.
        timeline.setMakeRatio(CommonData.AspectRatio.getAspect(resolution.imageWidth * 1f / resolution.imageHeight));
        MeicamVideoTrack videoTrack = timeline.appendVideoTrack();
        // The audio track is added even though nothing is put on it here, so index 0 exists for
        // later audio edits.
        timeline.appendAudioTrack();
        for (MediaData media : mediaList) {
            // A null medium, or a path appendVideoClip cannot use, gives null and is skipped; the
            // clips that follow are appended right after the previous clip, so no gap is left.
            MeicamVideoClip clip = media == null ? null : videoTrack.appendVideoClip(media.getPath());
            if (clip == null) {
                continue;
            }
            // Pictures and videos get different settings: pictures their motion mode, videos their
            // span and scan, each set to 0.
            if (MeicamVideoClip.VIDEO_TYPE_IMAGE.equals(clip.getVideoType())) {
                clip.setImageMotionMode(0);
            } else {
                clip.setSpan(0);
                clip.setScan(0);
            }
            // Made now so that later background, blending and placement edits find the property
            // effect already in place.
            propertyFx(clip);
        }
        return timeline;
    }

    /** A new timeline of the one file (see createTimeline(List)); null when it cannot be made. */
    public MeicamTimeline createSingleClipTimelineExt(String filePath) {
        MediaData media = new MediaData();
        media.setPath(filePath);
        // Goes through the list version, so a path that cannot be read gives null there as well.
        return createTimeline(Collections.singletonList(media));
    }

    /** The timeline being edited, or null. */
    public MeicamTimeline getCurrentTimeline() {
        return mCurrentTimeline;
    }

    /**
     * Must be called with a created or recovered timeline before the other edits act. Passing null
     * switches them off, and they then give null, 0 or false.
     */
    public void setCurrentTimeline(MeicamTimeline timeline) {
        mCurrentTimeline = timeline;
    }

    /** The current timeline in its saved form, as JSON; null without one. */
    public String getCurrentTimelineData() {
        // Serialises the local-data copy from parseToLocalData rather than the SDK objects;
        // recoverTimeline reverses this.
        return mCurrentTimeline == null ? null : GsonUtils.toJson(mCurrentTimeline.parseToLocalData());
    }

    /** A new timeline rebuilt from the JSON of a saved one (it is not made current); null for none. */
    public MeicamTimeline recoverTimeline(String json) {
        // Empty text and JSON that Gson turns into null both give null before anything is made.
        LMeicamTimeline data = TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, LMeicamTimeline.class);
        if (data == null) {
            return null;
        }
        // The size comes from the saved data, so the rebuilt timeline has the saved picture size
        // before its contents are restored.
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = data.getVideoWidth();
        resolution.imageHeight = data.getVideoHeight();
        MeicamTimeline timeline = createTimeline(resolution);
        if (timeline != null) {
            // Restored only when the SDK made a timeline; a failed create returns null and leaves
            // the data unused.
            timeline.recoverFromLocalData(data);
        }
        return timeline;
    }

    /** The current timeline's picture size, or null. */
    public NvsVideoResolution getVideoResolution() {
        return mCurrentTimeline == null ? null : mCurrentTimeline.getVideoResolution();
    }

    /** The editor's frame rate. */
    public NvsRational getVideoRational() {
        // A new object on each call, so a caller changing it does not affect later calls.
        return new NvsRational(FPS, 1);
    }

    /**
     * The height to compile at for a base height and an aspect ratio flag (CommonData.AspectRatio;
     * FREE takes the current timeline's): the base is the shorter side, so a portrait ratio gives
     * more (9:16 at 720 gives 1280), both rounded to an even number.
     */
    public int getCustomHeight(int baseHeight, int makeRatio) {
        // Examples: 16:9 gives about 1.78, which is 1 or more, so baseHeight comes back unchanged;
        // 3:4 at 1080 gives 1080 / 0.75 = 1440.
        float widthByHeight = getWidthByHeight(makeRatio);
        // 0 means FREE with no current timeline, and the base height is then used as it is.
        if (widthByHeight <= 0) {
            return baseHeight;
        }
        return widthByHeight >= 1 ? baseHeight : Math.round(baseHeight / widthByHeight) / 2 * 2;
    }

    /**
     * Width by height of an aspect ratio flag (CommonData.AspectRatio), exact; FREE takes the
     * current timeline's picture size. 0 with neither.
     */
    public float getWidthByHeight(int makeRatio) {
        CommonData.AspectRatio ratio = CommonData.AspectRatio.getAspectRatio(makeRatio);
        NvsVideoResolution resolution = getVideoResolution();
        if (ratio != null) {
            // The ratio's string form is split at the colon into width and height; both parts must
            // parse as numbers or parseFloat throws.
            String[] parts = ratio.getStringValue().split(":");
            return Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]);
        }
        return resolution == null ? 0 : resolution.imageWidth * 1f / resolution.imageHeight;
    }

    public int getVideoTrackCount() {
        int count = 0;
        // Tracks are probed from index 0 until one is missing, so the count assumes the indices
        // have no gaps; it is 0 with no timeline.
        while (mCurrentTimeline != null && mCurrentTimeline.getVideoTrack(count) != null) {
            count++;
        }
        return count;
    }

    public MeicamVideoTrack getVideoTrack(int trackIndex) {
        return mCurrentTimeline == null ? null : mCurrentTimeline.getVideoTrack(trackIndex);
    }

    /** The end of the video track of the current timeline; 0 when there is none. */
    public long getVideoTrackDuration(int trackIndex) {
        MeicamVideoTrack track = getVideoTrack(trackIndex);
        // The track's duration is its end on the timeline, so empty space before the first clip
        // counts toward it.
        return track == null ? 0 : track.getDuration();
    }

    /** The clip of the current timeline at the track and index, or null. */
    public MeicamVideoClip getVideoClip(int trackIndex, int clipIndex) {
        MeicamVideoTrack track = getVideoTrack(trackIndex);
        return track == null ? null : track.getVideoClip(clipIndex);
    }

    /** The clip of the video track that the timeline position falls in, or null. */
    public MeicamVideoClip getEditVideoClip(long timelinePosition, int trackIndex) {
        MeicamVideoTrack track = getVideoTrack(trackIndex);
        // The in point counts and the out point does not. With clips at 0–2,000,000 and
        // 2,000,000–5,000,000, position 2,000,000 gives the second clip, and a position at the
        // track's end gives null.
        for (int i = 0; track != null && i < track.getClipCount(); i++) {
            MeicamVideoClip clip = track.getVideoClip(i);
            if (clip.getInPoint() <= timelinePosition && timelinePosition < clip.getOutPoint()) {
                return clip;
            }
        }
        return null;
    }

    /** The first sticker of the caption and sticker tracks that the timeline position falls in, or null. */
    public MeicamStickerClip getEditStickerClip(long timelinePosition) {
        // Tracks are searched from index 0 and captions on them are passed over, so when stickers
        // overlap, the one on the lowest-indexed track wins.
        for (int i = 0; mCurrentTimeline != null && mCurrentTimeline.findStickCaptionTrack(i) != null; i++) {
            for (ClipInfo<?> clip : mCurrentTimeline.findStickCaptionTrack(i).getClipInfoList()) {
                if (clip instanceof MeicamStickerClip && clip.getInPoint() <= timelinePosition && timelinePosition < clip.getOutPoint()) {
                    return (MeicamStickerClip) clip;
                }
            }
        }
        return null;
    }

    /** The key frames of the parameter around the point (see KeyFrameProcessor.getFramePair). */
    public Pair<MeicamKeyFrame, MeicamKeyFrame> getFramePair(IKeyFrameProcessor<?> processor, String key, long atTime) {
        return processor == null ? null : processor.keyFrameProcessor().getFramePair(key, atTime);
    }

    /** Where playback or seeking left the current timeline; 0 without one. */
    public long getCurrentTimelinePosition() {
        return mCurrentTimeline == null ? 0 : mCurrentTimeline.getCurrentPosition();
    }

    public boolean isPlaying() {
        return mStreamingContext.getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
    }

    /** Shows the current timeline at the time (stopping playback); false when it cannot. */
    public boolean seekTimeline(long timestamp, int seekFlag) {
        // False with no current timeline; otherwise the result of the SDK's seek.
        return mCurrentTimeline != null && mStreamingContext.seekTimeline(mCurrentTimeline.getObject(), timestamp, 1, seekFlag);
    }

    /** Shows the current timeline again where it is, after an edit. */
    public boolean seekTimeline() {
        return seekTimeline(getCurrentTimelinePosition(), 0);
    }

    /** Plays the current timeline from startTime to endTime (below 0: to its end). */
    public boolean playBackTimeline(long startTime, long endTime) {
        // False with no current timeline, otherwise the SDK's result; playVideoRollBack relies on
        // this result to know that playback began.
        return mCurrentTimeline != null && mStreamingContext.playbackTimeline(mCurrentTimeline.getObject(), startTime, endTime, 1, true, 0);
    }

    /** Plays the range of the current timeline, then goes back to where it was before. */
    public void playVideoRollBack(long startTime, long endTime) {
        // Taken before playback starts, since playing moves the current position. Example: at
        // 3,000,000, playing 5,000,000 to 8,000,000 seeks back to 3,000,000 when the range ends.
        long position = getCurrentTimelinePosition();
        if (playBackTimeline(startTime, endTime)) {
            // Set only after playback began, so a failed start leaves nothing pending for the
            // observer.
            mRollBackPosition = position;
        }
    }

    /** Stops playback or compiling. */
    public void stop() {
        mStreamingContext.stop();
    }

    /**
     * Compiles the range of the timeline into the file: at the resolution grade (256: at the custom
     * height), the bit rate grade and flags, with the compile configurations. Progress and the end
     * come to EngineCallbackManager's observers. False when the compile cannot start.
     */
    public boolean compileTimeline(MeicamTimeline timeline, long startTime, long endTime, String outputPath, int resolutionGrade,
                                   int customHeight, int bitrateGrade, int flags, Hashtable<String, Object> configurations) {
        if (timeline == null) {
            return false;
        }
        // Both settings are set on the shared streaming context before every compile, so each call
        // uses its own values rather than whatever an earlier compile left.
        mStreamingContext.setCustomCompileVideoHeight(customHeight);
        mStreamingContext.setCompileConfigurations(configurations);
        return mStreamingContext.compileTimeline(timeline.getObject(), startTime, endTime, outputPath, resolutionGrade, bitrateGrade, flags);
    }

    /** The icon maker for thumbnails of media files (one for the app). */
    public synchronized NvsIconGenerator getIconGenerator() {
        // Made on first use and then reused; synchronized so that two threads do not each make
        // one.
        if (mIconGenerator == null) {
            mIconGenerator = new NvsIconGenerator();
        }
        return mIconGenerator;
    }

    /** Keeps the live window's size, as it is laid out now, for the edits that place things in it. */
    public void setLiveWindrowSize(NvsLiveWindowExt liveWindow) {
        if (liveWindow != null) {
            // Read at this moment; later layout changes are not seen until this is called again.
            mLiveWindowSize = new PointF(liveWindow.getWidth(), liveWindow.getHeight());
        }
    }

    /** The size kept by setLiveWindrowSize, else the window's own. */
    public PointF getLiveWindrowSize(NvsLiveWindowExt liveWindow) {
        // A zero side, as before layout, is ignored. A copy is returned, so callers cannot change
        // the kept size.
        if (mLiveWindowSize != null && mLiveWindowSize.x > 0 && mLiveWindowSize.y > 0) {
            return new PointF(mLiveWindowSize.x, mLiveWindowSize.y);
        }
        // With no window and nothing kept, the result is (0, 0).
        return liveWindow == null ? new PointF() : new PointF(liveWindow.getWidth(), liveWindow.getHeight());
    }

    /** Where the clip's picture is placed, from its property effect (unmoved without one). */
    public Transform getNvsTransform(MeicamVideoClip clip) {
        Transform transform = new Transform();
        MeicamVideoFx fx = clip == null ? null : clip.findPropertyVideoFx();
        if (fx != null) {
            // The fallbacks, 0 for moves and rotation and 1 for scales, describe an unmoved
            // picture when a parameter is not set.
            transform.transformX = fx.getFloatVal("Trans X", 0);
            transform.transformY = fx.getFloatVal("Trans Y", 0);
            transform.scaleX = fx.getFloatVal("Scale X", 1);
            transform.scaleY = fx.getFloatVal("Scale Y", 1);
            transform.rotation = fx.getFloatVal("Rotation", 0);
        }
        return transform;
    }

    /** Whether face shaping is in use in the editor (switched on by the beauty screens). */
    public void setUseBeautyFaceShape(boolean use) {
        mUseBeautyFaceShape = use;
    }

    /**
     * After the shape panel closes: a clip whose shaping is on but left at the defaults has it
     * switched off, and face shaping stays in use only while some clip has it on.
     */
    public void checkBeautyShape() {
        boolean inUse = false;
        // getVideoTrack is not null for indices below getVideoTrackCount, so the loop needs no
        // null check.
        for (int t = 0; t < getVideoTrackCount(); t++) {
            MeicamVideoTrack track = getVideoTrack(t);
            for (int i = 0; i < track.getClipCount(); i++) {
                MeicamVideoClip clip = track.getVideoClip(i);
                // Clips with default shaping are switched off first, and hasBeautyShape is read
                // afterwards, so inUse reflects each clip after this clean-up.
                if (clip.hasBeautyShape() && clip.isDefaultBeautyShape()) {
                    VideoClipCommand.closeShapeFx(clip);
                }
                inUse |= clip.hasBeautyShape();
            }
        }
        setUseBeautyFaceShape(inUse);
    }

    /**
     * Sets a parameter of the caption (CaptionCommand.PARAM_*) and records the change with the
     * value before it (oldValue; null: the caption's own). False without a caption.
     */
    public boolean changeCaptionParam(MeicamCaptionClip clip, int paramId, Object oldValue, Object newValue) {
        return clip != null && CaptionCommand.setParamWidthOld(clip, paramId, oldValue, newValue);
    }

    /**
     * Adds a caption of the text from inPoint to outPoint on the first caption track free there
     * (a new one when none is), normal or modular, its track marked with the YOne track index.
     * Null without a current timeline or when the SDK makes none.
     */
    public MeicamCaptionClip addCaption(String text, long inPoint, long outPoint, boolean isNormal, int yoneTrackIndex,
                                        boolean needSaveOperate) {
        // Runs before the null check because it may add a new track; with no timeline it gives
        // null.
        MeicamStickerCaptionTrack track = freeCaptionTrack(inPoint, outPoint);
        if (track == null) {
            return null;
        }
        // The index is set on the whole track, which may already hold other captions.
        track.setYoneTrackIndex(yoneTrackIndex);
        return isNormal ? CaptionStickerTrackCommand.addNormalCaption(track, text, inPoint, outPoint, needSaveOperate)
                : CaptionStickerTrackCommand.addModularCaption(track, text, inPoint, outPoint, needSaveOperate);
    }

    /**
     * Adds a caption made before (as a normal or modular one) to the current timeline, its range
     * cut to minInPoint..maxOutPoint. Null when nothing of it is left there.
     */
    public MeicamCaptionClip addCaption(MeicamCaptionClip clip, long minInPoint, long maxOutPoint, boolean isNormal,
                                        boolean needSaveOperate) {
        if (clip == null) {
            return null;
        }
        // Example: a clip at 1,000,000–6,000,000 with a range of 2,000,000–5,000,000 is cut to
        // 2,000,000–5,000,000. With a range of 7,000,000–9,000,000, the out point 6,000,000 is not
        // after the in point 7,000,000, so the result is null and the clip is untouched.
        long inPoint = Math.max(clip.getInPoint(), minInPoint);
        long outPoint = Math.min(clip.getOutPoint(), maxOutPoint);
        MeicamStickerCaptionTrack track = outPoint <= inPoint ? null : freeCaptionTrack(inPoint, outPoint);
        if (track == null) {
            return null;
        }
        // The clip is changed in place, but only after a track has been found.
        clip.setInPoint(inPoint);
        clip.setOutPoint(outPoint);
        clip.setCaptionType(isNormal ? "normal" : "modular");
        // Both kinds go through addModularCaption; the captionType set above is what tells them
        // apart.
        return CaptionStickerTrackCommand.addModularCaption(track, clip, needSaveOperate);
    }

    /** Takes the caption off its track; false when it is on none. */
    public boolean removeCaptionStickClip(MeicamCaptionClip clip) {
        // The track is looked up by the clip's own track index.
        MeicamStickerCaptionTrack track = clip == null || mCurrentTimeline == null ? null
                : mCurrentTimeline.findStickCaptionTrack(clip.getTrackIndex());
        return track != null && CaptionStickerTrackCommand.removeClip(track, clip, true);
    }

    /**
     * Marks a slice of the video for YOne: a sign (kept on its own caption track, not drawn) from
     * where the timeline is to where the next sign begins, else to its end; a sign marked before
     * that holds the position now ends there. Gives its in and out points, or -1 for both when
     * there is no timeline, no time left after the position or the position is before the main
     * track's last clip (the YOne menus' source).
     */
    public long[] addYoneSign(String text, int signIndex) {
        // inPoint is where the playhead is, or 0 with no timeline; outPoint is then 0 as well,
        // which the check below rejects.
        long inPoint = getCurrentTimelinePosition();
        long outPoint = mCurrentTimeline == null ? 0 : mCurrentTimeline.getDuration();
        MeicamVideoTrack main = getVideoTrack(0);
        // sourceIn is the in point of the main track's last clip. An empty or missing main track
        // gives 0, so any position passes that test.
        long sourceIn = main == null || main.getClipCount() == 0 ? 0 : main.getVideoClip(main.getClipCount() - 1).getInPoint();
        List<ClipInfo<?>> signs = new ArrayList<>();
        for (int i = 0; mCurrentTimeline != null && i < stickerCaptionTrackCount(); i++) {
            MeicamStickerCaptionTrack track = mCurrentTimeline.findStickCaptionTrack(i);
            // Only tracks marked with a sign index of 0 or more hold signs.
            if (track.getYoneSign() >= 0) {
                signs.addAll(track.getClipInfoList());
            }
        }
        for (ClipInfo<?> sign : signs) {
            // Example: duration 10,000,000, position 3,000,000, and signs at 0–5,000,000 and
            // 6,000,000–10,000,000. outPoint becomes 6,000,000, the start of the next sign.
            outPoint = sign.getInPoint() >= inPoint ? Math.min(outPoint, sign.getInPoint()) : outPoint;
        }
        // A sign that starts exactly at the position makes outPoint equal inPoint, so two signs
        // never share a start. Nothing is changed before this check, so a rejected call leaves the
        // signs as they were.
        if (outPoint <= inPoint || inPoint < sourceIn) {
            return new long[]{-1, -1};
        }
        for (ClipInfo<?> sign : signs) {
            // In the example, the 0–5,000,000 sign spans the position and is cut to 0–3,000,000,
            // so the new 3,000,000–6,000,000 sign does not overlap it.
            if (sign.getInPoint() < inPoint && sign.getOutPoint() > inPoint) {
                sign.setOutPoint(inPoint);
            }
        }
        // Each sign gets a new track after the last one; freeCaptionTrack skips sign tracks, so
        // captions and stickers never share it.
        MeicamStickerCaptionTrack track = mCurrentTimeline.addStickCaptionTrack(stickerCaptionTrackCount());
        track.setYoneSign(signIndex);
        MeicamCaptionClip sign = CaptionStickerTrackCommand.addYoneSign(track, text, inPoint, outPoint);
        return sign == null ? new long[]{-1, -1} : new long[]{sign.getInPoint(), sign.getOutPoint()};
    }

    /** Takes the slice's sign (and its track) off the timeline; false when it has none. */
    public boolean removeYoneSign(int signIndex) {
        for (int i = 0; mCurrentTimeline != null && i < stickerCaptionTrackCount(); i++) {
            // The first track with the index is removed, and tracks after it move down one index;
            // any other track with the same index stays.
            if (mCurrentTimeline.findStickCaptionTrack(i).getYoneSign() == signIndex) {
                return mCurrentTimeline.removeStickCaptionTrack(i) != null;
            }
        }
        return false;
    }

    /** The YOne editing state the engine was given; null when none was. */
    public Object getYoneContextCore() {
        return mYoneContextCore;
    }

    public Object getYoneEffectCore() {
        return mYoneEffectCore;
    }

    public String getCurrentYonedRemotePath() {
        return mCurrentYonedRemotePath;
    }

    /**
     * Adds a sticker of the package where the timeline is (for STICKER_DEFAULT_DURATION, at most to
     * the end; moved back to fit when the position is near the end) on a free sticker track. The
     * live window size is the one the sticker is shown in. Null when it cannot be added.
     */
    public MeicamStickerClip addAnimatorSticker(String packageId, String coverPath, int liveWindowWidth, int liveWindowHeight) {
        MeicamStickerClip sticker = addSticker(packageId, false, null);
        // The cover is set only when the sticker was added.
        if (sticker != null) {
            sticker.setCoverImagePath(coverPath);
        }
        return sticker;
    }

    /** Adds a custom sticker of the picture file as addAnimatorSticker adds a packaged one. */
    public MeicamStickerClip addCustomAnimatorSticker(String imagePath, String packageId, String coverPath, int liveWindowWidth,
                                                      int liveWindowHeight) {
        MeicamStickerClip sticker = addSticker(packageId, true, imagePath);
        if (sticker != null) {
            // Without a cover path, the picture file itself serves as the cover.
            sticker.setCoverImagePath(coverPath == null ? imagePath : coverPath);
        }
        return sticker;
    }

    private MeicamStickerClip addSticker(String packageId, boolean custom, String imagePath) {
        // 0 without a timeline, which makes inPoint and outPoint both 0 and the result null.
        long duration = mCurrentTimeline == null ? 0 : mCurrentTimeline.getDuration();
        // Example: duration 10,000,000 and position 8,000,000 give an in point of max(0,
        // min(8,000,000, 6,000,000)) = 6,000,000 and an out point of 10,000,000. A 3,000,000
        // timeline gives 0 to 3,000,000.
        long inPoint = Math.max(0, Math.min(getCurrentTimelinePosition(), duration - STICKER_DEFAULT_DURATION));
        long outPoint = Math.min(inPoint + STICKER_DEFAULT_DURATION, duration);
        MeicamStickerCaptionTrack track = outPoint <= inPoint ? null : freeCaptionTrack(inPoint, outPoint);
        return track == null ? null : CaptionStickerTrackCommand.addSticker(track, inPoint, outPoint, packageId, custom, imagePath);
    }

    /**
     * Puts the transition (a package when it is installed, else the built-in one of its id) after
     * the clip of video track 0, lasting the duration. Null when there is no clip after it.
     */
    public MeicamTransition applyTransition(AssetInfo asset, int clipIndex, long duration) {
        MeicamVideoTrack track = getVideoTrack(0);
        if (asset == null || track == null) {
            return null;
        }
        // An empty asset path selects the built-in kind, and the package id then serves as the
        // built-in name.
        String type = TextUtils.isEmpty(asset.getAssetPath()) ? "builtin" : "package";
        MeicamTransition transition = VideoTrackCommand.buildTransition(track, clipIndex, type, asset.getPackageId());
        if (transition != null) {
            // The duration is set only when a transition was built.
            TransitionCommand.setParam(transition, TransitionCommand.PARAM_DURATION, duration);
        }
        return transition;
    }

    /** Adds the picked medium to the track at the timeline position (its whole length); null when it cannot. */
    public MeicamVideoClip addVideoClip(MeicamVideoTrack track, long inPoint, MediaData media) {
        if (track == null || media == null) {
            return null;
        }
        NvsAVFileInfo info = mStreamingContext.getAVFileInfo(media.getPath());
        // The length comes from the SDK's file info; without it, the medium's own duration is
        // multiplied by 1000.
        long length = info == null ? media.getDuration() * 1000 : info.getDuration();
        // The clip is trimmed from 0 to that length, so the whole file is used starting at
        // inPoint.
        MeicamVideoClip clip = VideoTrackCommand.addVideoClip(track, media.getPath(), inPoint, 0, length);
        if (clip != null) {
            propertyFx(clip);
        }
        return clip;
    }

    /** How the clip's picture mixes with the tracks below (a mode number of the SDK). */
    public void setBlendingMode(MeicamVideoClip clip, int mode) {
        if (clip != null) {
            // propertyFx adds the property effect when the clip has none, so the blending mode
            // always has an effect to be set on.
            VideoFxCommand.setIntVal(propertyFx(clip), "Blending Mode", mode);
        }
    }

    public void changeOpacity(MeicamVideoClip clip, float opacity) {
        if (clip != null) {
            VideoClipCommand.setOpacity(clip, opacity);
        }
    }

    /** Changes the speed of the clip of the track (later clips move to follow). */
    public void changeNormalSpeed(int trackIndex, MeicamVideoClip clip, float speed, boolean keepAudioPitch) {
        // A clip on another track is ignored, so a mismatched trackIndex changes nothing.
        if (clip != null && clip.getTrackIndex() == trackIndex) {
            VideoClipCommand.setSpeed(clip, speed, keepAudioPitch);
        }
    }

    /**
     * Fills the clip's background: type 0 a colour ("#RRGGBB"), 1 a picture file, 2 a blur of the
     * picture itself (the value its radius).
     */
    public void updateBlurAndColorBackground(MeicamVideoClip clip, String value, int type) {
        if (clip == null) {
            return;
        }
        // The effect is fetched or made before the type is checked, so an unknown type still adds
        // it but sets nothing.
        MeicamVideoFx fx = propertyFx(clip);
        if (type == BACKGROUND_COLOR) {
            VideoFxCommand.setMenuVal(fx, "Background Mode", "Color Solid");
            VideoFxCommand.setColorVal(fx, "Background Color", value);
        } else if (type == BACKGROUND_IMAGE) {
            VideoFxCommand.setMenuVal(fx, "Background Mode", "Image File");
            VideoFxCommand.setStringVal(fx, "Background Image", value);
        } else if (type == BACKGROUND_BLUR) {
            VideoFxCommand.setMenuVal(fx, "Background Mode", "Blur");
            // For blur the value must be a number, such as "20"; any other text makes parseFloat
            // throw NumberFormatException.
            VideoFxCommand.setFloatVal(fx, "Background Blur Radius", Float.parseFloat(value));
        }
    }

    /** Gives every other clip of the video tracks the clip's adjustments (its adjust effects). */
    public void applyClipAdjustToAll(MeicamVideoClip source) {
        if (source == null) {
            return;
        }
        // Works one effect name at a time, so other clips keep their own copy of any adjust effect
        // that the source lacks.
        for (String fxName : ADJUST_FX) {
            MeicamVideoFx fx = source.getVideoFxById(fxName);
            if (fx == null) {
                continue;
            }
            for (int t = 0; t < getVideoTrackCount(); t++) {
                MeicamVideoTrack track = getVideoTrack(t);
                for (int i = 0; i < track.getClipCount(); i++) {
                    MeicamVideoClip clip = track.getVideoClip(i);
                    // The source is compared by identity, so it is not given its own effect again.
                    if (clip != source) {
                        // The clip's old effect of this name is removed first, so the clip ends up
                        // with one such effect, not two.
                        VideoClipCommand.removeFx(clip, clip.getVideoFxById(fxName));
                        VideoClipCommand.appendFx(clip, fx, false);
                    }
                }
            }
        }
    }

    /** The built-in effect that holds an adjustment parameter (Amount: Sharpen, ...); null for another. */
    public String getFxNameByEffectName(String effectName) {
        if (TextUtils.isEmpty(effectName)) {
            return null;
        }
        // Names not listed give null, which replaceFilterAndAdjustTimelineFx treats as a failure.
        switch (effectName) {
            case "Amount":
                return "Sharpen";
            case "Degree":
                return "Vignette";
            case "Tint":
            case "Temperature":
                return "Tint";
            case "Blackpoint":
            case "Shadow":
            case "Highlight":
            case "Saturation":
            case "Contrast":
            case "Brightness":
                return "BasicImageAdjust";
            default:
                return null;
        }
    }

    /**
     * Adds a filter-and-adjust clip over the whole current timeline on a new filter track, with
     * the effect holding the parameter: classify "timelineAdjust" for an adjustment (effectName a
     * parameter, see getFxNameByEffectName), else a filter (effectName its id). Null when it cannot.
     */
    public MeicamTimelineVideoFilterAndAdjustClip addFilterAndAdjustTimelineFx(String buildType, String classify, String effectName,
                                                                               String displayName) {
        long duration = mCurrentTimeline == null ? 0 : mCurrentTimeline.getDuration();
        // With no timeline, or one of no length, the result is null before any track is added.
        if (duration <= 0) {
            return null;
        }
        // The new track goes at the first free index, found by probing from 0.
        int index = 0;
        while (mCurrentTimeline.getFilterAndAdjustTimelineTrack(index) != null) {
            index++;
        }
        MeicamTimelineVideoFxTrack track = mCurrentTimeline.addFilterAndAdjustTrack(index);
        // The clip spans 0 to the duration read above.
        MeicamTimelineVideoFilterAndAdjustClip clip = track == null ? null
                : TimelineVideoFxTrackCommand.addFilterAndAdjustClip(track, classify, 0, duration);
        if (clip == null) {
            return null;
        }
        FilterAndAdjustClipCommand.setDisplayName(clip, displayName);
        // The display name is passed as null here, so the name just set is kept.
        return replaceFilterAndAdjustTimelineFx(clip, buildType, classify, effectName, null);
    }

    /**
     * Gives the filter-and-adjust clip the effect for effectName (see addFilterAndAdjustTimelineFx)
     * when it has none yet; a display name that is not empty replaces its own.
     */
    public MeicamTimelineVideoFilterAndAdjustClip replaceFilterAndAdjustTimelineFx(MeicamTimelineVideoFilterAndAdjustClip clip,
                                                                                   String buildType, String classify,
                                                                                   String effectName, String displayName) {
        if (clip == null) {
            return null;
        }
        // For an adjustment, effectName is a parameter name mapped to its effect; for a filter, it
        // is the effect id used as it is. An unmapped parameter or a failed add gives null.
        boolean adjust = "timelineAdjust".equals(classify);
        String fxName = adjust ? getFxNameByEffectName(effectName) : effectName;
        if (fxName == null || FilterAndAdjustClipCommand.addAdjustTimelineFx(clip, buildType, classify, fxName) == null) {
            return null;
        }
        if (!TextUtils.isEmpty(displayName)) {
            FilterAndAdjustClipCommand.setDisplayName(clip, displayName);
        }
        return clip;
    }

    /**
     * Sets an adjustment from its slider strength (0 to 100): Amount and Degree strength / 100,
     * Blackpoint strength / -10, the others -1 to 1 (50 is 0).
     */
    public void setTimelineAdjustData(MeicamTimelineVideoFxClip fxClip, int strength, String effectName) {
        if (fxClip == null || TextUtils.isEmpty(effectName)) {
            return;
        }
        float value;
        // Examples: Amount 30 gives 0.3, Blackpoint 20 gives -2.0, Contrast 75 gives 0.5, and the
        // slider ends 0 and 100 give -1 and 1 for the others.
        if ("Amount".equals(effectName) || "Degree".equals(effectName)) {
            value = strength / 100f;
        } else if ("Blackpoint".equals(effectName)) {
            value = strength / -10f;
        } else {
            value = strength / 50f - 1;
        }
        // The value is set under effectName, which is the parameter's name, not the effect's name.
        TimelineFxCommand.setFloatVal(fxClip, effectName, value);
    }

    /** Scales the mask region of the effect (see VideoFxCommand.adjustMaskGeneratorData). */
    public static void adjustMaskGeneratorData(MeicamVideoFx videoFx, String key, float scaleX, float scaleY) {
        if (videoFx != null) {
            VideoFxCommand.adjustMaskGeneratorData(videoFx, key, scaleX, scaleY);
        }
    }

    /** Scales the clip's mask picture by the factor, as its crop scaled the clip. */
    public static void adjustMaskModel(MeicamVideoClip clip, float scale) {
        if (clip != null && clip.maskModel != null) {
            // Example: a scale of 2 turns a 100x50 mask picture into 200x100; a clip without a
            // mask model is left alone.
            clip.maskModel.assetsWidth *= scale;
            clip.maskModel.assetsHeight *= scale;
        }
    }

    /** The clip's property effect, made when it has none. */
    private MeicamVideoFx propertyFx(MeicamVideoClip clip) {
        // The effect is looked up first, so calling this more than once never gives a clip a
        // second property effect.
        MeicamVideoFx fx = clip.findPropertyVideoFx();
        return fx != null ? fx : clip.appendVideoFx(MeicamVideoFx.TYPE_RAW_BUILTIN, MeicamVideoClip.SUB_TYPE_PROPERTY, PROPERTY_FX);
    }

    private int stickerCaptionTrackCount() {
        int count = 0;
        // Callers check mCurrentTimeline first; indices are probed until one is missing.
        while (mCurrentTimeline.findStickCaptionTrack(count) != null) {
            count++;
        }
        return count;
    }

    /** The first caption-and-sticker track (not a YOne sign's) with nothing in the range, else a new one. */
    private MeicamStickerCaptionTrack freeCaptionTrack(long inPoint, long outPoint) {
        if (mCurrentTimeline == null) {
            return null;
        }
        int count = stickerCaptionTrackCount();
        for (int i = 0; i < count; i++) {
            MeicamStickerCaptionTrack track = mCurrentTimeline.findStickCaptionTrack(i);
            // Sign tracks are never given captions or stickers.
            if (track.getYoneSign() >= 0) {
                continue;
            }
            boolean free = true;
            for (ClipInfo<?> clip : track.getClipInfoList()) {
                // Ranges that only touch count as free: a track holding 0–2,000,000 is free for
                // 2,000,000–4,000,000 but not for 1,000,000–3,000,000.
                free &= clip.getOutPoint() <= inPoint || clip.getInPoint() >= outPoint;
            }
            if (free) {
                return track;
            }
        }
        // With no free track, a new one is added after the last, at index count.
        return mCurrentTimeline.addStickCaptionTrack(count);
    }
}
