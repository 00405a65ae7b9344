/*
 * Keeps a timeline effect as a clip: its type, description, subtype and display strings, its
 * intensity, an optional region with a feather width, its effect parameters and its key frames, on
 * top of the LClipInfo timing. The same class fills track lists, the timeline's loose list and the
 * filter-and-adjust table.
 */
package com.veltatix.engine.local;

import com.veltatix.engine.bean.MeicamFxParam;
import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.MeicamMaskRegionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved form of an effect over a time range of the timeline.
 */
public class LMeicamTimelineVideoFxClip extends LClipInfo {
    private String clipType;
    private String desc;
    private String subType;
    private String indicate;
    private String displayName;
    /**
     * Starts at 1 through the field initializer, which the implicit no-argument constructor runs
     * when Gson reads, so JSON without this key leaves 1.
     */
    private float intensity = 1;
    /**
     * regional is a separate flag. The region info, region data and feather width are stored
     * whatever its value, and no code here ties them to it.
     */
    private boolean regional;
    private MeicamMaskRegionInfo regionInfo;
    /**
     * The array is kept by reference in both directions, so later changes by the caller reach the
     * saved form.
     */
    private float[] regionData;
    private float regionalFeatherWidth;
    /**
     * There is no setter; parameters go into the list that the getter returns.
     */
    private List<MeicamFxParam<?>> params = new ArrayList<>();
    private List<MeicamKeyFrame> keyFrames = new ArrayList<>();

    public String getClipType() {
        return clipType;
    }

    public void setClipType(String clipType) {
        this.clipType = clipType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getIndicate() {
        return indicate;
    }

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
        this.intensity = intensity;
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
