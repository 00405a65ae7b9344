/*
 * Describes one resource of a project as a Room row keyed by id. The row holds where the resource
 * is on the device and on the server, its names, size, length and several integer classifiers.
 * ProjectEntity.resourceId points at id, which is how a project's resources are found.
 */
package com.veltatix.draft.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A resource (footage or asset file) of a project, local and remote.
 */
@Entity
public class ResourceEntity {
    @PrimaryKey
    @NonNull
    private String id;
    /**
     * filePath and remotePath are public and have no accessors, so Room and other code read and
     * write these fields directly.
     */
    public String filePath;
    public String remotePath;
    private String leftChannelUrl;
    private String rightChannelUrl;
    private String fileName;
    /**
     * Three name columns (fileName, fileNameZh, customDisPlayName) are stored separately, and
     * nothing here chooses between them.
     */
    private String fileNameZh;
    private String customDisPlayName;
    private long duration;
    /**
     * width and height default to 0 when never set, as duration and interval do, so a 0 may mean
     * "unknown" rather than a real size.
     */
    private int width;
    private int height;
    /**
     * category, type and kind are stored as plain ints with no checks here, so any value is
     * accepted.
     */
    private int category;
    private int type;
    private int kind;
    /**
     * Stored as 0 or 1. Room takes the column name from the field, so renaming isAssets changes
     * the schema.
     */
    private boolean isAssets;
    private String urlPrefix;
    private long interval;
    private String extension;
    /**
     * realId is a separate column from the primary key id, so nothing here stops two rows from
     * sharing a realId.
     */
    private String realId;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getLeftChannelUrl() {
        return leftChannelUrl;
    }

    public void setLeftChannelUrl(String leftChannelUrl) {
        this.leftChannelUrl = leftChannelUrl;
    }

    public String getRightChannelUrl() {
        return rightChannelUrl;
    }

    public void setRightChannelUrl(String rightChannelUrl) {
        this.rightChannelUrl = rightChannelUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileNameZh() {
        return fileNameZh;
    }

    public void setFileNameZh(String fileNameZh) {
        this.fileNameZh = fileNameZh;
    }

    public String getCustomDisPlayName() {
        return customDisPlayName;
    }

    public void setCustomDisPlayName(String customDisPlayName) {
        this.customDisPlayName = customDisPlayName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public boolean isAssets() {
        return isAssets;
    }

    public void setAssets(boolean isAssets) {
        this.isAssets = isAssets;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getRealId() {
        return realId;
    }

    public void setRealId(String realId) {
        this.realId = realId;
    }
}
