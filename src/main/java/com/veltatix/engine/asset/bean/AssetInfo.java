/*
 * Holds an asset's server values and its on-device state in one object, which the menus,
 * AssetsManager and the database rows share. AssetsManager sets the local fields from a database
 * row in withLocalState, step by step in downloadAsset, and all at once in toAssetInfo when
 * rebuilding from a row.
 */
package com.veltatix.engine.asset.bean;

import com.veltatix.engine.bean.BaseInfo;

/**
 * An asset (effect, sticker, caption style, transition, theme, prop) as the server lists it
 * (read from its JSON by these field names) and as it is kept once downloaded: the values an
 * AssetEntity row is made from, and the local state (downloaded, local version, progress).
 */
public class AssetInfo extends BaseInfo {
    /**
     * The server's current version, which needUpdate compares with localVersion.
     */
    private int version;
    private int supportedAspectRatio;
    private int ratioFlag;
    private int defaultAspectRatio;
    private int isPostPackage;
    private String extents;
    private String licPath;
    /**
     * No setter: downloadUrl, assetSize and authorized are filled only from the server's JSON, so
     * an AssetInfo rebuilt from a database row has none of them.
     */
    private String downloadUrl;
    /** Bytes of the package file. */
    private int assetSize;
    private boolean authorized;

    /**
     * True once the package file is known on the device; AssetsManager sets it from a row or after
     * a successful install.
     */
    private boolean hadDownloaded;
    /** The version of the package file on the device. */
    private int localVersion;
    /** 0..100 while downloading, 101 after a failed download (retry), -1 when none ran. */
    private int downloadProgress = -1;

    public AssetInfo() {
        // Every asset is applied as an installed package, unlike BaseInfo's default of a built-in
        // effect.
        effectMode = EFFECT_MODE_PACKAGE;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSupportedAspectRatio() {
        return supportedAspectRatio;
    }

    public void setSupportedAspectRatio(int supportedAspectRatio) {
        this.supportedAspectRatio = supportedAspectRatio;
    }

    public int getRatioFlag() {
        return ratioFlag;
    }

    public void setRatioFlag(int ratioFlag) {
        this.ratioFlag = ratioFlag;
    }

    public int getDefaultAspectRatio() {
        return defaultAspectRatio;
    }

    public void setDefaultAspectRatio(int defaultAspectRatio) {
        this.defaultAspectRatio = defaultAspectRatio;
    }

    public int isPostPackage() {
        return isPostPackage;
    }

    public void setIsPostPackage(int isPostPackage) {
        this.isPostPackage = isPostPackage;
    }

    public String getExtents() {
        return extents;
    }

    public void setExtents(String extents) {
        this.extents = extents;
    }

    public String getLicPath() {
        return licPath;
    }

    public void setLicPath(String licPath) {
        this.licPath = licPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getAssetSize() {
        return assetSize;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public boolean isHadDownloaded() {
        return hadDownloaded;
    }

    public void setHadDownloaded(boolean hadDownloaded) {
        this.hadDownloaded = hadDownloaded;
    }

    public int getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(int localVersion) {
        this.localVersion = localVersion;
    }

    /** Downloaded, and the server has a newer version. */
    public boolean needUpdate() {
        // For example, version 3 with localVersion 2 gives true, while an item never downloaded
        // gives false whatever its version.
        return hadDownloaded && version > localVersion;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
}
