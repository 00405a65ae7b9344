/*
 * Lets CloudUpDownloadPresenter drive a cloud-draft tab: whole lists and extra pages, ending the
 * refresh or load-more animations, and per-draft download progress, success and failure keyed by
 * uuid.
 */
package com.veltatix.user.view.iview;

import com.veltatix.base.model.IBaseView;
import com.veltatix.user.bean.CloudDraftData;

import java.util.List;

/**
 * A tab of the cloud draft box: a list of cloud drafts, pages of it, and the drafts coming down.
 */
public interface CloudUpDownloadView extends IBaseView {

    void onNewDataBack(List<CloudDraftData> list);

    void onMoreDataBack(List<CloudDraftData> list);

    void finishRefresh();

    void finishLoading();

    void onDownloadProgress(String uuid, int progress);

    void onDownloadSuccess(String uuid, CloudDraftData data);

    default void onDownloadFailed(String uuid) {
    }

    void onDelete();

    void refreshData(boolean autoRefresh);
}
