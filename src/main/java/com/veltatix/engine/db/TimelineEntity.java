/*
 * Room table keyed by a non-null string id, with one JSON text column. What happens when a
 * snapshot is saved under an existing id is decided by the DAO, not this class.
 */
package com.veltatix.engine.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One undo snapshot: the command data of an edit step, serialised to JSON under its key.
 */
@Entity
public class TimelineEntity {
    @PrimaryKey
    @NonNull
    private String id;
    private String json;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
