/*
 * A read-only item with two strings, read through getters; uploadVideoFile's answer is a list of
 * these.
 */
package com.cx.yone.edit.vo;

/**
 * One file of an uploaded archive: where the server keeps it and the task it started for it.
 */
public class UploadConvertBean {
    private String fileUrl;
    private String taskId;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getTaskId() {
        return taskId;
    }
}
