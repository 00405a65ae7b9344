/*
 * Wraps one SDK timeline effect and keeps its own copy of the effect's settings, so they can be
 * saved, copied and set again. Setters that affect rendering store the value and, when an SDK
 * effect is attached, write it to that effect too. The intensity setter does this directly, and
 * the typed value setters hand the current effect to FxParams. The region fields and key frames
 * are only kept here. bindToTimeline pushes everything kept onto the SDK effect, and loadData
 * reads the intensity back from it. parseToLocalData and recoverFromLocalData move the settings to
 * and from the saved form, and recovery ends with a bind so the SDK effect matches.
 */
package com.veltatix.engine.bean;

import com.meicam.sdk.NvsTimelineVideoFx;
import com.veltatix.engine.interf.IKeyFrameProcessor;
import com.veltatix.engine.local.LMeicamTimelineVideoFxClip;

/**
 * An effect over a time range of the whole timeline: on an effect track, one of the filter and
 * adjustments of a filter-and-adjust clip, or a mosaic or blur of the timeline. Its clip type
 * says how it is built ("builtin" or a package), its desc the effect name or package id, and its
 * sub type what it is for ("timelineFx", "timelineFilter", "timelineAdjust", "timelineMosaic",
 * "timelineBlur"). Its times, z value, intensity and parameters are set on the SDK effect too; a
 * regional effect applies only inside its region.
 */
public class MeicamTimelineVideoFxClip extends TimelineItemClip<NvsTimelineVideoFx> implements IKeyFrameProcessor<NvsTimelineVideoFx> {
    /**
     * The track compares clip types with this value to choose between its builtin and packaged SDK
     * add calls.
     */
    public static final String CLIP_TYPE_BUILTIN = "builtin";

    /**
     * Set once in the constructor because the SDK effect was made from them; copyData and recovery
     * never change them.
     */
    private final String clipType;
    private final String desc;
    /**
     * The track sets this to "timelineFx" for a plain effect. It is copied, saved and restored
     * with the other settings.
     */
    private String subType;
    /**
     * No getter here; the value only travels through copyData and the saved form.
     */
    private String indicate;
    private String displayName;
    /**
     * Starts at full strength. loadData replaces it with the SDK effect's value when one is
     * attached.
     */
    private float intensity = 1;
    /**
     * None of the region fields is passed to the SDK effect in this class. They are carried
     * through copyData, parseToLocalData and recoverFromLocalData.
     */
    private boolean regional;
    private MeicamMaskRegionInfo regionInfo;
    private float[] regionData;
    private float regionalFeatherWidth;
    /**
     * Holds the parameters by key. The SDK effect, or null, is passed along with each write.
     */
    private final FxParams params = new FxParams();
    /**
     * Key frames are only kept and handed over here; nothing in this class applies them to the SDK
     * effect.
     */
    private final KeyFrameProcessor<NvsTimelineVideoFx> keyFrameProcessor = new KeyFrameProcessor<>();

    public MeicamTimelineVideoFxClip(NvsTimelineVideoFx videoFx, String clipType, long inPoint, long duration, String desc) {
        // The base takes an out point, so the duration is added to the in point: in 2,000,000 with
        // duration 500,000 gives out 2,500,000.
        super(videoFx, "timelineVideoFx", inPoint, inPoint + duration);
        this.clipType = clipType;
        this.desc = desc;
    }

    public String getClipType() {
        return clipType;
    }

    /** True for an effect built into the SDK rather than one from a package. */
    public boolean isBuildFx() {
        // The constant is on the left, so a null clip type gives false instead of throwing.
        return CLIP_TYPE_BUILTIN.equals(clipType);
    }

    public String getDesc() {
        return desc;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /** Names the filter-and-adjust clip an adjustment belongs to. */
    public void setIndicate(String indicate) {
        this.indicate = indicate;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        // The kept value changes even with no SDK effect attached, and bindToTimeline later sets
        // it on one.
        this.intensity = intensity;
        if (getObject() != null) {
            getObject().setFilterIntensity(intensity);
        }
    }

    public boolean isRegional() {
        return regional;
    }

    public void setRegional(boolean regional) {
        this.regional = regional;
    }

    public MeicamMaskRegionInfo getRegionInfo() {
        return regionInfo;
    }

    public void setRegionInfo(MeicamMaskRegionInfo regionInfo) {
        this.regionInfo = regionInfo;
    }

    /** The region as x, y pairs of its corners. */
    public float[] getRegionData() {
        return regionData;
    }

    public void setRegionData(float[] regionData) {
        this.regionData = regionData;
    }

    public float getRegionalFeatherWidth() {
        return regionalFeatherWidth;
    }

    public void setRegionalFeatherWidth(float regionalFeatherWidth) {
        this.regionalFeatherWidth = regionalFeatherWidth;
    }

    public void setFloatVal(String key, float value) {
        // Each typed setter below passes the current SDK effect, which is null once the clip is
        // detached.
        params.setFloatVal(key, value, getObject());
    }

    public float getFloatVal(String key, float defaultValue) {
        return params.getFloatVal(key, defaultValue, getObject());
    }

    public void setIntVal(String key, int value) {
        params.setIntVal(key, value, getObject());
    }

    public int getIntVal(String key) {
        return params.getIntVal(key, getObject());
    }

    public void setBooleanVal(String key, boolean value) {
        params.setBooleanVal(key, value, getObject());
    }

    public boolean getBooleanVal(String key) {
        return params.getBooleanVal(key, getObject());
    }

    public void setStringVal(String key, String value) {
        // Text, menu and colour values use the same string call; only the type tag passed with
        // them differs.
        params.setStringVal(MeicamFxParam.TYPE_STRING, key, value, getObject());
    }

    public String getStringVal(String key) {
        return params.getStringVal(key, getObject());
    }

    public void setMenuVal(String key, String value) {
        params.setStringVal(MeicamFxParam.TYPE_MENU, key, value, getObject());
    }

    public String getMenuVal(String key) {
        // A menu value is read the same way as a plain string.
        return getStringVal(key);
    }

    /** A colour as "#AARRGGBB" (or "#RRGGBB"). */
    public void setColor(String key, String value) {
        params.setStringVal(MeicamFxParam.TYPE_COLOR, key, value, getObject());
    }

    public String getColor(String key) {
        // Read from what params keeps, not from the SDK effect; a kept value that is not a String
        // gives null.
        Object value = params.getValue(key);
        return value instanceof String ? (String) value : null;
    }

    public void setPosition2DVal(String key, MeicamPosition2D value) {
        // Unlike the setters above, no SDK effect is passed here: position and object values are
        // only kept in params.
        params.setOther(MeicamFxParam.TYPE_POSITION_2D, key, value);
    }

    public MeicamPosition2D getPosition2DVal(String key) {
        Object value = params.getValue(key);
        return value instanceof MeicamPosition2D ? (MeicamPosition2D) value : null;
    }

    public void setObjectVal(String key, Object value) {
        params.setOther(MeicamFxParam.TYPE_OBJECT, key, value);
    }

    public Object getObjectVal(String key) {
        return params.getValue(key);
    }

    /** Takes the settings of another effect clip (not its times or SDK effect). */
    public void copyData(MeicamTimelineVideoFxClip from) {
        subType = from.subType;
        indicate = from.indicate;
        displayName = from.displayName;
        regional = from.regional;
        // Region info and data are assigned by reference, so this clip and the source share the
        // same objects and array.
        regionInfo = from.regionInfo;
        regionData = from.regionData;
        regionalFeatherWidth = from.regionalFeatherWidth;
        // These go through the setters, so the intensity and z value also reach this clip's own
        // SDK effect.
        setIntensity(from.intensity);
        setZValue(from.getZValue());
        // Given this clip's SDK effect, so the parameters are applied to it rather than to the
        // source's effect.
        params.putAll(from.params.list(), getObject());
        keyFrameProcessor.setKeyFrames(from.keyFrameProcessor.getKeyFrames());
    }

    /** Sets times, z value, intensity and every parameter kept here on the SDK effect. */
    void bindToTimeline() {
        NvsTimelineVideoFx fx = getObject();
        if (fx != null) {
            // Uses the in and out points held by the base, so a moved clip's effect follows the
            // new range.
            fx.changeOutPoint(outPoint);
            fx.changeInPoint(inPoint);
            fx.setZValue(getZValue());
            fx.setFilterIntensity(intensity);
            // Applies every parameter kept in params to the effect.
            params.bind(fx);
        }
    }

    @Override
    void loadData() {
        // The base reads its common data first; the intensity is then taken from the SDK, so the
        // kept value matches what renders.
        super.loadData();
        if (getObject() != null) {
            intensity = getObject().getFilterIntensity();
        }
    }

    @Override
    public void recoverFromTimelineData(com.meicam.sdk.NvsObject obj) {
        // Any other kind of object is ignored, and the clip stays as it was.
        if (obj instanceof NvsTimelineVideoFx) {
            setObject((NvsTimelineVideoFx) obj);
            loadData();
        }
    }

    @Override
    public KeyFrameProcessor<NvsTimelineVideoFx> keyFrameProcessor() {
        return keyFrameProcessor;
    }

    @Override
    public LMeicamTimelineVideoFxClip parseToLocalData() {
        LMeicamTimelineVideoFxClip data = new LMeicamTimelineVideoFxClip();
        setCommonData(data);
        data.setClipType(clipType);
        data.setDesc(desc);
        data.setSubType(subType);
        data.setIndicate(indicate);
        data.setDisplayName(displayName);
        data.setIntensity(intensity);
        data.setRegional(regional);
        data.setRegionInfo(regionInfo);
        data.setRegionData(regionData);
        data.setRegionalFeatherWidth(regionalFeatherWidth);
        // Added to the list the saved object already holds.
        data.getParams().addAll(params.list());
        data.setKeyFrames(keyFrameProcessor.getKeyFrames());
        return data;
    }

    /** Takes the settings of a saved effect clip and sets them on the SDK effect. */
    void recoverFromLocalData(LMeicamTimelineVideoFxClip data) {
        // The common recovery runs first; bindToTimeline at the end then sets all the kept values
        // on the SDK effect.
        setCommonRecoverData(data);
        subType = data.getSubType();
        indicate = data.getIndicate();
        displayName = data.getDisplayName();
        regional = data.isRegional();
        regionInfo = data.getRegionInfo();
        regionData = data.getRegionData();
        regionalFeatherWidth = data.getRegionalFeatherWidth();
        intensity = data.getIntensity();
        // Null as the effect: parameters are only stored here, and bindToTimeline below applies
        // them all at once.
        params.putAll(data.getParams(), null);
        keyFrameProcessor.setKeyFrames(data.getKeyFrames());
        // Without this step the SDK effect would keep the values it was created with.
        bindToTimeline();
    }
}
