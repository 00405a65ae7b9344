/*
 * Wraps one SDK video effect together with a name-keyed parameter store, an intensity and key
 * frames, so the effect can be saved to local data and rebuilt from it. Setters write the value to
 * the store and, where they pass the SDK effect, to that effect too. bindToTimeline replays the
 * intensity and the stored parameters onto a fresh SDK effect. recoverFromLocalData and copyParams
 * both load their state first and call bindToTimeline last, so the SDK effect only ever gets
 * complete state.
 */
package com.veltatix.engine.bean;


import com.meicam.sdk.NvsVideoFx;
import com.veltatix.engine.adapter.TimelineDataParserAdapter;
import com.veltatix.engine.interf.IKeyFrameProcessor;
import com.veltatix.engine.local.LMeicamVideoFx;


/**
 * An effect on a video clip. Its type says how it is built ("builtin" or "package", and
 * "rawBuiltin"/"rawPackage" for the effects applied to the clip's source before the others), its
 * sub type what it is for (a filter, an adjustment, the clip's property effect, the crop...), and
 * its desc the built-in effect name or package id. Its parameters are kept here by name and set on
 * the SDK effect as well; the extra tag names the clip it is on ("trackIndex|clipIndex").
 */
public class MeicamVideoFx extends NvsObject<NvsVideoFx> implements IKeyFrameProcessor<NvsVideoFx>,
        TimelineDataParserAdapter<LMeicamVideoFx> {
    public static final String TYPE_BUILTIN = "builtin";
    public static final String TYPE_PACKAGE = "package";
    public static final String TYPE_RAW_BUILTIN = "rawBuiltin";
    public static final String TYPE_RAW_PACKAGE = "rawPackage";

    /**
     * Protected and not final, so a subclass can give its own kind; setCommonData writes it into
     * the saved data.
     */
    protected String classType = "videoFx";
    /**
     * Defaults to 1 and is kept here even with no SDK effect attached; bindToTimeline applies it
     * later.
     */
    protected float intensity = 1;
    /**
     * Type and desc are final, so building the effect another way means a new object; only subType
     * can change after construction.
     */
    private final String type;
    private String subType;
    private final String desc;
    private int index;
    private String extraTag;
    private long inPoint;
    private long outPoint;
    private final FxParams params = new FxParams();
    private final KeyFrameProcessor<NvsVideoFx> keyFrameProcessor = new KeyFrameProcessor<>();

    /**
     * classId becomes the type and effectType the sub type; vf may be null, and the intensity and
     * bind paths check for that before any SDK call.
     */
    public MeicamVideoFx(NvsVideoFx vf, String classId, String effectType, String desc) {
        super(vf);
        this.type = classId;
        this.subType = effectType;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    void setSubType(String subType) {
        this.subType = subType;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Type has two independent parts: "rawPackage" is raw but not builtin, "builtin" is builtin
     * but not raw, and an unknown type is neither.
     */
    public boolean isRaw() {
        return TYPE_RAW_BUILTIN.equals(type) || TYPE_RAW_PACKAGE.equals(type);
    }

    public boolean isBuiltin() {
        return TYPE_BUILTIN.equals(type) || TYPE_RAW_BUILTIN.equals(type);
    }

    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    public String getExtraTag() {
        return extraTag;
    }

    void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        // The field is set before the null check, so the value is not lost without an SDK effect
        // and bindToTimeline sends it later.
        this.intensity = intensity;
        if (getObject() != null) {
            getObject().setFilterIntensity(intensity);
        }
    }

    public void setFloatVal(String key, float value) {
        params.setFloatVal(key, value, getObject());
    }

    /** The value set, else the SDK effect's, else 0. */
    public float getFloatVal(String key) {
        return getFloatVal(key, 0);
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
        // String, menu and colour values share one setter and differ only in the kind tag stored
        // with them.
        params.setStringVal(MeicamFxParam.TYPE_STRING, key, value, getObject());
    }

    public String getStringVal(String key) {
        return params.getStringVal(key, getObject());
    }

    public void setMenuVal(String key, String value) {
        params.setStringVal(MeicamFxParam.TYPE_MENU, key, value, getObject());
    }

    public String getMenuVal(String key) {
        // Reads exactly like getStringVal; only the stored kind differs.
        return getStringVal(key);
    }

    /** A colour as "#AARRGGBB" (or "#RRGGBB"). */
    public void setColor(String key, String value) {
        params.setStringVal(MeicamFxParam.TYPE_COLOR, key, value, getObject());
    }

    public String getColor(String key) {
        // No SDK effect is passed, so only the value held in the store counts; a missing key or a
        // non-String value gives null.
        Object value = params.getValue(key);
        return value instanceof String ? (String) value : null;
    }

    public void setPosition2DVal(String key, MeicamPosition2D value) {
        // No SDK effect is passed to setOther, so the value is only stored; params.bind in
        // bindToTimeline is the path that can carry it to the SDK effect.
        params.setOther(MeicamFxParam.TYPE_POSITION_2D, key, value);
    }

    public MeicamPosition2D getPosition2DVal(String key) {
        Object value = params.getValue(key);
        return value instanceof MeicamPosition2D ? (MeicamPosition2D) value : null;
    }

    /** The SDK's arbitrary data; here a mask region (MeicamMaskRegionInfo). */
    public void setObjectVal(String key, Object value) {
        params.setOther(MeicamFxParam.TYPE_OBJECT, key, value);
    }

    public Object getObjectVal(String key) {
        return params.getValue(key);
    }

    public void setExprVar(String key, double value) {
        // The double is boxed to a Double before it is stored.
        params.setOther(MeicamFxParam.TYPE_EXPR_VAR, key, value);
    }

    /** True when this effect was made with the given build type, sub type and desc (a null one matches any). */
    boolean matches(String type, String subType, String desc) {
        // For example, matches(null, "filter", null) is true for every effect whose sub type is
        // "filter", and three nulls match any effect.
        return (type == null || type.equals(this.type)) && (subType == null || subType.equals(this.subType))
                && (desc == null || desc.equals(this.desc));
    }

    /** Sets the intensity and every parameter kept here on the SDK effect (after it was made again). */
    void bindToTimeline() {
        // With no SDK effect nothing happens, and the stored state waits for a later call.
        if (getObject() != null) {
            getObject().setFilterIntensity(intensity);
            params.bind(getObject());
        }
    }

    @Override
    public KeyFrameProcessor<NvsVideoFx> keyFrameProcessor() {
        return keyFrameProcessor;
    }

    @Override
    public LMeicamVideoFx parseToLocalData() {
        LMeicamVideoFx data = new LMeicamVideoFx();
        setCommonData(data);
        return data;
    }

    /**
     * Protected so a subclass's parseToLocalData can fill these shared fields and then add its
     * own; index, extra tag, in and out points are not saved.
     */
    protected void setCommonData(LMeicamVideoFx data) {
        data.setClassType(classType);
        data.setType(type);
        data.setSubType(subType);
        data.setDesc(desc);
        data.setIntensity(intensity);
        // Appends the stored parameters in the order params.list returns them.
        data.getParams().addAll(params.list());
        data.setKeyFrames(keyFrameProcessor.getKeyFrames());
    }

    @Override
    public void recoverFromLocalData(LMeicamVideoFx data) {
        // Type, sub type and desc are not read back from the data; they keep the values given to
        // the constructor.
        setCommonRecoverData(data);
        // No SDK effect is passed to putAll; the values reach it through the bindToTimeline call
        // that follows.
        params.putAll(data.getParams(), null);
        bindToTimeline();
    }

    protected void setCommonRecoverData(LMeicamVideoFx data) {
        intensity = data.getIntensity();
        keyFrameProcessor.setKeyFrames(data.getKeyFrames());
    }

    /** Takes the parameters, intensity and key frames of another effect. */
    void copyParams(MeicamVideoFx from) {
        // Type, sub type, desc, index and extra tag stay this effect's own; only values, intensity
        // and key frames come over.
        intensity = from.intensity;
        params.putAll(from.params.list(), null);
        keyFrameProcessor.setKeyFrames(from.keyFrameProcessor.getKeyFrames());
        bindToTimeline();
    }
}
