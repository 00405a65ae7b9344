/*
 * Declares only accessors. The id, effect id and package id have no setters, so they stay fixed
 * for an item. The name, type, cover, mode, asset path and strength can be changed one by one, or
 * copied all at once through update.
 */
package com.veltatix.engine.interf;

/**
 * An item of an editing menu (an effect, a sticker, a theme, a colour, an adjustment...): what it
 * is called, how it looks in the menu, and what it applies.
 */
public interface IBaseInfo {
    String getId();

    String getName();

    void setName(String name);

    int getType();

    void setType(int type);

    String getCoverPath();

    void setCoverPath(String coverPath);

    int getCoverId();

    void setCoverId(int coverId);

    /** BaseInfo.EFFECT_MODE_BUILTIN or EFFECT_MODE_PACKAGE. */
    int getEffectMode();

    void setEffectMode(int effectMode);

    String getEffectId();

    String getPackageId();

    String getAssetPath();

    void setAssetPath(String assetPath);

    float getEffectStrength();

    void setEffectStrength(float effectStrength);

    /** A free value of the item, e.g. the colour string of a colour item. */
    String getCommonInfo();

    /** Takes the values of another item for the same thing. */
    void update(IBaseInfo info);
}
