/*
 * Mutable, serializable record of one draft as shown in the cloud draft list. It is built either
 * from a server project entry, which starts as STATE_UPLOADED, or from a local DraftData, which
 * starts as STATE_UPLOADING. After that, callers update state, progress, selection and folders
 * through setters.
 */
package com.veltatix.user.bean;

import android.text.TextUtils;

import com.veltatix.draft.data.DraftData;

import java.io.Serializable;

public class CloudDraftData implements Serializable{
    /**
     * Codes stored in mState, running from 1 to 5.
     */
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_UPLOADED = 2;
    public static final int STATE_DOWNLOADING = 3;
    public static final int STATE_DOWNLOADED = 4;
    public static final int STATE_DELETING = 5;


    private boolean mIsSelected;
    private boolean mHaveOld;
    private boolean mIsTranscoding;
    private String mCover;
    private String mProjectId;
    private String mName;
    private String mSize;
    private String mModifiedTime;
    private long mDuration;
    private int mState =  STATE_UPLOADED;//默认都是已经上传了的
    private String mInfoUrl;
    private String mTemplateUrl;
    private String mDownloadFolder;
    private String mFootageFolder;
    private String mUuid;
    private String mNewUuid;
    /**
     * -1 means no progress has been reported yet; only the DraftData factory overwrites it, with
     * the draft's own progress.
     */
    private int mProgress = -1;
    private boolean mNeedUpdate;

    /**
     * Copies the server fields. Size, folders and new uuid stay null; mIsTranscoding is set
     * directly because it has no setter.
     */
    public static CloudDraftData create(CloudDraftListBean.Project item){
        CloudDraftData cloudData = new CloudDraftData();
        cloudData.setCover(item.getCoverUrl());
        cloudData.setProjectId(item.getProjectId());
        cloudData.setInfoUrl(item.getInfoUrl());
        cloudData.setModifiedTime(item.getModifyAt());
        cloudData.setTemplateUrl(item.getMultiProjectUrl());
        cloudData.setState(STATE_UPLOADED);
        cloudData.setUuid(item.getUuid());
        cloudData.setName(item.getTitle());
        // TextUtils.isEmpty treats both null and "" as empty, so a project counts as transcoding
        // only when it has a non-empty job id.
        cloudData.mIsTranscoding = !TextUtils.isEmpty(item.getJobId());
        cloudData.setDuration(item.getDuration());
        return cloudData;
    }

    /**
     * Info and template URLs stay null and transcoding stays false. The uuid reuses the project
     * id, and the long timestamp becomes its decimal text, for example 12345 gives "12345".
     */
    public static CloudDraftData create(DraftData item){
        CloudDraftData cloudData = new CloudDraftData();
        cloudData.setCover(item.getCoverPath());
        cloudData.setProjectId(item.getProjectId());
        cloudData.setModifiedTime(String.valueOf(item.getLastModifyTimeLong()));
        cloudData.setState(STATE_UPLOADING);
        cloudData.setUuid(item.getProjectId());
        cloudData.setName(item.getFileName());
        cloudData.setProgress(item.getProgress());
        return cloudData;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getSize() {
        return mSize;
    }

    public void setSize(String size) {
        mSize = size;
    }

    public String getModifiedTime() {
        return mModifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        mModifiedTime = modifiedTime;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public String getInfoUrl() {
        return mInfoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        mInfoUrl = infoUrl;
    }

    public String getTemplateUrl() {
        return mTemplateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        mTemplateUrl = templateUrl;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public String getNewUuid() {
        return mNewUuid;
    }

    public void setNewUuid(String newUuid) {
        mNewUuid = newUuid;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public boolean isHaveOld() {
        return mHaveOld;
    }

    public void setHaveOld(boolean haveOld) {
        mHaveOld = haveOld;
    }

    public String getDownloadFolder() {
        return mDownloadFolder;
    }

    public void setDownloadFolder(String downloadFolder) {
        mDownloadFolder = downloadFolder;
    }

    public String getFootageFolder() {
        return mFootageFolder;
    }

    public void setFootageFolder(String footageFolder) {
        mFootageFolder = footageFolder;
    }

    public boolean isNeedUpdate() {
        return mNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        mNeedUpdate = needUpdate;
    }

    /**
     * Only the server-entry factory can make this true.
     */
    public boolean isTranscoding() {
        return mIsTranscoding;
    }
}
