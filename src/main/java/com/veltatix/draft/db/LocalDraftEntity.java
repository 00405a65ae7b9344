/*
 * Maps one saved draft to a Room row keyed by id. The row records where the draft's files are on
 * the device (folder, cover, info JSON, template) and how the draft relates to a cloud copy
 * (isCloud, remoteId, cloudToLocalMapInfo, cloudModifiedAt). LocalDraftDao reads and writes these
 * rows, and UserDraftDao joins them with UserDraftEntity by id to list one user's drafts.
 */
package com.veltatix.draft.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A draft saved on this device: its folder, cover, info JSON and timestamps, and the cloud copy it maps to.
 */
@Entity
public class LocalDraftEntity {
    /**
     * The same value is UserDraftEntity.id in the draft's owner row, so changing it here breaks
     * that link and the draft drops out of UserDraftDao.getDraftList.
     */
    @PrimaryKey
    @NonNull
    private String id;
    /**
     * These times are kept as numbers, unlike duration and fileSize, which are text, so drafts can
     * be ordered by them; modifiedAt and cloudModifiedAt are kept apart so the two can be
     * compared.
     */
    private long modifiedAt;
    private long cloudModifiedAt;
    private long createAt;
    private String coverPath;
    private String name;
    private String duration;
    private String dirPath;
    private String fileSize;
    /**
     * Room stores the boolean as 0 or 1 and takes the column name from the field, so renaming the
     * field changes the schema.
     */
    private boolean isCloud;
    private String remoteId;
    private String infoJsonPath;
    /**
     * Kept as one string rather than in a table of its own, so Room stores it as it is and does
     * not look inside it.
     */
    private String cloudToLocalMapInfo;
    private String templatePath;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public long getCloudModifiedAt() {
        return cloudModifiedAt;
    }

    public void setCloudModifiedAt(long cloudModifiedAt) {
        this.cloudModifiedAt = cloudModifiedAt;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isCloud() {
        return isCloud;
    }

    public void setCloud(boolean isCloud) {
        this.isCloud = isCloud;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getInfoJsonPath() {
        return infoJsonPath;
    }

    public void setInfoJsonPath(String infoJsonPath) {
        this.infoJsonPath = infoJsonPath;
    }

    public String getCloudToLocalMapInfo() {
        return cloudToLocalMapInfo;
    }

    public void setCloudToLocalMapInfo(String cloudToLocalMapInfo) {
        this.cloudToLocalMapInfo = cloudToLocalMapInfo;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }
}
