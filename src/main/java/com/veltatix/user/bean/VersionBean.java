/*
 * Read-only holder of the server's version reply. Nothing here checks its values, so a null name
 * or URL reaches the caller unchanged.
 */
package com.veltatix.user.bean;

/**
 * The version the server holds: its name, how to update (2 forces it) and the package's URL.
 */
public class VersionBean {
    private String currentVersion;
    private int updateStatus;
    private String downloadUrl;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
