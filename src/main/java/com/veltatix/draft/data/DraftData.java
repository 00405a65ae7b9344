/*
 * Carries one draft between storage, the draft list and the cloud upload: identity, folder, cover,
 * timeline JSON, modification time, duration and size text, upload progress and a CloudInfo for
 * the cloud copy. The long getters parse the stored text on every call rather than caching a
 * number. isOnlyCloud reads both the timeline and CloudInfo to tell a template-only cloud draft
 * from one with a local timeline.
 */
package com.veltatix.draft.data;

import android.text.TextUtils;

/**
 * A draft as the lists and the cloud upload see it: its row (LocalDraftEntity) with the saved
 * timeline (JSON) read from its folder. Duration (microseconds) and file size (bytes) are kept as
 * the decimal text the row holds.
 */
public class DraftData {
    private String projectId;
    private String fileName;
    private String coverPath;
    private String dirPath;
    private String jsonData;
    private long lastModifyTimeLong;
    private String duration;
    private String fileSize;
    private int progress;
    /**
     * Created with the object and never reassigned, so getCloudInfo never returns null; callers
     * fill its public fields in place rather than setting a new CloudInfo.
     */
    private final CloudInfo cloudInfo = new CloudInfo();

    /**
     * The draft's copy in the cloud: ids and addresses the upload gives it, and the template and
     * description files (with the map of cloud to local files) that a cloud draft is made of.
     */
    public static class CloudInfo {
        public String projectId;
        public String uuid;
        public String templateUrl;
        public String infoUrl;
        public String templatePath;
        public String infoPath;
        public String cloudToLocalMapInfo;
    }

    /** The local draft's id (the id of its row and the project id of its timeline). */
    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /** The draft's folder, which holds its timeline JSON and cover. */
    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    /** The saved timeline (EditorEngine.recoverTimeline rebuilds it); null for a cloud-only draft. */
    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public long getLastModifyTimeLong() {
        return lastModifyTimeLong;
    }

    public void setLastModifyTimeLong(long lastModifyTimeLong) {
        this.lastModifyTimeLong = lastModifyTimeLong;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Parses on every call: "1500000" gives 1500000, while null or empty text gives 0.
     */
    public long getDurationLong() {
        return parseLong(duration);
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Same parsing as the duration: "2048" gives 2048 and an unset size gives 0.
     */
    public long getFileSizeLong() {
        return parseLong(fileSize);
    }

    /** The upload progress (0 to 100) while the draft goes to the cloud. */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /** A draft that came from the cloud as a template only, with no timeline of its own. */
    public boolean isOnlyCloud() {
        // Both conditions must hold: no timeline JSON and a non-empty template path. A draft with
        // any timeline text is never cloud-only, and a draft with neither is not cloud-only
        // either.
        return TextUtils.isEmpty(jsonData) && !TextUtils.isEmpty(cloudInfo.templatePath);
    }

    public CloudInfo getCloudInfo() {
        return cloudInfo;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, giving 0; any other text goes to Long.parseLong,
     * which throws NumberFormatException for text such as " 5" or "1.5".
     */
    private static long parseLong(String value) {
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }
}
