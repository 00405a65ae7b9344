/*
 * Stores one row per cloud compile job in a Room table named after the class, keyed by id. jobId
 * keeps the job id the server gave, projectUuid ties the job to its project, and the other text
 * columns hold what the job list shows.
 */
package com.veltatix.draft.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A cloud compile job of a project: the job id the server gave and what the job list shows.
 */
@Entity
public class JobInfoEntity {
    /**
     * Room requires a non-null primary key, so id must be set before insert; a second row with the
     * same id conflicts on insert.
     */
    @PrimaryKey
    @NonNull
    private String id;
    private String jobId;
    private String projectUuid;
    private String title;
    private String coverUrl;
    /**
     * duration, fileSize and createAt are stored as text, in the form they are shown, so SQL
     * cannot sort or sum them as numbers.
     */
    private String duration;
    private String fileSize;
    private String createAt;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getProjectUuid() {
        return projectUuid;
    }

    public void setProjectUuid(String projectUuid) {
        this.projectUuid = projectUuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }
}
