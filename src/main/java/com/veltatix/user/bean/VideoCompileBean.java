/*
 * Row model shared by both cloud compile lists. CloudCompileManager builds it from a stored
 * JobInfoEntity, or bare with only a job id. It then moves the row from the compiling list to the
 * compiled list and writes its two progress values as polls and downloads report them.
 */
package com.veltatix.user.bean;

import com.veltatix.draft.db.JobInfoEntity;

import java.io.Serializable;

/**
 * A row of the cloud compile lists: the job (its id once the server gave one) of a project, with
 * its title and cover, how far the compile has come and, once compiled, how far the video has
 * come down (both 0 to 100).
 */
public class VideoCompileBean implements Serializable {
    private String jobId;
    private String projectId;
    private String title;
    private String coverUrl;
    /**
     * The list row shows this value while it is below 100. At 100 the row shows downloadProgress
     * instead (see VideoCompileAdapter).
     */
    private int compileProgress;
    private int downloadProgress;

    /**
     * Copies only the ids, title and cover. Both progress values start at 0, so a new row reads as
     * compiling at 0.
     */
    public static VideoCompileBean create(JobInfoEntity entity) {
        VideoCompileBean bean = new VideoCompileBean();
        bean.jobId = entity.getJobId();
        // projectId takes the entity's project uuid, so any lookup by getProjectId must use the
        // uuid.
        bean.projectId = entity.getProjectUuid();
        bean.title = entity.getTitle();
        bean.coverUrl = entity.getCoverUrl();
        return bean;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getCompileProgress() {
        return compileProgress;
    }

    public void setCompileProgress(int compileProgress) {
        this.compileProgress = compileProgress;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
}
