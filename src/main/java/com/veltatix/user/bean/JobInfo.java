/*
 * Holds one cloud compile job's reported state, read through getters only.
 */
package com.veltatix.user.bean;

/**
 * A cloud compile job as the server reports it: its id, progress (0 to 100), status (1 when
 * done) and, when done, the URL of the video.
 */
public class JobInfo {
    private String jobId;
    private int progress;
    private int status;
    private String videoUrl;

    public String getJobId() {
        return jobId;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Read this only once status is 1; before that the job has no video.
     */
    public String getVideoUrl() {
        return videoUrl;
    }
}
