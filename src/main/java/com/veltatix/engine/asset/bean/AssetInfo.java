package com.veltatix.engine.asset.bean;

/**
 * An asset (effect, sticker, caption style, transition, theme, prop) as listed and installed:
 * the values an AssetEntity row is made from.
 */
public class AssetInfo {
    private String id;
    private String name;
    private int type;
    private String packageId;
    private int version;
    private int supportedAspectRatio;
    private String assetPath;
    private String coverPath;
    private int ratioFlag;
    private int defaultAspectRatio;
    private int isPostPackage;
    private String extents;
    private String licPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public int getVersion() {
        return version;
    }

    public int getSupportedAspectRatio() {
        return supportedAspectRatio;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getRatioFlag() {
        return ratioFlag;
    }

    public int getDefaultAspectRatio() {
        return defaultAspectRatio;
    }

    public int isPostPackage() {
        return isPostPackage;
    }

    public String getExtents() {
        return extents;
    }

    public String getLicPath() {
        return licPath;
    }
}
