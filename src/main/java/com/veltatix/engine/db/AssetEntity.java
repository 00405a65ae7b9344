/*
 * Row of the AssetEntity table: one asset keyed by its string id, holding its type, package,
 * version, file paths, aspect-ratio settings and an extended text. Instances are filled from an
 * AssetInfo through create or update, and the DAOs read and write them through the getters and
 * setters.
 */
package com.veltatix.engine.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.veltatix.engine.asset.bean.AssetInfo;

@Entity
public class AssetEntity {

    /**
     * The primary key. A new instance holds "123456789" until setId or update replaces it, and the
     * NOT NULL column rejects a null id.
     */
    @PrimaryKey
    @NonNull
    private String id = "123456789";
    private String name;
    /**
     * -1 is the type an instance has before a value is set.
     */
    private int type = -1;
    private String packageId;
    private String assetPath;
    /**
     * Column added by the 3 to 4 migration; rows carried over from older files hold NULL here.
     */
    private String licPath;
    private String coverPath;
    private int version;
    private int supportedAspectRatio;
    public int defaultAspectRatio;
    private int ratioFlag;
    /**
     * Kept as an int so it maps to the INTEGER NOT NULL column; the 2 to 3 migration gives
     * existing rows 0.
     */
    private int isPostPackage;
    /**
     * Free text in a nullable column, added by the 2 to 3 migration.
     */
    private String extended;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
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

    public int getIsPostPackage() {
        return isPostPackage;
    }

    public void setIsPostPackage(int isPostPackage) {
        this.isPostPackage = isPostPackage;
    }
    public String getExtended() {
        return extended;
    }

    public void setExtended(String extended) {
        this.extended = extended;
    }

    public String getLicPath() {
        return licPath;
    }

    public void setLicPath(String licPath) {
        this.licPath = licPath;
    }

    /**
     * Lists all thirteen columns, for logging.
     */
    @Override
    public String toString() {
        return "AssetEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", packageId='" + packageId + '\'' +
                ", assetPath='" + assetPath + '\'' +
                ", licPath='" + licPath + '\'' +
                ", coverPath='" + coverPath + '\'' +
                ", version=" + version +
                ", supportedAspectRatio=" + supportedAspectRatio +
                ", defaultAspectRatio=" + defaultAspectRatio +
                ", ratioFlag=" + ratioFlag +
                ", isPostPackage=" + isPostPackage +
                ", extended='" + extended + '\'' +
                '}';
    }

    /**
     * Builds a fresh entity and fills every column from info through update.
     */
    public static AssetEntity create(AssetInfo info) {
        AssetEntity entity = new AssetEntity();
        return entity.update(info);
    }

    /**
     * Overwrites every column with info's values, id included, and returns this for chaining.
     * Because id is replaced too, updating an existing entity from another AssetInfo makes it
     * refer to that asset's row when saved.
     */
    public AssetEntity update(AssetInfo info) {
        setId(info.getId());
        setName(info.getName());
        setType(info.getType());
        setPackageId(info.getPackageId());
        setVersion(info.getVersion());
        setSupportedAspectRatio(info.getSupportedAspectRatio());
        setAssetPath(info.getAssetPath());
        setCoverPath(info.getCoverPath());
        setRatioFlag(info.getRatioFlag());
        setDefaultAspectRatio(info.getDefaultAspectRatio());
        setIsPostPackage(info.isPostPackage());
        setExtended(info.getExtents());
        setLicPath(info.getLicPath());
        return this;
    }

}
