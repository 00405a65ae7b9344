/*
 * Holds the licence's end time and file URL; there are no setters, so the values come from
 * whatever fills the fields.
 */
package com.veltatix.myvideo.bean;

/**
 * The video SDK licence the server reports for this app: when it ends and where its file is.
 */
public class LicenseInfo {
    private long endTimestamp;
    private String authorizationFileUrl;

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public String getAuthorizationFileUrl() {
        return authorizationFileUrl;
    }
}
