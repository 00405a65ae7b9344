/*
 * Keeps a video effect's kind, type, subtype, description, intensity, parameters and key frames as
 * plain fields for Gson; LMeicamTimelineVideoFx extends it with a time range.
 */
package com.veltatix.engine.local;

import com.veltatix.engine.bean.MeicamFxParam;
import com.veltatix.engine.bean.MeicamKeyFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved form of a video effect.
 */
public class LMeicamVideoFx {
    /**
     * This field has a setter and no getter. Gson writes and reads fields directly, so the value
     * still goes into the JSON and comes back on read.
     */
    private String classType;
    private String type;
    private String subType;
    private String desc;
    /**
     * Intensity starts at 1 and both lists start empty; the implicit constructor runs these
     * initializers when Gson reads.
     */
    private float intensity = 1;
    private List<MeicamFxParam<?>> params = new ArrayList<>();
    private List<MeicamKeyFrame> keyFrames = new ArrayList<>();

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public List<MeicamFxParam<?>> getParams() {
        return params;
    }

    public List<MeicamKeyFrame> getKeyFrames() {
        return keyFrames;
    }

    public void setKeyFrames(List<MeicamKeyFrame> keyFrames) {
        this.keyFrames = keyFrames;
    }
}
