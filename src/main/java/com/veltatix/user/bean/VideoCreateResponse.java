package com.veltatix.user.bean;

/**
 * The server's answer to a new cloud compile job: the job's id.
 */
public class VideoCreateResponse {
    private String jobId;

    public String getJobId() {
        return jobId;
    }
}
