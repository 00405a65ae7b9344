/*
 * Keeps the edited item (mEditFx) with its mode and answers VideoFragment's gestures: a touch is
 * turned into timeline coordinates by toCanonical, the item is changed through a command, and
 * updateBox or refreshVideoBounding sends its new corners back through toView. Captions, stickers
 * and clips share one transform of trans x, trans y, scale x, scale y and rotation (transformAt,
 * changeTransform); mosaic and blur regions keep eight normalised corner values; the watermark is
 * edited as a pixel rect that reaches the timeline only in addWatermark. A gesture on a key-framed
 * item goes between tryToAddTempKeyFrame and removeTempKeyFrame(true).
 */
package com.veltatix.player.fragment.presenter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoFrameRetriever;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.bean.FloatPoint;
import com.veltatix.base.model.Presenter;
import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.KeyFrameProcessor;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamCompoundCaptionClip;
import com.veltatix.engine.bean.MeicamCompoundCaptionItem;
import com.veltatix.engine.bean.MeicamFxParam;
import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.MeicamStickerClip;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;
import com.veltatix.engine.bean.MeicamWaterMark;
import com.veltatix.engine.bean.NvsObject;
import com.veltatix.engine.command.CaptionCommand;
import com.veltatix.engine.command.CaptionStickerTrackCommand;
import com.veltatix.engine.command.CompCaptionCommand;
import com.veltatix.engine.command.KeyFrameCommand;
import com.veltatix.engine.command.KeyFrameHolderCommand;
import com.veltatix.engine.command.StickerCommand;
import com.veltatix.engine.command.TimelineCommand;
import com.veltatix.engine.command.TimelineFxCommand;
import com.veltatix.engine.command.VideoClipCommand;
import com.veltatix.engine.command.VideoFxCommand;
import com.veltatix.engine.command.WaterMarkCommand;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.engine.interf.IKeyFrameProcessor;
import com.veltatix.player.fragment.iview.VideoFragmentView;
import com.veltatix.player.view.BoxGeometry;
import com.veltatix.player.view.bean.OperationBoxInfo;
import com.veltatix.player.view.bean.PipTransformInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The edits behind the preview (VideoFragment): playback and seeking of its timeline, and the item
 * edited over it, by edit mode: a caption or compound caption (0), a sticker (1), the timeline's
 * watermark (2), a mosaic or blur region (3), a video clip over the picture (6), a clip's mask (7).
 * Touches arrive in view coordinates and are turned into the timeline's (pixels from the centre of
 * the picture, y up); the edits go through the engine's commands, so they can be undone, and then
 * the view is told the item's new box. An item with key frames is edited in the key frame at the
 * playing position (one is made there when there is none), and its box follows its key frames.
 */
public class VideoPresenter extends Presenter<VideoFragmentView> {
    /**
     * Edit modes compared against mEditMode; the caption, sticker and mask modes are told apart by
     * the edited item's type, not by these numbers.
     */
    private static final int EDIT_MODE_WATERMARK = 2;
    private static final int EDIT_MODE_EFFECT_REGION = 3;
    private static final int EDIT_MODE_VIDEO_CLIP = 6;

    /** The key frame parameters of a transform: trans x, trans y, scale x, scale y, rotation. */
    private static final String[] TRANSFORM_KEYS = {"Trans X", "Trans Y", "Scale X", "Scale Y", "Rotation"};
    /**
     * The object parameter under which a clip's mask region is stored, in the property effect and
     * in its key frames.
     */
    private static final String MASK_KEY = "Mask Region Info";
    /** A region made for a new mosaic or blur: the middle quarter of the picture (x, y from -1 to 1, y up). */
    private static final float[] DEFAULT_REGION = {-0.25f, 0.25f, 0.25f, 0.25f, 0.25f, -0.25f, -0.25f, -0.25f};

    /**
     * Replaced by setTimeline; while null, playback, seeking, updateEditFx and updateBox do
     * nothing and position() is 0.
     */
    private MeicamTimeline mTimeline;
    private final NvsStreamingContext mStreamingContext;
    /**
     * -1 means no mode; setEditMode and openFxEditMode change it, closeFxEditMode resets it.
     */
    private int mEditMode = -1;
    /**
     * The item under edit; its runtime type, more than the mode, picks the branch each gesture
     * takes.
     */
    private NvsObject<?> mEditFx;
    /** The watermark's box while it is edited: left, top, right, bottom in pixels from the picture's top left. */
    private RectF mWaterRect;
    /**
     * The key frame made by a tryToAdd method and the holder it was added to, kept so
     * removeTempKeyFrame can take it off again.
     */
    private MeicamKeyFrame mTempKeyFrame;
    private IKeyFrameProcessor<?> mTempKeyFrameHolder;
    /**
     * Set by changeTransform and refreshMask whenever they write a key frame; removeTempKeyFrame
     * deletes only a temporary key frame for which this stayed false.
     */
    private boolean mTempKeyFrameChanged;
    /**
     * The bounds last returned by getVideoRect, which getColorPosition centres on.
     */
    private RectF mVideoRect;

    public VideoPresenter(MeicamTimeline timeline, NvsStreamingContext streamingContext) {
        mTimeline = timeline;
        mStreamingContext = streamingContext;
    }

    public void onDestroy() {
        // false: the temporary key frame stays on the item and is only forgotten.
        removeTempKeyFrame(false);
        closeFxEditMode();
        mWaterRect = null;
    }

    public void setTimeline(MeicamTimeline timeline) {
        mTimeline = timeline;
    }

    public void connectTimeline(NvsLiveWindowExt liveWindow) {
        if (mTimeline != null) {
            mStreamingContext.connectTimelineWithLiveWindowExt(mTimeline.getObject(), liveWindow);
        }
    }

    public boolean isPlaying() {
        return mStreamingContext.getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
    }

    public void stopVideo() {
        mStreamingContext.stop();
    }

    public void playVideo(long startTime, long endTime) {
        playVideo(startTime, endTime, 0);
    }

    /** Plays startTime to endTime (below 0: the end); the flags go to the SDK. */
    public void playVideo(long startTime, long endTime, int flags) {
        if (mTimeline != null) {
            mStreamingContext.playbackTimeline(mTimeline.getObject(), startTime, endTime, 1, true, flags);
        }
    }

    public void seekTimeline(long timestamp, int flags) {
        if (mTimeline != null) {
            mStreamingContext.seekTimeline(mTimeline.getObject(), timestamp, 1, flags);
        }
    }

    /**
     * The context's position on the current timeline, 0 without one; every box and key frame
     * lookup reads it.
     */
    private long position() {
        return mTimeline == null ? 0 : mStreamingContext.getTimelineCurrentPosition(mTimeline.getObject());
    }

    public int getEditMode() {
        return mEditMode;
    }

    /**
     * Changes the mode only; the edited item stays.
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
    }

    /** Edits this item in this mode from now on (-1 and null: nothing). */
    public void openFxEditMode(int editMode, NvsObject<?> editFx) {
        mEditMode = editMode;
        mEditFx = editFx;
    }

    /** Opens the mode and shows the item's box (the clip's, in mode 6). */
    public void openFxEditModeWithShow(int editMode, NvsObject<?> editFx, NvsLiveWindowExt liveWindow) {
        openFxEditMode(editMode, editFx);
        if (editMode == EDIT_MODE_VIDEO_CLIP) {
            // A clip shows the picture-in-picture box through onPipOperationBoxUpdate, any other
            // item the operation box.
            refreshVideoBounding(liveWindow, position());
        } else {
            updateBox(liveWindow, position());
        }
    }

    public void closeFxEditMode() {
        mEditMode = -1;
        mEditFx = null;
    }

    public NvsObject<?> getEditFx() {
        return mEditFx;
    }

    /**
     * Mode 3: a mosaic (type 1) or blur (type 2) region over the whole timeline; a new one when
     * needAddRefresh (or when there is none of that kind yet), else the first of that kind. Mode 2:
     * the picture (asset path, else cover path) becomes the timeline's watermark.
     */
    public void updateEditFx(IBaseInfo info, NvsLiveWindowExt liveWindow, boolean needAddRefresh) {
        if (info == null || mTimeline == null) {
            return;
        }
        if (mEditMode == EDIT_MODE_EFFECT_REGION) {
            // Type 2 makes a blur; any other type a mosaic.
            boolean blur = info.getType() == 2;
            String subType = blur ? "timelineBlur" : "timelineMosaic";
            // needAddRefresh skips the lookup, so each such call adds another region.
            MeicamTimelineVideoFxClip region = needAddRefresh ? null : findRegion(subType);
            if (region == null) {
                // The new region spans the whole timeline, 0 to its duration.
                region = TimelineCommand.addTimelineVideoFxInClipList(mTimeline, subType, 0, mTimeline.getDuration(),
                        blur ? "Gaussian Blur" : "Mosaic");
                // If adding fails, mEditFx becomes null below and updateBox reports no box.
                if (region != null) {
                    TimelineFxCommand.setRegional(region, true);
                    // A copy, so the stored region never shares the constant's array.
                    TimelineFxCommand.setRegionData(region, DEFAULT_REGION.clone());
                }
            }
            mEditFx = region;
        } else if (mEditMode == EDIT_MODE_WATERMARK) {
            // An empty asset path falls back to the cover path.
            String path = TextUtils.isEmpty(info.getAssetPath()) ? info.getCoverPath() : info.getAssetPath();
            MeicamWaterMark waterMark = mTimeline.getMeicamWaterMark();
            WaterMarkCommand.setParam(waterMark, WaterMarkCommand.PARAM_FILE_PATH, path);
            // A watermark with no display size gets a default box: a fifth of the picture's width,
            // the picture file's aspect, a margin of a twentieth of the width. On a 1920×1080
            // timeline with a 640×320 picture: width 384, height 192, margin 96, box (96, 96, 480,
            // 288).
            if (waterMark.getDisplayWidth() <= 0 || waterMark.getDisplayHeight() <= 0) {
                NvsVideoResolution resolution = mTimeline.getVideoResolution();
                NvsAVFileInfo fileInfo = mStreamingContext.getAVFileInfo(path);
                NvsSize size = fileInfo == null ? null : fileInfo.getVideoStreamDimension(0);
                float width = resolution.imageWidth / 5f;
                // An unknown or zero-width picture size gives a square.
                float height = size == null || size.width <= 0 ? width : width * size.height / size.width;
                float margin = resolution.imageWidth / 20f;
                mWaterRect = new RectF(margin, margin, margin + width, margin + height);
                // The default box is written to the watermark at once; an existing size is only
                // read back.
                addWatermark(liveWindow);
            } else {
                mWaterRect = waterRect(waterMark);
            }
        }
        updateBox(liveWindow, position());
    }

    private MeicamTimelineVideoFxClip findRegion(String subType) {
        // Walks the clip list by index until the timeline returns null; the first region of the
        // sub type wins.
        for (int i = 0; mTimeline.getTimelineFxFromClipList(i) != null; i++) {
            if (subType.equals(mTimeline.getTimelineFxFromClipList(i).getSubType())) {
                return mTimeline.getTimelineFxFromClipList(i);
            }
        }
        return null;
    }

    /** Sets a parameter (by its type) of the mosaic or blur region being edited. */
    public void updateEditFxProperty(MeicamFxParam<?> param) {
        if (!(mEditFx instanceof MeicamTimelineVideoFxClip)) {
            return;
        }
        MeicamTimelineVideoFxClip fx = (MeicamTimelineVideoFxClip) mEditFx;
        Object value = param.getValue();
        String key = param.getKey();
        // Float and int values are read through Number, so any numeric box works; an unknown type
        // is written as its string.
        switch (param.getType()) {
            case MeicamFxParam.TYPE_FLOAT:
                TimelineFxCommand.setFloatVal(fx, key, ((Number) value).floatValue());
                break;
            case MeicamFxParam.TYPE_INT:
                TimelineFxCommand.setIntVal(fx, key, ((Number) value).intValue());
                break;
            case MeicamFxParam.TYPE_BOOLEAN:
                TimelineFxCommand.setBooleanVal(fx, key, (Boolean) value);
                break;
            case MeicamFxParam.TYPE_COLOR:
                TimelineFxCommand.setColorVal(fx, key, (String) value);
                break;
            case MeicamFxParam.TYPE_MENU:
                TimelineFxCommand.setMenuVal(fx, key, (String) value);
                break;
            default:
                TimelineFxCommand.setStringVal(fx, key, String.valueOf(value));
                break;
        }
    }

    /* ---------------- the colour picker ---------------- */

    /** The edited clip's frame at the playing position, as the file has it (before its keyer). */
    public Bitmap getBitmapWithoutMasterKeyer() {
        // Only a video clip has a frame to pick from; anything else gives null.
        if (!(mEditFx instanceof MeicamVideoClip)) {
            return null;
        }
        MeicamVideoClip clip = (MeicamVideoClip) mEditFx;
        NvsVideoFrameRetriever retriever = mStreamingContext.createVideoFrameRetriever(clip.getFilePath());
        if (retriever == null) {
            return null;
        }
        // Timeline position to file time: trim in plus the offset into the clip times speed. Trim
        // in 2,000,000, in point 5,000,000, position 6,000,000 and speed 2 give 4,000,000; a
        // position before the in point is clamped to 0.
        long fileTime = clip.getTrimIn() + (long) ((position() - clip.getInPoint()) * clip.getSpeed());
        Bitmap frame = retriever.getFrameAtTime(Math.max(0, fileTime), 2);
        // A retriever is made for each call and released once the frame is taken.
        retriever.release();
        return frame;
    }

    /** Where the edited clip (else the whole picture) shows in the live window. */
    public RectF getVideoRect(NvsLiveWindowExt liveWindow) {
        List<PointF> corners;
        if (mEditFx instanceof MeicamVideoClip) {
            // A scaled or turned clip gives four corners at any angle; the rect below is their
            // bounding box.
            corners = toView(liveWindow, itemCorners(mEditFx, position()));
        } else {
            NvsVideoResolution resolution = mTimeline.getVideoResolution();
            corners = toView(liveWindow, rectCorners(0, 0, resolution.imageWidth, resolution.imageHeight));
        }
        // Starts as the first corner's point and grows by union, so the result is the smallest
        // rect holding all corners.
        RectF rect = new RectF(corners.get(0).x, corners.get(0).y, corners.get(0).x, corners.get(0).y);
        for (PointF corner : corners) {
            rect.union(corner.x, corner.y);
        }
        // Kept for getColorPosition.
        mVideoRect = rect;
        return rect;
    }

    /** Where the picker starts: the middle of the rect getVideoRect gave last. */
    public PointF getColorPosition() {
        return mVideoRect == null ? null : new PointF(mVideoRect.centerX(), mVideoRect.centerY());
    }

    /* ---------------- key frames ---------------- */

    /**
     * When the edited item (with isVideoClip, the edited clip) has key frames but none at the
     * playing position, one is made there with its values now, so that the gesture to come edits
     * it; removeTempKeyFrame takes it off again when nothing was changed.
     */
    public void tryToAddTempKeyFrame(boolean isVideoClip) {
        // The flag must match the item: a clip with false, or a non-clip with true, does nothing.
        if (isVideoClip != (mEditFx instanceof MeicamVideoClip)) {
            return;
        }
        IKeyFrameProcessor<?> holder = keyFrameHolder(mEditFx);
        long time = keyFrameTime(mEditFx, position());
        // Nothing is made when the item has no holder, has no key frames at all, or already has
        // one at this time.
        if (holder == null || holder.keyFrameProcessor().getKeyFrameCount() == 0 || holder.keyFrameProcessor().getKeyFrame(time) != null) {
            return;
        }
        // The values come from transformAt, i.e. what the box shows now between the neighbouring
        // key frames, so the new key frame holds the current look.
        mTempKeyFrame = KeyFrameHolderCommand.addKeyFrame(holder, transformParams(transformAt(mEditFx, position())), time, 0, false);
        mTempKeyFrameHolder = holder;
        mTempKeyFrameChanged = false;
    }

    /** Like tryToAddTempKeyFrame, for the region of the clip's mask. */
    public void tryToAddTempMaskKeyFrame(MeicamVideoClip clip) {
        MeicamVideoFx fx = propertyFx(clip, false);
        long time = keyFrameTime(clip, position());
        // Only key frames of the mask key count; the property effect is looked up, not made.
        if (fx == null || fx.keyFrameProcessor().getKeyFrameMap(MASK_KEY).isEmpty() || fx.keyFrameProcessor().getKeyFrame(time) != null) {
            return;
        }
        List<MeicamFxParam<?>> params = new ArrayList<>();
        // The key frame holds the mask region as it stands on the clip now.
        params.add(new MeicamFxParam<>(MeicamFxParam.TYPE_OBJECT, MASK_KEY, clip.maskModel.regionInfo));
        mTempKeyFrame = KeyFrameHolderCommand.addKeyFrame(fx, params, time, 0, false);
        mTempKeyFrameHolder = fx;
        mTempKeyFrameChanged = false;
    }

    /** Forgets the temporary key frame; with remove, an unchanged one is taken off first. */
    public void removeTempKeyFrame(boolean remove) {
        // Key frames a gesture changed are kept; only an unchanged temporary one is removed, and
        // only when asked to.
        if (mTempKeyFrame != null && remove && !mTempKeyFrameChanged) {
            KeyFrameHolderCommand.removeKeyFrame(mTempKeyFrameHolder, null, mTempKeyFrame.getAtTime(), false);
        }
        mTempKeyFrame = null;
        mTempKeyFrameHolder = null;
    }

    public MeicamKeyFrame getTempKeyFrame() {
        return mTempKeyFrame;
    }

    /** The box follows the edited item's key frames to the position. */
    public void updateOperationBoxWhenHadKeyFrame(NvsLiveWindowExt liveWindow, long position, boolean isVideoClip) {
        IKeyFrameProcessor<?> holder = keyFrameHolder(mEditFx);
        // Without key frames the transform does not change with time, so the box is left as it is.
        if (holder == null || holder.keyFrameProcessor().getKeyFrameCount() == 0) {
            return;
        }
        if (isVideoClip) {
            refreshVideoBounding(liveWindow, position);
        } else {
            updateBox(liveWindow, position);
        }
    }

    /* ---------------- a video clip over the picture ---------------- */

    /** Scales and turns (degrees, clockwise on screen) the edited clip about its centre. */
    public void changeTransformFxScaleAndRotate(NvsLiveWindowExt liveWindow, float scale, float rotation) {
        if (mEditFx instanceof MeicamVideoClip) {
            // The rotation is negated: clockwise on screen is negative in the timeline's y-up
            // coordinates.
            changeTransform(mEditFx, 0, 0, scale, -rotation, null);
            refreshVideoBounding(liveWindow, position());
        }
    }

    public void changeTransformFxPosition(NvsLiveWindowExt liveWindow, PointF lastPos, PointF currentPos) {
        if (mEditFx instanceof MeicamVideoClip) {
            // The drag is measured in timeline pixels, so it does not depend on how large the
            // window shows the picture.
            PointF offset = toCanonicalOffset(liveWindow, lastPos, currentPos);
            changeTransform(mEditFx, offset.x, offset.y, 1, 0, null);
            refreshVideoBounding(liveWindow, position());
        }
    }

    /** Tells the view the edited clip's box at the position (none without a clip). */
    public void refreshVideoBounding(NvsLiveWindowExt liveWindow, long position) {
        if (getView() == null) {
            return;
        }
        // null tells the view there is no clip box.
        getView().onPipOperationBoxUpdate(mEditFx instanceof MeicamVideoClip
                ? new PipTransformInfo(toView(liveWindow, itemCorners(mEditFx, position))) : null);
    }

    public boolean checkVideoClipOperationBoxVisible() {
        // Visible only while the playing position lies within the clip's in and out points.
        return mEditFx instanceof MeicamVideoClip && atPosition((MeicamVideoClip) mEditFx);
    }

    /* ---------------- the effect box ---------------- */

    public boolean checkOperationBoxVisible() {
        // The watermark is visible whenever it has a box; other items, clips excepted, only while
        // the position is inside them.
        if (mEditMode == EDIT_MODE_WATERMARK) {
            return mWaterRect != null;
        }
        return mEditFx instanceof ClipInfo && !(mEditFx instanceof MeicamVideoClip) && atPosition((ClipInfo<?>) mEditFx);
    }

    private boolean atPosition(ClipInfo<?> item) {
        long position = position();
        // Half-open: at the out point itself the item counts as gone.
        return item.getInPoint() <= position && position < item.getOutPoint();
    }

    /** Takes the edited item off the timeline (the watermark: its picture). */
    public void dealFxDelete() {
        if (mEditMode == EDIT_MODE_WATERMARK) {
            // The watermark stays on the timeline with no picture; its box is dropped.
            WaterMarkCommand.setParam(mTimeline.getMeicamWaterMark(), WaterMarkCommand.PARAM_FILE_PATH, null);
            mWaterRect = null;
        } else if (mEditFx instanceof MeicamTimelineVideoFxClip) {
            TimelineCommand.removeTimelineFxFromClipList(mTimeline, (MeicamTimelineVideoFxClip) mEditFx);
        } else if (isTransformItem(mEditFx) && !(mEditFx instanceof MeicamVideoClip)) {
            ClipInfo<?> clip = (ClipInfo<?>) mEditFx;
            // A caption or sticker is taken out of the track at its own track index; a video clip
            // is never deleted here.
            CaptionStickerTrackCommand.removeClip(mTimeline.findStickCaptionTrack(clip.getTrackIndex()), clip, true);
        }
        // The edit mode is kept; only the item is cleared, and the view is told there is no box.
        mEditFx = null;
        if (getView() != null) {
            getView().onOperationBoxUpdate(true);
        }
    }

    /**
     * Moves the edited item with a drag from lastPos to currentPos (view coordinates); returns the
     * move in the timeline's coordinates.
     */
    public PointF dealFxDrag(PointF lastPos, PointF currentPos, List<PointF> cornerPoints, NvsLiveWindowExt liveWindow,
                             PointF currentOffset) {
        PointF offset = toCanonicalOffset(liveWindow, lastPos, currentPos);
        if (mEditMode == EDIT_MODE_WATERMARK && mWaterRect != null) {
            // The watermark's rect runs y down, so the timeline's y-up move is negated.
            mWaterRect.offset(offset.x, -offset.y);
        } else if (mEditFx instanceof MeicamTimelineVideoFxClip) {
            NvsVideoResolution resolution = mTimeline.getVideoResolution();
            float[] region = regionData((MeicamTimelineVideoFxClip) mEditFx);
            for (int i = 0; i < region.length; i += 2) {
                // Pixels to the region's -1 to 1 range: times 2 over the width. On a 1920-wide
                // picture a 96-pixel drag adds 0.1 to every x.
                region[i] += offset.x * 2 / resolution.imageWidth;
                region[i + 1] += offset.y * 2 / resolution.imageHeight;
            }
            TimelineFxCommand.setRegionData((MeicamTimelineVideoFxClip) mEditFx, region);
        } else if (isTransformItem(mEditFx)) {
            // Captions, stickers and clips move through the shared transform path, which writes a
            // key frame when the item has them.
            changeTransform(mEditFx, offset.x, offset.y, 1, 0, null);
        }
        updateBox(liveWindow, position());
        // Returned in timeline pixels, y up.
        return offset;
    }

    /** Scales the edited region along its sides about its centre. */
    public void dealFxScale(float scaleX, float scaleY, PointF center, List<PointF> cornerPoints, NvsLiveWindowExt liveWindow) {
        if (mEditFx instanceof MeicamTimelineVideoFxClip) {
            float[] region = regionData((MeicamTimelineVideoFxClip) mEditFx);
            // The centre is the mean of the four corners, so scaling keeps the region where it is.
            float[] middle = regionCenter(region);
            for (int i = 0; i < region.length; i += 2) {
                // Each axis is scaled on its own: corners at x ±0.25 about 0 with scaleX 2 go to
                // ±0.5.
                region[i] = middle[0] + (region[i] - middle[0]) * scaleX;
                region[i + 1] = middle[1] + (region[i + 1] - middle[1]) * scaleY;
            }
            TimelineFxCommand.setRegionData((MeicamTimelineVideoFxClip) mEditFx, region);
            updateBox(liveWindow, position());
        }
    }

    /** Scales and turns (degrees, clockwise on screen) the edited item about the anchor (view coordinates). */
    public void dealFxScaleAndRotate(float scale, PointF anchor, float rotation, List<PointF> cornerPoints,
                                     NvsLiveWindowExt liveWindow) {
        if (mEditMode == EDIT_MODE_WATERMARK && mWaterRect != null) {
            // The watermark grows about its centre: a 384×192 box with scale 1.5 becomes 576×288
            // around the same centre.
            float halfWidth = mWaterRect.width() * scale / 2;
            float halfHeight = mWaterRect.height() * scale / 2;
            mWaterRect.set(mWaterRect.centerX() - halfWidth, mWaterRect.centerY() - halfHeight,
                    mWaterRect.centerX() + halfWidth, mWaterRect.centerY() + halfHeight);
        } else if (mEditFx instanceof MeicamTimelineVideoFxClip) {
            NvsVideoResolution resolution = mTimeline.getVideoResolution();
            float[] region = regionData((MeicamTimelineVideoFxClip) mEditFx);
            float[] middle = regionCenter(region);
            // Negated like the clip rotation, turning clockwise on screen into counter-clockwise
            // in y-up coordinates.
            double radians = Math.toRadians(-rotation);
            for (int i = 0; i < region.length; i += 2) {
                // Turned in pixels, so that the region keeps its shape on a picture that is not square.
                float x = (region[i] - middle[0]) * scale * resolution.imageWidth;
                float y = (region[i + 1] - middle[1]) * scale * resolution.imageHeight;
                region[i] = middle[0] + (float) (x * Math.cos(radians) - y * Math.sin(radians)) / resolution.imageWidth;
                region[i + 1] = middle[1] + (float) (x * Math.sin(radians) + y * Math.cos(radians)) / resolution.imageHeight;
            }
            TimelineFxCommand.setRegionData((MeicamTimelineVideoFxClip) mEditFx, region);
        } else if (isTransformItem(mEditFx)) {
            // The anchor is turned into timeline coordinates so scaling moves the item about the
            // touch point.
            changeTransform(mEditFx, 0, 0, scale, -rotation, toCanonical(liveWindow, anchor));
        }
        updateBox(liveWindow, position());
    }

    /** Timeline points (pixels from the picture's centre, y up) in view coordinates. */
    public List<PointF> transformCoordinates(List<PointF> points, NvsLiveWindowExt liveWindow) {
        return toView(liveWindow, points);
    }

    /** The edited caption's text alignment goes round left, centre, right. */
    public void setTextAlignment(NvsLiveWindowExt liveWindow) {
        if (mEditFx instanceof MeicamCaptionClip) {
            MeicamCaptionClip caption = (MeicamCaptionClip) mEditFx;
            // Modulo 3 wraps the third alignment back to the first.
            CaptionCommand.setParam(caption, CaptionCommand.PARAM_TEXT_ALIGNMENT, (caption.getTextAlignment() + 1) % 3);
            updateBox(liveWindow, position());
        }
    }

    public void horizontalFlipSticker() {
        if (mEditFx instanceof MeicamStickerClip) {
            MeicamStickerClip sticker = (MeicamStickerClip) mEditFx;
            // Sets the opposite of the current flip.
            StickerCommand.setParam(sticker, StickerCommand.PARAM_HORIZONTAL_FLIP, !sticker.isHorizontalFlip());
        }
    }

    /** The edited sticker's sound goes off, or on again. */
    public void changeStickerVolume() {
        if (mEditFx instanceof MeicamStickerClip) {
            MeicamStickerClip sticker = (MeicamStickerClip) mEditFx;
            // Judged by the left volume only: any sound turns off, silence turns back to full.
            StickerCommand.setParam(sticker, StickerCommand.PARAM_VOLUME, sticker.getLeftVolume() > 0 ? 0f : 1f);
        }
    }

    /* ---------------- masks ---------------- */

    /** Puts the clip's mask region (as the mask view left it) into its property effect. */
    public void refreshMask(MeicamVideoClip clip) {
        // The property effect is made when the clip has none, so the mask always has a place to
        // go.
        MeicamVideoFx fx = propertyFx(clip, true);
        if (fx == null) {
            return;
        }
        VideoFxCommand.setObjectVal(fx, MASK_KEY, clip.maskModel.regionInfo);
        MeicamKeyFrame keyFrame = fx.keyFrameProcessor().getKeyFrame(keyFrameTime(clip, position()));
        // When a key frame sits at the playing position it gets the region too, and the change is
        // recorded so a temporary key frame there is kept.
        if (keyFrame != null && clip.maskModel.regionInfo != null) {
            KeyFrameCommand.setArbDataVal(keyFrame, MASK_KEY, clip.maskModel.regionInfo);
            mTempKeyFrameChanged = true;
        }
    }

    /* ---------------- the watermark ---------------- */

    /** Writes the watermark's box (as edited) into the timeline's watermark. */
    public void addWatermark(NvsLiveWindowExt liveWindow) {
        if (mWaterRect == null || mTimeline == null) {
            return;
        }
        MeicamWaterMark waterMark = mTimeline.getMeicamWaterMark();
        // The rect is in picture pixels from the top left; margins and size are rounded to whole
        // pixels.
        WaterMarkCommand.setParam(waterMark, WaterMarkCommand.PARAM_MARGIN_X, Math.round(mWaterRect.left));
        WaterMarkCommand.setParam(waterMark, WaterMarkCommand.PARAM_MARGIN_Y, Math.round(mWaterRect.top));
        WaterMarkCommand.setParam(waterMark, WaterMarkCommand.PARAM_WIDTH, Math.round(mWaterRect.width()));
        WaterMarkCommand.setParam(waterMark, WaterMarkCommand.PARAM_HEIGHT, Math.round(mWaterRect.height()));
    }

    /** Takes the watermark's box from the timeline again (none without a picture) and shows it. */
    public void restoreWaterList(NvsLiveWindowExt liveWindow) {
        MeicamWaterMark waterMark = mTimeline == null ? null : mTimeline.getMeicamWaterMark();
        // No watermark or no picture path clears the box, so updateBox reports none.
        mWaterRect = waterMark == null || TextUtils.isEmpty(waterMark.getWatermarkFilePath()) ? null : waterRect(waterMark);
        updateBox(liveWindow, position());
    }

    /**
     * After the picture's aspect ratio changed (ratio is not determineRatio), the watermark is
     * brought back inside the picture, made smaller where it no longer fits.
     */
    public void changeRatioAddWaterToTimeline(NvsLiveWindowExt liveWindow, int ratio, int determineRatio, int width, int height) {
        // The box is read back from the timeline first, so the fit starts from what is stored.
        restoreWaterList(liveWindow);
        if (ratio == determineRatio || mWaterRect == null) {
            return;
        }
        NvsVideoResolution resolution = mTimeline.getVideoResolution();
        // Shrinks only: fit is at most 1, and both sides use the same factor, keeping the aspect.
        float fit = Math.min(1, Math.min(resolution.imageWidth / mWaterRect.width(), resolution.imageHeight / mWaterRect.height()));
        mWaterRect.right = mWaterRect.left + mWaterRect.width() * fit;
        mWaterRect.bottom = mWaterRect.top + mWaterRect.height() * fit;
        // First pushed left and up off the right and bottom edges, then right and down off the
        // left and top. On a 1080×1920 picture a box (600, 100, 1400, 500) keeps its size and
        // moves to (280, 100, 1080, 500). Since the box now fits, the second shift cannot push it
        // out again.
        mWaterRect.offset(Math.min(0, resolution.imageWidth - mWaterRect.right), Math.min(0, resolution.imageHeight - mWaterRect.bottom));
        mWaterRect.offset(Math.max(0, -mWaterRect.left), Math.max(0, -mWaterRect.top));
        // The corrected box is written back to the watermark before the view is told.
        addWatermark(liveWindow);
        updateBox(liveWindow, position());
    }

    private static RectF waterRect(MeicamWaterMark waterMark) {
        return new RectF(waterMark.getMarginX(), waterMark.getMarginY(), waterMark.getMarginX() + waterMark.getDisplayWidth(),
                waterMark.getMarginY() + waterMark.getDisplayHeight());
    }

    /* ---------------- geometry ---------------- */

    /** Tells the view the box of the edited item at the position, or that there is none. */
    private void updateBox(NvsLiveWindowExt liveWindow, long position) {
        // No view, window or timeline: nothing is sent.
        if (getView() == null || liveWindow == null || mTimeline == null) {
            return;
        }
        OperationBoxInfo info = null;
        if (mEditMode == EDIT_MODE_WATERMARK && mWaterRect != null) {
            NvsVideoResolution resolution = mTimeline.getVideoResolution();
            // The rect's centre moves from top-left, y-down pixels to centred, y-up ones: on
            // 1920×1080 a centre at (288, 192) becomes (-672, 348).
            List<PointF> corners = rectCorners(mWaterRect.centerX() - resolution.imageWidth / 2f,
                    resolution.imageHeight / 2f - mWaterRect.centerY(), mWaterRect.width(), mWaterRect.height());
            info = new OperationBoxInfo(toView(liveWindow, corners), null, OperationBoxInfo.CORNER_DELETE, OperationBoxInfo.CORNER_SCALE);
        } else if (mEditFx instanceof MeicamTimelineVideoFxClip || (isTransformItem(mEditFx) && !(mEditFx instanceof MeicamVideoClip))) {
            List<PointF> corners = toView(liveWindow, itemCorners(mEditFx, position));
            List<List<PointF>> parts = new ArrayList<>();
            if (mEditFx instanceof MeicamCaptionClip) {
                info = new OperationBoxInfo(corners, null, OperationBoxInfo.CORNER_DELETE, OperationBoxInfo.CORNER_CHANGE,
                        OperationBoxInfo.CORNER_SCALE);
            } else if (mEditFx instanceof MeicamStickerClip) {
                info = new OperationBoxInfo(corners, null, OperationBoxInfo.CORNER_DELETE, OperationBoxInfo.CORNER_CHANGE,
                        ((MeicamStickerClip) mEditFx).isHasAudio() ? OperationBoxInfo.CORNER_VOLUME : 0, OperationBoxInfo.CORNER_SCALE);
            } else {
                if (mEditFx instanceof MeicamCompoundCaptionClip) {
                    // Each text of a compound caption has its band of the box, from the top.
                    int count = ((MeicamCompoundCaptionClip) mEditFx).getCompoundCaptionItems().size();
                    for (int i = 0; i < count; i++) {
                        // Corners are taken as top left, top right, bottom right, bottom left;
                        // each band runs from i/count to (i+1)/count down both sides, so with
                        // three texts the bands start at 0, 1/3 and 2/3.
                        parts.add(Arrays.asList(between(corners.get(0), corners.get(3), i / (float) count),
                                between(corners.get(1), corners.get(2), i / (float) count),
                                between(corners.get(1), corners.get(2), (i + 1) / (float) count),
                                between(corners.get(0), corners.get(3), (i + 1) / (float) count)));
                    }
                }
                info = new OperationBoxInfo(corners, parts, OperationBoxInfo.CORNER_DELETE, OperationBoxInfo.CORNER_SCALE);
            }
        }
        // Nothing to draw is reported as invalid rather than as an empty box.
        if (info == null) {
            getView().onOperationBoxUpdate(true);
        } else {
            getView().onOperationBoxUpdate(info);
        }
    }

    private static PointF between(PointF from, PointF to, float part) {
        // part 0 gives from, 1 gives to, 0.5 the midpoint.
        return new PointF(from.x + (to.x - from.x) * part, from.y + (to.y - from.y) * part);
    }

    private static boolean isTransformItem(NvsObject<?> item) {
        return item instanceof MeicamCaptionClip || item instanceof MeicamCompoundCaptionClip
                || item instanceof MeicamStickerClip || item instanceof MeicamVideoClip;
    }

    /** The corners of a region, or of a transformed item at the position, in the timeline's coordinates. */
    private List<PointF> itemCorners(NvsObject<?> item, long position) {
        NvsVideoResolution resolution = mTimeline.getVideoResolution();
        if (item instanceof MeicamTimelineVideoFxClip) {
            float[] region = regionData((MeicamTimelineVideoFxClip) item);
            List<PointF> corners = new ArrayList<>();
            // From -1 to 1 into pixels from the centre: on a 1920×1080 picture an x of -0.25
            // becomes -240 and a y of 0.25 becomes 135.
            for (int i = 0; i + 1 < region.length; i += 2) {
                corners.add(new PointF(region[i] * resolution.imageWidth / 2, region[i + 1] * resolution.imageHeight / 2));
            }
            return corners;
        }
        float[] size = baseSize(item, resolution);
        float[] transform = transformAt(item, position);
        // The unscaled size is placed, scaled and turned by the transform at the position.
        return BoxGeometry.transformedRect(size[0], size[1], transform[0], transform[1], transform[2], transform[3], transform[4]);
    }

    /** Top left, top right, bottom right, bottom left of a rect about (x, y), y up. */
    private static List<PointF> rectCorners(float x, float y, float width, float height) {
        return BoxGeometry.transformedRect(width, height, x, y, 1, 1, 0);
    }

    /**
     * The unscaled size of an item in the timeline's pixels: a caption's text in lines a twentieth
     * of the picture's height high (a wide character as wide, others about half); a sticker a
     * third of the picture's smaller side; a clip its picture fitted inside the timeline's.
     */
    private static float[] baseSize(NvsObject<?> item, NvsVideoResolution resolution) {
        if (item instanceof MeicamVideoClip) {
            MeicamVideoClip clip = (MeicamVideoClip) item;
            // A clip without its own size takes the timeline's. Fit keeps its aspect inside the
            // picture: a 1080×1920 clip on 1920×1080 gets min(1.78, 0.5625) = 0.5625, so
            // 607.5×1080.
            float width = clip.getOriginalWidth() > 0 ? clip.getOriginalWidth() : resolution.imageWidth;
            float height = clip.getOriginalHeight() > 0 ? clip.getOriginalHeight() : resolution.imageHeight;
            float fit = Math.min(resolution.imageWidth / width, resolution.imageHeight / height);
            return new float[]{width * fit, height * fit};
        }
        if (item instanceof MeicamStickerClip) {
            float side = Math.min(resolution.imageWidth, resolution.imageHeight) / 3f;
            return new float[]{side, side};
        }
        List<String> lines = new ArrayList<>();
        if (item instanceof MeicamCaptionClip) {
            // -1 keeps trailing empty lines, so a caption ending in a newline is one line taller.
            lines.addAll(Arrays.asList(String.valueOf(((MeicamCaptionClip) item).getText()).split("\n", -1)));
        } else {
            for (MeicamCompoundCaptionItem captionItem : ((MeicamCompoundCaptionClip) item).getCompoundCaptionItems()) {
                lines.add(String.valueOf(captionItem.getText()));
            }
        }
        float em = resolution.imageHeight / 20f;
        float width = 2 * em;
        for (String line : lines) {
            float lineWidth = 0;
            for (int i = 0; i < line.length(); i++) {
                // Characters at or above 0x2E80 count one em, the rest 0.55 em.
                lineWidth += line.charAt(i) >= 0x2E80 ? em : em * 0.55f;
            }
            // Each line gets one em of padding, and the box is never narrower than two em. With
            // 1080 pixels of height, em is 54, so "Hello" is 5 × 29.7 + 54 = 202.5 wide.
            width = Math.max(width, lineWidth + em);
        }
        // Height is 1.2 em per line plus half an em, at least one line: one line at em 54 gives
        // 91.8.
        return new float[]{width, Math.max(1, lines.size()) * em * 1.2f + em / 2};
    }

    /** Trans x, trans y, scale x, scale y and rotation (degrees, counter-clockwise) of an item as set on it. */
    private static float[] ownTransform(NvsObject<?> item) {
        if (item instanceof MeicamCaptionClip) {
            MeicamCaptionClip caption = (MeicamCaptionClip) item;
            return new float[]{caption.getTranslationX(), caption.getTranslationY(), caption.getScaleX(), caption.getScaleY(),
                    caption.getRotation()};
        }
        if (item instanceof MeicamCompoundCaptionClip) {
            MeicamCompoundCaptionClip caption = (MeicamCompoundCaptionClip) item;
            return new float[]{caption.getTranslationX(), caption.getTranslationY(), caption.getScaleX(), caption.getScaleY(),
                    caption.getRotation()};
        }
        if (item instanceof MeicamStickerClip) {
            MeicamStickerClip sticker = (MeicamStickerClip) item;
            // A sticker has one scale, used for both axes.
            return new float[]{sticker.getTranslationX(), sticker.getTranslationY(), sticker.getScale(), sticker.getScale(),
                    sticker.getRotation()};
        }
        MeicamVideoFx fx = propertyFx((MeicamVideoClip) item, false);
        // A clip's transform lives in its property effect; without one it is the identity.
        return fx == null ? new float[]{0, 0, 1, 1, 0} : new float[]{fx.getFloatVal("Trans X", 0), fx.getFloatVal("Trans Y", 0),
                fx.getFloatVal("Scale X", 1), fx.getFloatVal("Scale Y", 1), fx.getFloatVal("Rotation", 0)};
    }

    /** The transform at the position: along the item's key frames where it has them. */
    private float[] transformAt(NvsObject<?> item, long position) {
        // Starts from the values set on the item; each key that has key frames replaces its value
        // with the one at the position.
        float[] transform = ownTransform(item);
        IKeyFrameProcessor<?> holder = keyFrameHolder(item);
        if (holder == null) {
            return transform;
        }
        long time = keyFrameTime(item, position);
        for (int i = 0; i < TRANSFORM_KEYS.length; i++) {
            transform[i] = valueAt(holder.keyFrameProcessor(), TRANSFORM_KEYS[i], time, transform[i]);
        }
        return transform;
    }

    /** A parameter's value at the time: straight between the key frames round it, else the nearest one's. */
    private static float valueAt(KeyFrameProcessor<?> processor, String key, long time, float own) {
        MeicamKeyFrame before = null;
        MeicamKeyFrame after = null;
        // The map's order is taken as ascending time: before ends as the last frame at or before
        // the time, after as the first one past it.
        for (Map.Entry<Long, MeicamKeyFrame> entry : processor.getKeyFrameMap(key).entrySet()) {
            if (entry.getKey() <= time) {
                before = entry.getValue();
            } else {
                after = entry.getValue();
                break;
            }
        }
        Float from = before == null ? null : (Float) before.getValue(key);
        Float to = after == null ? null : (Float) after.getValue(key);
        if (from == null || to == null) {
            // Outside the key frames the nearest one's value holds; with none for this key the
            // item's own value is used.
            return from != null ? from : to != null ? to : own;
        }
        // Linear: frames at 0 (value 0) and 1,000,000 (value 100) give 25 at time 250,000.
        float part = (float) (time - before.getAtTime()) / (after.getAtTime() - before.getAtTime());
        return from + (to - from) * part;
    }

    /**
     * Same order as TRANSFORM_KEYS, by which transformAt and changeTransform index the array.
     */
    private static List<MeicamFxParam<?>> transformParams(float[] transform) {
        List<MeicamFxParam<?>> params = new ArrayList<>();
        for (int i = 0; i < TRANSFORM_KEYS.length; i++) {
            params.add(new MeicamFxParam<>(MeicamFxParam.TYPE_FLOAT, TRANSFORM_KEYS[i], transform[i]));
        }
        return params;
    }

    /** What holds an item's key frames: the item, or a clip's property effect. */
    private static IKeyFrameProcessor<?> keyFrameHolder(NvsObject<?> item) {
        if (item instanceof MeicamVideoClip) {
            // The property effect is looked up, not made.
            return propertyFx((MeicamVideoClip) item, false);
        }
        // Only the transform items themselves hold key frames here; regions and anything else get
        // null.
        return item instanceof IKeyFrameProcessor && isTransformItem(item) ? (IKeyFrameProcessor<?>) item : null;
    }

    /** Key frame times count from the item's in point. */
    private static long keyFrameTime(NvsObject<?> item, long position) {
        // In point 2,000,000 and position 3,500,000 give a key frame time of 1,500,000; items
        // without an in point use the position as is.
        return item instanceof ClipInfo ? position - ((ClipInfo<?>) item).getInPoint() : position;
    }

    /** The clip's property effect (its place, scale and turn, its mask); made when asked to and missing. */
    private static MeicamVideoFx propertyFx(MeicamVideoClip clip, boolean make) {
        MeicamVideoFx fx = clip.findPropertyVideoFx();
        if (fx == null && make) {
            // Appended as a built-in effect of the property sub type.
            fx = VideoClipCommand.appendFx(clip, MeicamVideoFx.TYPE_BUILTIN, MeicamVideoClip.SUB_TYPE_PROPERTY, "Transform 2D");
        }
        return fx;
    }

    /**
     * Moves an item by (dx, dy), scales it about the anchor (its centre for null) and turns it
     * (degrees, counter-clockwise) about its centre. With key frames the values at the playing
     * position are changed in the key frame there (made when missing).
     */
    private void changeTransform(NvsObject<?> item, float dx, float dy, float scale, float rotation, PointF anchor) {
        IKeyFrameProcessor<?> holder = keyFrameHolder(item);
        // With key frames, the new values go into the key frame at the position instead of onto
        // the item, so the change applies at that time.
        if (holder != null && holder.keyFrameProcessor().getKeyFrameCount() > 0) {
            long position = position();
            float[] values = transformAt(item, position);
            if (anchor != null) {
                // Scaling about an anchor also moves the item's centre: anchor (0, 0), position
                // (100, 50) and scale 2 move it to (200, 100).
                values[0] = anchor.x + (values[0] - anchor.x) * scale;
                values[1] = anchor.y + (values[1] - anchor.y) * scale;
            }
            values[0] += dx;
            values[1] += dy;
            values[2] *= scale;
            values[3] *= scale;
            values[4] += rotation;
            long time = keyFrameTime(item, position);
            MeicamKeyFrame keyFrame = holder.keyFrameProcessor().getKeyFrame(time);
            if (keyFrame == null) {
                // No key frame there yet: one is added with all five values.
                KeyFrameHolderCommand.addKeyFrame(holder, transformParams(values), time, 0);
            } else {
                for (int i = 0; i < TRANSFORM_KEYS.length; i++) {
                    KeyFrameCommand.setFloatVal(keyFrame, TRANSFORM_KEYS[i], values[i]);
                }
            }
            // Recorded so that removeTempKeyFrame keeps a temporary key frame this gesture edited.
            mTempKeyFrameChanged = true;
            return;
        }
        float[] own = ownTransform(item);
        // Without an anchor, scaling is about the item's own position.
        PointF center = anchor != null ? anchor : new PointF(own[0], own[1]);
        if (item instanceof MeicamCaptionClip) {
            MeicamCaptionClip caption = (MeicamCaptionClip) item;
            // Each command runs only when its part of the change is not neutral, so a pure drag
            // writes no scale or rotation.
            if (dx != 0 || dy != 0) {
                CaptionCommand.translateCaption(caption, dx, dy);
            }
            if (scale != 1) {
                CaptionCommand.scaleCaption(caption, scale, center.x, center.y);
            }
            if (rotation != 0) {
                CaptionCommand.rotateCaption(caption, rotation);
            }
        } else if (item instanceof MeicamCompoundCaptionClip) {
            MeicamCompoundCaptionClip caption = (MeicamCompoundCaptionClip) item;
            FloatPoint at = new FloatPoint(center.x, center.y);
            if (dx != 0 || dy != 0) {
                CompCaptionCommand.translateCaption(caption, new FloatPoint(dx, dy), at);
            }
            if (scale != 1) {
                CompCaptionCommand.scaleCaption(caption, scale, at);
            }
            if (rotation != 0) {
                // Rotation turns about the caption's own position, not the anchor.
                CompCaptionCommand.rotateCaption(caption, rotation, new FloatPoint(own[0], own[1]));
            }
        } else if (item instanceof MeicamStickerClip) {
            MeicamStickerClip sticker = (MeicamStickerClip) item;
            if (dx != 0 || dy != 0) {
                StickerCommand.translateAnimatedSticker(sticker, dx, dy);
            }
            if (scale != 1) {
                StickerCommand.scaleAnimatedSticker(sticker, scale, center.x, center.y);
            }
            if (rotation != 0) {
                StickerCommand.rotateAnimatedSticker(sticker, rotation);
            }
        } else if (item instanceof MeicamVideoClip) {
            // The property effect is made if missing; the clip's values are written as absolutes
            // derived from its current ones.
            MeicamVideoFx fx = propertyFx((MeicamVideoClip) item, true);
            if (fx != null) {
                VideoFxCommand.setFloatVal(fx, "Trans X", own[0] + dx);
                VideoFxCommand.setFloatVal(fx, "Trans Y", own[1] + dy);
                VideoFxCommand.setFloatVal(fx, "Scale X", own[2] * scale);
                VideoFxCommand.setFloatVal(fx, "Scale Y", own[3] * scale);
                VideoFxCommand.setFloatVal(fx, "Rotation", own[4] + rotation);
            }
        }
    }

    /** A copy of the region's corners (x, y from -1 to 1, y up), the default region when it has none. */
    private static float[] regionData(MeicamTimelineVideoFxClip region) {
        float[] data = region.getRegionData();
        // A copy, so edits to the array reach the region only through setRegionData; missing or
        // short data falls back to the default region.
        return data == null || data.length < 8 ? DEFAULT_REGION.clone() : data.clone();
    }

    private static float[] regionCenter(float[] region) {
        float[] center = new float[2];
        for (int i = 0; i < region.length; i++) {
            // Each value adds 2/length of itself to its axis, i.e. the mean of the x and of the y
            // values: corners (-1, 1, 1, 1, 1, -1, -1, -1) give (0, 0).
            center[i % 2] += region[i] * 2 / region.length;
        }
        return center;
    }

    /**
     * Timeline points in the coordinates of the live window's parent, which the boxes over it
     * (its siblings, filling the parent) draw in.
     */
    private static List<PointF> toView(NvsLiveWindowExt liveWindow, List<PointF> points) {
        List<PointF> mapped = new ArrayList<>();
        if (points != null) {
            for (PointF point : points) {
                PointF inWindow = liveWindow.mapCanonicalToView(point);
                // mapCanonicalToView gives window coordinates; adding the window's left and top
                // moves them into the parent's.
                mapped.add(new PointF(inWindow.x + liveWindow.getLeft(), inWindow.y + liveWindow.getTop()));
            }
        }
        return mapped;
    }

    /** A point in the live window's parent's coordinates, in the timeline's. */
    private static PointF toCanonical(NvsLiveWindowExt liveWindow, PointF viewPoint) {
        PointF origin = toView(liveWindow, Arrays.asList(new PointF(0, 0))).get(0);
        // Pixels per timeline unit, from where canonical 1 and 0 land; floored at 1e-6 so a window
        // with no width yet cannot divide by zero. At 0.5, a point 100 pixels right of the origin
        // is 200 along x.
        float scale = Math.max(1e-6f, liveWindow.mapCanonicalToView(new PointF(1, 0)).x - liveWindow.mapCanonicalToView(new PointF(0, 0)).x);
        // y is negated: view y grows downwards, timeline y upwards.
        return new PointF((viewPoint.x - origin.x) / scale, (origin.y - viewPoint.y) / scale);
    }

    private static PointF toCanonicalOffset(NvsLiveWindowExt liveWindow, PointF from, PointF to) {
        PointF start = toCanonical(liveWindow, from);
        PointF end = toCanonical(liveWindow, to);
        // The difference of two mapped points, so the window's offset cancels out.
        return new PointF(end.x - start.x, end.y - start.y);
    }
}
