/*
 * Holds the id of one stored timeline snapshot; setId returns this for chaining.
 */
package com.veltatix.myvideo.edit;

public class OperateData {
    private String id;

    public String getId() {
        return id;
    }

    public OperateData setId(String id) {
        this.id = id;
        return this;
    }
}
