/*
 * Read-only result of a save. Nothing here sets the fields, so they hold whatever filled the
 * object from outside, or 0 and null on a fresh instance.
 */
package com.veltatix.engine.bean;

/**
 * The server's answer to saving a project: the project's number and uuid and when it was changed
 * (in seconds).
 */
public class TransformResponse {
    private long projectId;
    private String uuid;
    private long modifyAt;

    public long getProjectId() {
        return projectId;
    }

    public String getUuid() {
        return uuid;
    }

    public long getModifyAt() {
        return modifyAt;
    }
}
