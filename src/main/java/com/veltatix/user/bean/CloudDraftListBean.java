/*
 * One page of the cloud draft list as the host's reply gives it. The class has no setters and no
 * constructor taking values, so app code only reads these fields and never fills them.
 */
package com.veltatix.user.bean;

import java.util.List;

/**
 * A page of the user's cloud drafts as the cloud clip host lists them: how many there are in all
 * and the projects of the page.
 */
public class CloudDraftListBean {
    /**
     * total counts every draft on the host, not only those in projectList, so it can be larger
     * than projectList's size; comparing the two shows whether more pages remain.
     */
    private int total;
    private List<Project> projectList;

    public int getTotal() {
        return total;
    }

    public List<Project> getProjectList() {
        return projectList;
    }

    /**
     * One cloud draft: its project id and uuid, title, cover, description (info) and project file
     * (multi project) URLs, when it was last changed (milliseconds, as text), its duration and the
     * id of a compile job running on it (none: empty).
     */
    public static class Project {
        private String projectId;
        private String uuid;
        private String title;
        private String coverUrl;
        private String infoUrl;
        private String multiProjectUrl;
        /**
         * This is text, not a number, so parse it as a long before comparing or formatting it; an
         * empty or null value cannot be parsed.
         */
        private String modifyAt;
        private long duration;
        /**
         * Test this for empty as well as null before treating the draft as free of a compile job.
         */
        private String jobId;

        public String getProjectId() {
            return projectId;
        }

        public String getUuid() {
            return uuid;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getInfoUrl() {
            return infoUrl;
        }

        public String getMultiProjectUrl() {
            return multiProjectUrl;
        }

        public String getModifyAt() {
            return modifyAt;
        }

        public long getDuration() {
            return duration;
        }

        public String getJobId() {
            return jobId;
        }
    }
}
