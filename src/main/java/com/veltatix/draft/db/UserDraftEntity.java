/*
 * Stores the owner of each draft. id equals LocalDraftEntity.id and is the primary key, so each
 * draft has at most one owning user.
 */
package com.veltatix.draft.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Links a draft (LocalDraftEntity.id) to the user who owns it.
 */
@Entity
public class UserDraftEntity {
    @PrimaryKey
    @NonNull
    private String id;
    private String userId;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
