/*
 * Room row for one uploaded file, keyed by a required text id. It has nullable text columns for
 * the local and reversed local paths, md5, url, owning user id, four m3u8 urls and the resource
 * id. Each field maps by its name to a column of the FileInfoEntity table, so renaming or retyping
 * a field changes the schema that DraftDatabase_Impl checks.
 */
package com.veltatix.draft.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A file uploaded for a user: its local paths, md5, remote URLs and the server's resource id.
 */
@Entity
public class FileInfoEntity {
    /**
     * The key column is TEXT NOT NULL, so an insert with a null id fails, and two rows can never
     * share an id.
     */
    @PrimaryKey
    @NonNull
    private String id;
    private String localPath;
    private String localReversePath;
    private String md5;
    private String url;
    private String userId;
    /**
     * Each m3u8 url is its own nullable column; any of the four may be unset independently of url.
     */
    private String m3u8CommonUrl;
    private String m3u8AlphaUrl;
    private String m3u8ReverseUrl;
    private String m3u8ReverseAlphaUrl;
    private String resourceId;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalReversePath() {
        return localReversePath;
    }

    public void setLocalReversePath(String localReversePath) {
        this.localReversePath = localReversePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getM3u8CommonUrl() {
        return m3u8CommonUrl;
    }

    public void setM3u8CommonUrl(String m3u8CommonUrl) {
        this.m3u8CommonUrl = m3u8CommonUrl;
    }

    public String getM3u8AlphaUrl() {
        return m3u8AlphaUrl;
    }

    public void setM3u8AlphaUrl(String m3u8AlphaUrl) {
        this.m3u8AlphaUrl = m3u8AlphaUrl;
    }

    public String getM3u8ReverseUrl() {
        return m3u8ReverseUrl;
    }

    public void setM3u8ReverseUrl(String m3u8ReverseUrl) {
        this.m3u8ReverseUrl = m3u8ReverseUrl;
    }

    public String getM3u8ReverseAlphaUrl() {
        return m3u8ReverseAlphaUrl;
    }

    public void setM3u8ReverseAlphaUrl(String m3u8ReverseAlphaUrl) {
        this.m3u8ReverseAlphaUrl = m3u8ReverseAlphaUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
