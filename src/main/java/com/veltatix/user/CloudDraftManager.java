/*
 * One process-wide instance holds the uploading and downloading lists and passes every change to
 * its observers; callers only ever get copies of the lists. An upload runs through a fresh
 * ALiHelper whose callbacks first change the upload list and then tell the upload listeners. A
 * download is listed at once; its first part carries its own observer, which starts the second
 * part, and the second part ends in the observer the constructor registers, which drops the row
 * before telling the download observers.
 */
package com.veltatix.user;

import android.text.TextUtils;

import com.veltatix.base.utils.FileIOUtils;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.draft.DraftManager;
import com.veltatix.draft.data.DraftData;
import com.veltatix.engine.DownloadManager;
import com.veltatix.engine.bean.template.ExportTemplateDescInfo;
import com.veltatix.engine.observer.DownLoadObserver;
import com.veltatix.engine.observer.DownloadObservable;
import com.veltatix.user.bean.CloudDraftData;
import com.veltatix.user.manager.ali.ALiHelper;
import com.veltatix.user.manager.observer.DataObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The cloud draft box's transfers, which its pages share. Drafts go up through ALiHelper; once
 * saved in the cloud the local draft records its cloud copy. Cloud drafts come down in two parts:
 * first the description (info), the project file and the cover into the draft's folder
 * (CloudDraftData.getDownloadFolder), then the footage the description names into a folder of
 * the draft's own under the footage folder, the files already there counted as done. Observers
 * registered with registerDownloadObserver hear the second part's progress and success (tag: the
 * draft's uuid, attachment: the CloudDraftData; its success is where the local draft is made, the
 * presenter's handleDownloadData) and a failure of either part. DataObservers hear each change of
 * either list; upload listeners (registerUploadListener) each step of an upload. All on the main
 * thread.
 */
public class CloudDraftManager {
    /**
     * Drafts between the helper's onStart and its success or failure, in start order.
     */
    private final List<DraftData> mUploadList = new ArrayList<>();
    /**
     * Holds at most one entry per uuid, which downloadDraft keeps; a row leaves on success,
     * failure or cancel.
     */
    private final List<CloudDraftData> mDownloadList = new ArrayList<>();
    private final List<DataObserver> mDataObservers = new ArrayList<>();
    private final List<ALiHelper.UploadListener> mUploadListeners = new ArrayList<>();
    /**
     * One DownloadManager runs both parts of every draft, each tagged by the draft's uuid.
     */
    private final DownloadManager mDownloadManager = new DownloadManager();
    private final DownloadObservable mDownloadObservable = new DownloadObservable();

    private static final class Holder {
        /**
         * Built when getInstance first runs, through the JVM's class initialisation, which happens
         * once even across threads.
         */
        private static final CloudDraftManager INSTANCE = new CloudDraftManager();
    }

    private CloudDraftManager() {
        mDownloadManager.registerDownloadObserver(new DownLoadObserver<CloudDraftData>() {
            @Override
            public void onProgress(String tag, int progress) {
                mDownloadObservable.notifyProgress(tag, progress);
            }

            @Override
            public void onSuccess(String tag, DownloadManager.DownloadParam<CloudDraftData> downloadParam) {
                // The row is dropped before observers hear of the success, so a list they read
                // then no longer holds the draft.
                removeDownload(tag);
                mDownloadObservable.notifySuccess(tag, downloadParam);
            }

            @Override
            public void onFailed(String tag) {
                downloadFailed(tag);
            }
        });
    }

    public static CloudDraftManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Uploads the draft (its template exported first); it is listed as uploading until it ends,
     * with its progress when needProcess is set.
     */
    public void uploadDraft(DraftData draft, String token, boolean needProcess) {
        // ALiHelper gives the draft the cloud project's uuid as its id once saved: the row keeps the local one.
        String localProjectId = draft.getProjectId();
        // A new helper per call, so each upload's callbacks reach only this call's draft and
        // flags.
        ALiHelper helper = ALiHelper.create();
        helper.setOnUploadListener(new ALiHelper.UploadListener() {
            @Override
            public void onStart(DraftData draftData) {
                draft.setProgress(0);
                // The draft is listed only once the helper reports a start, so an upload that
                // never starts leaves the list unchanged.
                mUploadList.add(draft);
                notifyUploadChanged();
                // Listeners get the helper's draftData, while the list holds the draft passed in.
                notifyUploadListeners(listener -> listener.onStart(draftData));
            }

            @Override
            public void onProgress(long current, long total) {
                if (needProcess) {
                    draft.setProgress((int) current);
                    notifyUploadChanged();
                }
                notifyUploadListeners(listener -> listener.onProgress(current, total));
            }

            @Override
            public void onSuccess(DraftData draftData, String account) {
                // The cloud info is read from the draft at success, and the local draft, found by
                // localProjectId, is given the cloud id and paths.
                DraftData.CloudInfo cloudInfo = draft.getCloudInfo();
                DraftManager.getInstance().updateCloudDraft(localProjectId, cloudInfo.projectId, draft.getFileName(),
                        draft.getCoverPath(), cloudInfo.templatePath, cloudInfo.infoPath, cloudInfo.cloudToLocalMapInfo,
                        draft.getDurationLong(), draft.getFileSizeLong(), String.valueOf(draft.getLastModifyTimeLong()), null);
                // Removed on both success and failure, so the list shows only uploads still
                // running.
                mUploadList.remove(draft);
                notifyUploadChanged();
                notifyUploadListeners(listener -> listener.onSuccess(draftData, account));
            }

            @Override
            public void onFailed(String reason, int errorCode) {
                mUploadList.remove(draft);
                notifyUploadChanged();
                notifyUploadListeners(listener -> listener.onFailed(reason, errorCode));
            }
        });
        helper.tryToUploadDraft(draft, token);
    }

    public List<DraftData> getUploadList() {
        // Copies, so callers can neither change the lists nor see later changes.
        return new ArrayList<>(mUploadList);
    }

    public List<CloudDraftData> getDownloadList() {
        return new ArrayList<>(mDownloadList);
    }

    /** False when the draft is already coming down. */
    public boolean downloadDraft(CloudDraftData data) {
        for (CloudDraftData item : mDownloadList) {
            // TextUtils.equals also matches two null uuids.
            if (TextUtils.equals(item.getUuid(), data.getUuid())) {
                return false;
            }
        }
        // Listed before the transfer begins so pages see the row at once; a failure of either part
        // removes it again.
        mDownloadList.add(data);
        notifyDownloadChanged();
        DownloadManager.DownloadParam<CloudDraftData> param = newParam(data);
        mDownloadManager.downloadFile(param, 100, new DownLoadObserver<CloudDraftData>() {
            @Override
            public void onSuccess(String tag, DownloadManager.DownloadParam<CloudDraftData> downloadParam) {
                // The description's local path is the dstFile that the first part stored for the
                // info url.
                downloadFootage(data, downloadParam.getParam(data.getInfoUrl()).dstFile);
            }

            @Override
            public void onFailed(String tag) {
                downloadFailed(tag);
            }
        });
        return true;
    }

    private DownloadManager.DownloadParam<CloudDraftData> newParam(CloudDraftData data) {
        // The draft's uuid is the tag that every callback and cancel uses.
        DownloadManager.DownloadParam<CloudDraftData> param = new DownloadManager.DownloadParam<>(data.getUuid());
        param.setAttachment(data);
        param.appendParam(data.getInfoUrl(), data.getDownloadFolder());
        param.appendParam(data.getTemplateUrl(), data.getDownloadFolder());
        // A draft without a cover downloads only its description and project file.
        if (!TextUtils.isEmpty(data.getCover())) {
            param.appendParam(data.getCover(), data.getDownloadFolder());
        }
        return param;
    }

    /** The second part: the files of the first again (there already) and the footage the description names. */
    private void downloadFootage(CloudDraftData data, String infoPath) {
        // When info is null, as the check below allows, the second part fetches only the first
        // part's files.
        ExportTemplateDescInfo info = GsonUtils.fromJson(FileIOUtils.readFile2String(infoPath), ExportTemplateDescInfo.class);
        DownloadManager.DownloadParam<CloudDraftData> param = newParam(data);
        // For example, uuid d1 gives the footage folder plus d1, so each draft's footage lands in
        // a folder of its own.
        String footageFolder = data.getFootageFolder() + File.separator + data.getUuid();
        if (info != null && info.getFootageInfos() != null) {
            for (ExportTemplateDescInfo.FootageInfoWrapper wrapper : info.getFootageInfos()) {
                for (ExportTemplateDescInfo.FootageInfo footage : wrapper.getInfos()) {
                    // Only URLs starting with http, which covers https too, are fetched; other
                    // entries are left out.
                    if (footage.url != null && footage.url.startsWith("http")) {
                        param.appendParam(footage.url, footageFolder);
                    }
                }
            }
        }
        // No observer is passed here: the progress, success and failure reach the one registered
        // in the constructor.
        mDownloadManager.downloadFile(param, 100);
    }

    /** Stops these drafts coming down. */
    public void cancelDownload(List<CloudDraftData> list) {
        List<String> tags = new ArrayList<>();
        for (CloudDraftData data : list) {
            tags.add(data.getUuid());
            // Rows are removed by the object's equals, while the transfer is cancelled by uuid.
            mDownloadList.remove(data);
        }
        mDownloadManager.cancelDownload(tags);
        // One list notice for the whole batch.
        notifyDownloadChanged();
    }

    /**
     * A failure of either part ends here: the row is dropped first, then the download observers
     * are told with the uuid.
     */
    private void downloadFailed(String tag) {
        removeDownload(tag);
        mDownloadObservable.notifyFailed(tag);
    }

    private void removeDownload(String tag) {
        // Walks backwards so that removing an entry does not skip the next one; every row with the
        // tag goes, and the notice fires even when none matched.
        for (int i = mDownloadList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(tag, mDownloadList.get(i).getUuid())) {
                mDownloadList.remove(i);
            }
        }
        notifyDownloadChanged();
    }

    public void registerDataObserver(DataObserver observer) {
        // Null and repeated observers are ignored, so each one hears a change once.
        if (observer != null && !mDataObservers.contains(observer)) {
            mDataObservers.add(observer);
        }
    }

    public void unRegisterDataObserver(DataObserver observer) {
        mDataObservers.remove(observer);
    }

    /** Hears each step of every upload from now on, after the lists have changed. */
    public void registerUploadListener(ALiHelper.UploadListener listener) {
        if (listener != null && !mUploadListeners.contains(listener)) {
            mUploadListeners.add(listener);
        }
    }

    public void unRegisterUploadListener(ALiHelper.UploadListener listener) {
        mUploadListeners.remove(listener);
    }

    public void registerDownloadObserver(DownLoadObserver<CloudDraftData> observer) {
        mDownloadObservable.registerObserver(observer);
    }

    public void unRegisterDownloadObserver(DownLoadObserver<CloudDraftData> observer) {
        if (observer != null) {
            mDownloadObservable.unregisterObserver(observer);
        }
    }

    private void notifyUploadChanged() {
        // Iterates over a copy, so an observer that unregisters inside its callback does not break
        // the loop; each call also gets its own fresh copy of the list.
        for (DataObserver observer : new ArrayList<>(mDataObservers)) {
            observer.onUploadDataChanged(getUploadList());
        }
    }

    private void notifyUploadListeners(Consumer<ALiHelper.UploadListener> call) {
        // Also iterates over a copy, for upload listeners that are registered or removed during a
        // callback.
        for (ALiHelper.UploadListener listener : new ArrayList<>(mUploadListeners)) {
            call.accept(listener);
        }
    }

    private void notifyDownloadChanged() {
        for (DataObserver observer : new ArrayList<>(mDataObservers)) {
            observer.onDownloadDataChanged(getDownloadList());
        }
    }

    /**
     * Reports the two outcomes of deleting a cloud draft.
     */
    public interface CloudDeleteCallBack {
        void onSuccess();

        void onError();
    }
}
