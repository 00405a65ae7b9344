/*
 * Stores one row per link between a project and one of its resources, keyed by projectResourceId.
 * A project with many resources therefore has many rows.
 */
package com.veltatix.draft.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Links a project to one of its resources (ResourceEntity.id).
 */
@Entity
public class ProjectEntity {
    @PrimaryKey
    @NonNull
    private String projectResourceId;
    /**
     * No foreign keys are declared, so Room neither checks that projectId and resourceId name
     * existing rows nor removes links when those rows go.
     */
    private String projectId;
    private String resourceId;

    @NonNull
    public String getProjectResourceId() {
        return projectResourceId;
    }

    public void setProjectResourceId(@NonNull String projectResourceId) {
        this.projectResourceId = projectResourceId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
