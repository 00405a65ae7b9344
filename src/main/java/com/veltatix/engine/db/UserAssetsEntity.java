package com.veltatix.engine.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Links an asset (AssetEntity.id) to a user token under a parameter key.
 */
@Entity
public class UserAssetsEntity {
    /**
     * Left at 0 on insert, so Room lets SQLite assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String token;
    private String paramKey;
    private String assetsId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getAssetsId() {
        return assetsId;
    }

    public void setAssetsId(String assetsId) {
        this.assetsId = assetsId;
    }
}
