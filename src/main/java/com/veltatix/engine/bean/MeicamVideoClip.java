/*
 * Wraps one SDK video clip and keeps everything set on it, so the SDK clip can be rebuilt at any
 * time. Effects live in two ordered lists, raw and other, each matching the SDK clip's raw and
 * ordinary effect lists position for position. bindEffects throws away every SDK effect and
 * appends them again in that order; insert goes through it, while remove mirrors the change by
 * position. tagEffects renumbers the effects after every change. bindToTimeline sets picture
 * settings and effects on the SDK clip, and recoverFromLocalData rebuilds both lists from saved
 * data before binding.
 */
package com.veltatix.engine.bean;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.veltatix.engine.constant.NvsConstants;
import com.veltatix.engine.local.LMeicamVideoClip;
import com.veltatix.engine.local.LMeicamVideoFx;

import java.util.ArrayList;
import java.util.List;

/**
 * A clip of a video track: a video or a picture ("video" or "image"). Besides what every media
 * clip has it keeps its picture settings, its effects (the raw ones, applied to the source first,
 * apart from the others), its mask and crop, its prop and its beauty settings. Picture settings
 * and effects are set on the SDK clip too.
 */
public class MeicamVideoClip extends MeicamMediaClip<NvsVideoClip> {
    public static final String VIDEO_TYPE_VIDEO = "video";
    public static final String VIDEO_TYPE_IMAGE = "image";
    public static final String SUB_TYPE_PROPERTY = "property";
    /** NvsVideoClip.getVideoType of a picture. */
    private static final int SDK_IMAGE_TYPE = 1;

    /**
     * The size of the file's first video stream as shown on screen; it stays 0 when the SDK gives
     * no file info.
     */
    private int originalWidth;
    private int originalHeight;
    private float opacity = 1;
    private String curveSpeed;
    private String curveSpeedName;
    private String propAssetsPath;
    private String propPackageId;
    private boolean rawSourceMode;
    private int imageMotionMode;
    private int span;
    private int scan;
    private float rectWidth;
    private float rectHeight;
    /**
     * Replaced outright by recovery when a saved mask exists. Saving stores a deep copy, so later
     * edits here leave the saved data alone.
     */
    public NvMaskModel maskModel = new NvMaskModel();
    /**
     * Raw effects are visited before the others in every search, so a match in rawFxs hides one of
     * the same kind in videoFxs.
     */
    private final ArrayList<MeicamVideoFx> videoFxs = new ArrayList<>();
    private final ArrayList<MeicamVideoFx> rawFxs = new ArrayList<>();

    MeicamVideoClip(NvsVideoClip clip) {
        // SDK video type 1 makes the clip a picture; any other type makes it a video.
        super(clip, clip.getVideoType() == SDK_IMAGE_TYPE ? VIDEO_TYPE_IMAGE : VIDEO_TYPE_VIDEO);
        NvsAVFileInfo info = NvsStreamingContext.getInstance().getAVFileInfo(getFilePath());
        if (info != null) {
            NvsSize size = info.getVideoStreamDimension(0);
            // An odd rotation value swaps width and height: a 1920x1080 stream with rotation 1
            // gives 1080 by 1920, while 0 and 2 keep 1920 by 1080.
            boolean turned = info.getVideoStreamRotation(0) % 2 == 1;
            originalWidth = turned ? size.height : size.width;
            originalHeight = turned ? size.width : size.height;
        }
        // The crop rectangle starts as the whole picture.
        rectWidth = originalWidth;
        rectHeight = originalHeight;
    }

    /** "video" or "image". */
    public String getVideoType() {
        return getType();
    }

    /** Moves the trim in; with affectSibling the clips after this one follow its new end. */
    public void setTrimIn(long trimIn, boolean affectSibling) {
        // Passes the current trim out, so only the in point changes.
        changeTrimInAndOut(trimIn, getTrimOut(), affectSibling);
    }

    public void setTrimOut(long trimOut, boolean affectSibling) {
        changeTrimInAndOut(getTrimIn(), trimOut, affectSibling);
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public String getCurveSpeed() {
        return curveSpeed;
    }

    public String getCurveSpeedName() {
        return curveSpeedName;
    }

    public void setCurveSpeed(String curveSpeed, String curveSpeedName) {
        // Only kept here; nothing in this class sets the curve on the SDK clip.
        this.curveSpeed = curveSpeed;
        this.curveSpeedName = curveSpeedName;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        if (getObject() != null) {
            getObject().setOpacity(opacity);
        }
    }

    public String getPropAssetsPath() {
        return propAssetsPath;
    }

    public String getPropPackageId() {
        return propPackageId;
    }

    /** The face prop (an AR sticker package) on the clip; a null package takes it off. */
    public void setProp(String assetsPath, String packageId) {
        // Only kept here; nothing in this class applies the prop to the SDK clip.
        propAssetsPath = assetsPath;
        propPackageId = packageId;
    }

    public boolean isRawSourceMode() {
        return rawSourceMode;
    }

    /** Whether the clip shows its source as it is, without the raw effects (crop, transform). */
    public void enableRawSourceMode(boolean enable) {
        rawSourceMode = enable;
        if (getObject() != null) {
            getObject().enableRawSourceMode(enable);
        }
    }

    public void setImageMotionMode(int mode) {
        // Kept even with no SDK clip. bindToTimeline later applies the motion mode only to
        // pictures and pan and scan only to videos.
        imageMotionMode = mode;
        if (getObject() != null) {
            getObject().setImageMotionMode(mode);
        }
    }

    public void setSpan(int span) {
        this.span = span;
        if (getObject() != null) {
            // Span and scan are always sent together, so each setter passes the other's kept
            // value.
            getObject().setPanAndScan(span, scan);
        }
    }

    public void setScan(int scan) {
        this.scan = scan;
        if (getObject() != null) {
            getObject().setPanAndScan(span, scan);
        }
    }

    /** Width of the part of the picture the crop keeps, in pixels of the file. */
    public float getRectWidth() {
        return rectWidth;
    }

    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
    }

    public float getRectHeight() {
        return rectHeight;
    }

    public void setRectHeight(float rectHeight) {
        this.rectHeight = rectHeight;
    }

    @Override
    void tagEffects() {
        super.tagEffects();
        // The tag joins track index and clip index: track 2 and clip 5 give "2|5".
        String tag = getTrackIndex() + "|" + getIndex();
        for (List<MeicamVideoFx> list : fxLists()) {
            for (int i = 0; i < list.size(); i++) {
                // An effect's index is its position in its own list, so raw and other effects both
                // count from 0.
                list.get(i).setExtraTag(tag);
                list.get(i).setIndex(i);
            }
        }
    }

    private List<List<MeicamVideoFx>> fxLists() {
        List<List<MeicamVideoFx>> lists = new ArrayList<>();
        // Raw list first, so searches, binding and saving always visit raw effects before the
        // others.
        lists.add(rawFxs);
        lists.add(videoFxs);
        return lists;
    }

    public int getRawFxCount() {
        return rawFxs.size();
    }

    public MeicamVideoFx getRawFxByIndex(int index) {
        return index >= 0 && index < rawFxs.size() ? rawFxs.get(index) : null;
    }

    /** The effect of the build type, sub type and desc at that index of its list. */
    public MeicamVideoFx getVideoFx(String type, String subType, String desc, int index) {
        for (List<MeicamVideoFx> list : fxLists()) {
            // The index is tried in each list, raw first, and the effect there must also match. An
            // index valid in both lists picks the first list where the kind agrees.
            if (index >= 0 && index < list.size() && list.get(index).matches(type, subType, desc)) {
                return list.get(index);
            }
        }
        return null;
    }

    public MeicamVideoFx getVideoFxById(String desc) {
        // Passes null for the fields this lookup does not name.
        return find(null, null, desc);
    }

    public MeicamVideoFx getVideoFxByType(String subType) {
        return find(null, subType, null);
    }

    public MeicamVideoFx getVideoFxByType(String type, String subType) {
        return find(type, subType, null);
    }

    /** The crop or transform effect of the old storyboard format, by its sub type. */
    public MeicamVideoFx getOldStoryboardFx(String subType) {
        return find(null, subType, "Storyboard");
    }

    /** The clip's property effect (background, mask), or null when it has none yet. */
    public MeicamVideoFx findPropertyVideoFx() {
        return find(null, SUB_TYPE_PROPERTY, null);
    }

    /** The effect holding the clip's beauty and shape settings, made when there is none. */
    public MeicamVideoFx getArSceneFxEx() {
        MeicamVideoFx fx = find(null, NvsConstants.AR_SCENE, null);
        // Made as a raw builtin effect, so a new one goes at the end of the raw list.
        return fx != null ? fx : appendVideoFx(MeicamVideoFx.TYPE_RAW_BUILTIN, NvsConstants.AR_SCENE, NvsConstants.AR_SCENE);
    }

    /** The value of a beauty or shape degree, or null when it was never set. */
    public Float getBeautyOrShapeFxValue(String name) {
        MeicamVideoFx fx = find(null, NvsConstants.AR_SCENE, null);
        Object value = fx == null ? null : fx.getObjectVal(name);
        // Only a Float counts; a value of another type also gives null.
        return value instanceof Float ? (Float) value : null;
    }

    public boolean isDefaultBeauty() {
        return allZero(NvsConstants.getBeautyParam());
    }

    public boolean isDefaultBeautyShape() {
        return allZero(NvsConstants.getShapeParam());
    }

    /** True when face shaping is switched on. */
    public boolean hasBeautyShape() {
        MeicamVideoFx fx = find(null, NvsConstants.AR_SCENE, null);
        return fx != null && fx.getBooleanVal(NvsConstants.BEAUTY_SHAPE);
    }

    private boolean allZero(List<String[]> params) {
        for (String[] param : params) {
            // Each row is read as a type and a name. Only float rows are checked; rows of other
            // types count as zero.
            Float value = "float".equals(param[0]) ? getBeautyOrShapeFxValue(param[1]) : null;
            // An unset value counts as zero, so a clip without the beauty effect counts as
            // default.
            if (value != null && value != 0) {
                return false;
            }
        }
        return true;
    }

    /** The value of a parameter of the adjustment effect named fxName; 0 when it is not set. */
    public Float getAdjustItemValue(String fxName, String key) {
        MeicamVideoFx fx = find(null, null, fxName);
        // A missing effect gives 0, and a present one falls back to 0 for an unset key.
        return fx == null ? 0f : fx.getFloatVal(key, 0);
    }

    private MeicamVideoFx find(String type, String subType, String desc) {
        for (List<MeicamVideoFx> list : fxLists()) {
            for (MeicamVideoFx fx : list) {
                if (fx.matches(type, subType, desc)) {
                    return fx;
                }
            }
        }
        return null;
    }

    /** A new effect at the end of its list; null when the SDK cannot make it. */
    public MeicamVideoFx appendVideoFx(String type, String subType, String desc) {
        MeicamVideoFx fx = new MeicamVideoFx(null, type, subType, desc);
        // Integer.MAX_VALUE is clamped to the list size, so the effect goes last.
        return insertVideoFx(fx, Integer.MAX_VALUE);
    }

    /**
     * Puts a copy of the effect (its parameters and key frames) at the index of its list (at the
     * end for an index past it); null when the SDK cannot make it.
     */
    public MeicamVideoFx insertVideoFx(MeicamVideoFx from, int index) {
        // A new wrapper without an SDK effect; the source keeps its own.
        MeicamVideoFx fx = new MeicamVideoFx(null, from.getType(), from.getSubType(), from.getDesc());
        // The list is chosen by whether the source is raw.
        List<MeicamVideoFx> list = from.isRaw() ? rawFxs : videoFxs;
        // Clamped to 0 through size: -3 inserts first, and 10 on a list of 4 inserts at 4, the
        // end.
        int at = Math.max(0, Math.min(index, list.size()));
        list.add(at, fx);
        if (getObject() != null) {
            // With an SDK clip, all SDK effects are made again so that positions line up. A null
            // object afterwards means the SDK could not make this effect, so it is taken out and
            // the rest are rebound.
            bindEffects();
            if (fx.getObject() == null) {
                list.remove(fx);
                bindEffects();
                return null;
            }
        }
        // Copied only once the effect is known to be kept.
        fx.copyParams(from);
        // Renumbers both lists, since positions after the insert have moved.
        tagEffects();
        return fx;
    }

    /** Takes off the effect (the one at the same place with the same build type, sub type and desc). */
    public MeicamVideoFx removeVideoFx(MeicamVideoFx fx) {
        // First looks at the same index for the same kind; if the effect has moved, the first
        // effect of that kind is taken instead.
        MeicamVideoFx own = getVideoFx(fx.getType(), fx.getSubType(), fx.getDesc(), fx.getIndex());
        if (own == null) {
            own = find(fx.getType(), fx.getSubType(), fx.getDesc());
        }
        if (own == null) {
            return null;
        }
        List<MeicamVideoFx> list = own.isRaw() ? rawFxs : videoFxs;
        // The position in its own list is also its position in the SDK clip's raw or ordinary
        // list, because bindEffects keeps them in step. It is read before the list changes.
        int at = list.indexOf(own);
        list.remove(at);
        if (getObject() != null) {
            if (own.isRaw()) {
                getObject().removeRawFx(at);
            } else {
                getObject().removeFx(at);
            }
        }
        // Detached, so the handle the caller gets back no longer writes to an SDK effect.
        own.setObject(null);
        tagEffects();
        return own;
    }

    /** Takes off every effect of the build type and sub type; returns the last one taken off. */
    public MeicamVideoFx removeVideoFx(String type, String subType) {
        MeicamVideoFx removed = null;
        MeicamVideoFx fx;
        // Each pass removes one effect until find sees none; with no match at all the result is
        // null.
        while ((fx = find(type, subType, null)) != null) {
            removed = removeVideoFx(fx);
        }
        return removed;
    }

    /** Sets everything kept here on a new SDK clip made from this clip's file and trims. */
    @Override
    void bindToTimeline() {
        // The base binds first; a missing SDK clip afterwards ends the bind.
        super.bindToTimeline();
        NvsVideoClip clip = getObject();
        if (clip == null) {
            return;
        }
        // Motion mode applies only to pictures, and pan and scan only to videos.
        if (VIDEO_TYPE_IMAGE.equals(getType())) {
            clip.setImageMotionMode(imageMotionMode);
        } else {
            clip.setPanAndScan(span, scan);
        }
        clip.setOpacity(opacity);
        clip.enableRawSourceMode(rawSourceMode);
        // Effects are rebuilt last, after the clip's own settings.
        bindEffects();
        for (List<MeicamVideoFx> list : fxLists()) {
            for (MeicamVideoFx fx : list) {
                fx.bindToTimeline();
            }
        }
    }

    /** Makes the SDK effects again, one per effect kept here, in the order kept here. */
    private void bindEffects() {
        // Needs an SDK clip; both callers call it only when getObject() is not null.
        NvsVideoClip clip = getObject();
        boolean removed;
        do {
            // Removes index 0 of both SDK lists until neither removes anything. Using | instead of
            // || makes both calls run on every pass: a clip with 3 ordinary effects and 1 raw one
            // empties in 3 passes, and a 4th pass removes nothing and stops the loop.
            removed = clip.removeFx(0) | clip.removeRawFx(0);
        } while (removed);
        for (List<MeicamVideoFx> list : fxLists()) {
            for (MeicamVideoFx fx : list) {
                NvsVideoFx sdkFx;
                if (fx.isRaw()) {
                    // Each effect is appended to the SDK list of its kind, raw list first: builtin
                    // effects by name, the others by package id from desc.
                    sdkFx = fx.isBuiltin() ? clip.appendRawBuiltinFx(fx.getDesc()) : clip.appendRawPackagedFx(fx.getDesc());
                } else {
                    sdkFx = fx.isBuiltin() ? clip.appendBuiltinFx(fx.getDesc()) : clip.appendPackagedFx(fx.getDesc());
                }
                // A null from the SDK is stored as the effect's object, which is what
                // insertVideoFx checks.
                fx.setObject(sdkFx);
                fx.bindToTimeline();
            }
        }
    }

    @Override
    public LMeicamVideoClip parseToLocalData() {
        LMeicamVideoClip data = new LMeicamVideoClip();
        setCommonData(data);
        data.setOpacity(opacity);
        data.setCurveSpeed(curveSpeed);
        data.setCurveSpeedName(curveSpeedName);
        data.setPropAssetsPath(propAssetsPath);
        data.setPropPackageId(propPackageId);
        data.setRawSourceMode(rawSourceMode);
        data.setImageMotionMode(imageMotionMode);
        data.setSpan(span);
        data.setScan(scan);
        data.setRectWidth(rectWidth);
        data.setRectHeight(rectHeight);
        // A deep copy, so later changes to the live mask do not change the saved data.
        data.setMaskModel(NvsObject.deepCopy(maskModel));
        // Both lists go into one saved list, raw effects first; recovery splits them again by
        // isRaw.
        for (List<MeicamVideoFx> list : fxLists()) {
            for (MeicamVideoFx fx : list) {
                data.getVideoFxs().add(fx.parseToLocalData());
            }
        }
        return data;
    }

    /** Takes the settings and effects of a saved clip (its file and trims made it). */
    void recoverFromLocalData(LMeicamVideoClip data) {
        setCommonRecoverData(data);
        opacity = data.getOpacity();
        curveSpeed = data.getCurveSpeed();
        curveSpeedName = data.getCurveSpeedName();
        propAssetsPath = data.getPropAssetsPath();
        propPackageId = data.getPropPackageId();
        rawSourceMode = data.isRawSourceMode();
        imageMotionMode = data.getImageMotionMode();
        span = data.getSpan();
        scan = data.getScan();
        rectWidth = data.getRectWidth();
        rectHeight = data.getRectHeight();
        // Without a saved mask, the current one stays.
        if (data.getMaskModel() != null) {
            maskModel = data.getMaskModel();
        }
        // The old effects are dropped before the saved ones are added, so recovery does not double
        // them.
        rawFxs.clear();
        videoFxs.clear();
        for (LMeicamVideoFx local : data.getVideoFxs()) {
            // Wrapped without an SDK effect; bindToTimeline below makes the SDK effects and binds
            // them.
            MeicamVideoFx fx = new MeicamVideoFx(null, local.getType(), local.getSubType(), local.getDesc());
            fx.recoverFromLocalData(local);
            (fx.isRaw() ? rawFxs : videoFxs).add(fx);
        }
        // Tags are set before binding, so the effects carry this clip's track and index.
        tagEffects();
        bindToTimeline();
    }
}
