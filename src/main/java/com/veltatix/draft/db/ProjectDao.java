/*
 * Declares project and resource lookups, vararg insert, update and delete, a delete keyed by path,
 * and a delete of all project records.
 */
package com.veltatix.draft.db;

import java.util.List;

public interface ProjectDao {
    ProjectEntity getProject(String path, String projectId);

    List<ProjectEntity> getResource();

    List<ResourceEntity> getResource(String projectId);

    void insert(ProjectEntity... resource);

    void delete(ProjectEntity... resource);

    void delete(String path);

    void update(ProjectEntity... resource);

    void deleteAll();
}
