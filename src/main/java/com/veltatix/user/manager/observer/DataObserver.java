package com.veltatix.user.manager.observer;

import com.veltatix.draft.data.DraftData;
import com.veltatix.user.bean.CloudDraftData;

import java.util.List;

/**
 * Hears the cloud draft box's transfer lists change (CloudDraftManager); an observer overrides what
 * it needs.
 */
public abstract class DataObserver {

    /** The cloud drafts coming down, in the order they were asked for. */
    public void onDownloadDataChanged(List<CloudDraftData> downloadDataList) {
    }

    /** The local drafts going up, each with its progress. */
    public void onUploadDataChanged(List<DraftData> draftDataList) {
    }
}
