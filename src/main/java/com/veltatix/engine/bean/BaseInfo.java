/*
 * A plain holder behind menu items: each IBaseInfo value sits in a field, and update copies
 * another item's values in. effectMode decides whether the effect id or the package id names what
 * the item applies.
 */
package com.veltatix.engine.bean;

import com.veltatix.engine.interf.IBaseInfo;

import java.io.Serializable;

/**
 * A plain menu item: the values of IBaseInfo kept in fields.
 */
public class BaseInfo implements IBaseInfo, Serializable {
    /** The item applies an effect built into the video SDK, named by its effect id. */
    public static final int EFFECT_MODE_BUILTIN = 0;
    /** The item applies an installed asset package, named by its package id. */
    public static final int EFFECT_MODE_PACKAGE = 1;

    protected String id;
    protected String name;
    protected int type;
    protected String coverPath;
    protected int coverId;
    /**
     * New items default to a built-in effect; AssetInfo switches itself to package mode.
     */
    protected int effectMode = EFFECT_MODE_BUILTIN;
    /** Not named effectId: AudioFxInfo, which Gson reads, keeps its own field of that name. */
    protected String baseEffectId;
    protected String packageId;
    protected String assetPath;
    protected float effectStrength;
    /**
     * Free text carried along with the item; nothing here reads it.
     */
    protected String commonInfo;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getCoverPath() {
        return coverPath;
    }

    @Override
    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    @Override
    public int getCoverId() {
        return coverId;
    }

    @Override
    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    @Override
    public int getEffectMode() {
        return effectMode;
    }

    @Override
    public void setEffectMode(int effectMode) {
        this.effectMode = effectMode;
    }

    @Override
    public String getEffectId() {
        return baseEffectId;
    }

    public void setEffectId(String effectId) {
        this.baseEffectId = effectId;
    }

    @Override
    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    @Override
    public String getAssetPath() {
        return assetPath;
    }

    @Override
    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    @Override
    public float getEffectStrength() {
        return effectStrength;
    }

    @Override
    public void setEffectStrength(float effectStrength) {
        this.effectStrength = effectStrength;
    }

    @Override
    public String getCommonInfo() {
        return commonInfo;
    }

    public void setCommonInfo(String commonInfo) {
        this.commonInfo = commonInfo;
    }

    @Override
    public void update(IBaseInfo info) {
        // A null source leaves the item unchanged.
        if (info == null) {
            return;
        }
        // Copies every IBaseInfo value, id included, so afterwards this item answers as the source
        // does. Fields a subclass adds, such as AssetInfo's version, are not copied.
        id = info.getId();
        name = info.getName();
        type = info.getType();
        coverPath = info.getCoverPath();
        coverId = info.getCoverId();
        effectMode = info.getEffectMode();
        // Goes through getEffectId, which reads baseEffectId when the source is a BaseInfo.
        baseEffectId = info.getEffectId();
        packageId = info.getPackageId();
        assetPath = info.getAssetPath();
        effectStrength = info.getEffectStrength();
        commonInfo = info.getCommonInfo();
    }
}
