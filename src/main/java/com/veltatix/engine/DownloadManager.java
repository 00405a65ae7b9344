/*
 * Runs batches of file downloads, one DownloadTask per DownloadParam tag, and reports combined
 * progress, success and failure through observables. The manager keeps tasks in a map keyed by
 * tag. Each task has its own observable and splits its maximum progress evenly across unfinished
 * files, skipping files already on disk. With the two-argument downloadFile, the task's events go
 * to InnerObserver, which rescales progress, forwards events to the manager's observers and drops
 * the task from the map when it ends. Cancelling unregisters a task's observer, then cancels its
 * network requests by their url-plus-tag keys.
 */
package com.veltatix.engine;

import android.text.TextUtils;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.observer.DownLoadObserver;
import com.veltatix.engine.observer.DownloadObservable;
import com.veltatix.logic.utils.NvsServerClient;
import com.veltatix.net.custom.SimpleDownListener;
import com.veltatix.net.model.Progress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 通用资源文件在线下载器
 * 使用方式：
 *      1.设置Observer；
 *      2.配置{@link DownloadParam}；
 *      3.调用{@link DownloadManager#downloadFile(DownloadParam, int)} 发起下载；
 */
public class DownloadManager {
    /**
     * Manager-level observable that only InnerObserver writes to, so observers registered here
     * hear nothing from tasks started with a caller-supplied observer.
     */
    private DownloadObservable mObservable;

    /**
     * Scale applied by InnerObserver: a task's progress is multiplied by mMaxProgress / 100.
     */
    private float mMaxProgress = 100;

    /**
     * Keyed by the DownloadParam tag. Starting a second download with the same tag replaces the
     * entry, and the earlier task can then no longer be cancelled through this map.
     */
    private Map<String, DownloadTask> mDownloadTaskMap = new HashMap<>();

    public DownloadManager() {
        mObservable = new DownloadObservable();
    }

    /**
     * android.database.Observable rejects null with IllegalArgumentException and a repeat
     * registration with IllegalStateException.
     */
    public void registerDownloadObserver(DownLoadObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unRegisterDownloadObserver(DownLoadObserver observer) {
        try {
            // The exceptions thrown for a null or unregistered observer are swallowed, so calling
            // this twice does not throw.
            mObservable.unregisterObserver(observer);
        } catch (Exception e) {
        }
    }

    /**
     * 设置最大进度
     *
     * @param maxProgress 进度总数
     */
    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
    }

    /**
     * @param downloadParam 下载任务资源参数 （资源文件目录）
     * @param maxProgress   当前任务最大进度
     */
    public <T> void downloadFile(DownloadParam<T> downloadParam, int maxProgress) {
        // maxProgress caps the sum the task reports before InnerObserver rescales it. Example:
        // task max 100 and manager max 50 turn a half-done batch's 50 into 25.
        DownloadTask task = new DownloadTask(downloadParam).registerDownloadObserver(new InnerObserver<T>());
        task.mMaxProgress = maxProgress;
        String tag = task.start();
        mDownloadTaskMap.put(tag, task);
    }

    public <T> void downloadFile(DownloadParam<T> downloadParam, int maxProgress, DownLoadObserver<T> observer) {
        // The caller's observer receives the task's raw events. InnerObserver is not attached, so
        // the task stays in the map until it is cancelled.
        DownloadTask task = new DownloadTask(downloadParam).registerDownloadObserver(observer);
        task.mMaxProgress = maxProgress;
        String tag = task.start();
        mDownloadTaskMap.put(tag, task);
    }


    public void cancelDownload(List<String> tags) {
        for (String tag : tags) {
            // Removing from the map makes a second cancel of the same tag a no-op; unknown tags
            // are ignored.
            DownloadTask task = mDownloadTaskMap.remove(tag);
            if (task != null) {
                task.unRegisterDownloadObserver();
                task.cancelAll();
            }
        }
    }

    public void cancelAllDownload(){
        if (!CommonUtils.isEmpty(mDownloadTaskMap)){
            for (Map.Entry<String,DownloadTask> entry : mDownloadTaskMap.entrySet()){
                DownloadTask task = entry.getValue();
                if (task !=null){
                    // The observer is detached first, so events raised during cancellation no
                    // longer reach it.
                    task.unRegisterDownloadObserver();
                    task.cancelAll();
                }
            }
            // The map is cleared after the loop rather than inside it, so it is not modified while
            // being iterated.
            mDownloadTaskMap.clear();
        }
    }

    public static class DownloadTask {
        private DownloadParam mDownloadParam;
        private DownloadObservable mObservable;
        /**
         * Kept so unRegisterDownloadObserver can detach the one observer this task registered.
         */
        private DownLoadObserver mObserver;
        private float mMaxProgress = 100;
        /**
         * Request keys (url plus tag) of every download started, used by cancelAll.
         */
        private final List<String> mAllTags = new ArrayList<>();

        public DownloadTask(DownloadParam downloadParam) {
            mDownloadParam = downloadParam;
            mObservable = new DownloadObservable();
        }

        public DownloadTask registerDownloadObserver(DownLoadObserver observer) {
            mObservable.registerObserver(observer);
            mObserver = observer;
            return this;
        }

        public void unRegisterDownloadObserver() {
            if (mObserver != null) {
                mObservable.unregisterObserver(mObserver);
            }
        }

        /**
         * 下载未完成的资源文件，目标目录中已存在的文件直接标记为完成
         */
        private void downloadFile() {
            if (mDownloadParam == null) {
                return;
            }

            Map<String, Param> params = mDownloadParam.params;

            if (CommonUtils.isEmpty(params)) {
                return;
            }

            Set<Map.Entry<String, Param>> entries = params.entrySet();

            // Counts entries not yet finished, including ones with an empty url that the second
            // loop skips.
            int unFinishCount = 0;

            for (Map.Entry<String, Param> e : entries) {
                if (!e.getValue().finish) {
                    unFinishCount++;
                }
            }

            String tag = mDownloadParam.tag;

            // With nothing left to do, the divisor becomes 1, which keeps itemProgress equal to
            // mMaxProgress instead of infinite.
            if (unFinishCount == 0) {
                unFinishCount = 1;
            }

            // Each unfinished file gets an equal share; example: mMaxProgress 100 and 4 unfinished
            // files give 25 per file.
            float itemProgress = mMaxProgress / unFinishCount;
            List<Param> finalParams = new ArrayList<>();
            for (Map.Entry<String, Param> e : entries) {
                Param param = e.getValue();

                if (param.finish || TextUtils.isEmpty(param.url)) {
                    continue;
                }

                // The local name is the URL's last path segment (…/pack/a.zip gives a.zip), not
                // param.fileName. If dstFile/a.zip already exists, the file counts as done with
                // its full share, and dstFile is rewritten to that path.
                String[] splitUrl = param.url.split("/");

                int length = splitUrl.length;
                String fileName = null;
                if (length > 0) {
                    fileName = splitUrl[length - 1];
                }
                if (!TextUtils.isEmpty(fileName)) {
                    String dstFilePath = param.dstFile + File.separator + fileName;
                    if (new File(dstFilePath).exists()) {
                        param.dstFile = dstFilePath;
                        param.finish = true;
                        param.progress = (int) itemProgress;
                        LogUtils.d("The file already exists and does not need to be downloaded!");
                        continue;
                    }
                }
                finalParams.add(param);
            }

            if (finalParams.isEmpty()) {
                // When nothing needs downloading, this reports a fixed 100 rather than
                // mMaxProgress, then issues success while still inside start.
                mObservable.notifyProgress(tag, 100);
                mObservable.notifySuccess(tag, mDownloadParam);
            } else {
                for (Param param : finalParams) {

                    // Appending the task tag keeps request keys distinct when two tasks fetch the
                    // same URL.
                    String tagKey = param.url + tag;
                    mAllTags.add(tagKey);
                    NvsServerClient.get().download(tagKey, param.url, param.dstFile, param.fileName, new SimpleDownListener(param.url) {
                        @Override
                        public void onFinish(File t, Progress progress) {
                            // dstFile now holds the downloaded file's absolute path. Success fires
                            // only once every entry is finished. An entry with an empty url that
                            // was not already finished never becomes finished, so in that case no
                            // success is sent.
                            param.finish = true;
                            param.dstFile = t.getAbsolutePath();


                            for (Map.Entry<String, Param> e : entries) {
                                if (!e.getValue().finish) {
                                    return;
                                }
                            }

                            mObservable.notifySuccess(tag, mDownloadParam);
                        }

                        @Override
                        public void onProgress(Progress progress) {
                            // A zero or unknown total would divide by zero, so such updates are
                            // dropped.
                            if (progress.totalSize <= 0) {
                                return;
                            }
                            // Example: a share of 25 with 300 of 1200 bytes gives 6. The reported
                            // value is the sum of every file's stored progress, including the full
                            // shares of files found on disk.
                            param.progress = (int) (itemProgress * progress.currentSize / progress.totalSize);

                            int total = 0;

                            for (Map.Entry<String, Param> e : ((Map<String, Param>) mDownloadParam.params).entrySet()) {
                                total = total + e.getValue().progress;
                            }
                            LogUtils.d("onProgress: " + total + ",progress.currentSize/ progress.totalSize =  " + progress.currentSize + "/" + progress.totalSize);
                            mObservable.notifyProgress(tag, total);
                        }

                        @Override
                        public void onError(Progress progress) {
                            // One failed file fails the whole task and cancels its other requests.
                            mObservable.notifyFailed(tag);
                            DownloadTask.this.cancelAll();
                        }
                    });
                }
            }
        }

        public void cancelAll() {
            for (String tag: mAllTags) {
                NvsServerClient.get().cancelRequest(tag);
            }
        }

        /**
         * Downloads begin during start; when there is nothing to fetch, the success notification
         * is issued before it returns.
         */
        public String start() {
            downloadFile();
            return mDownloadParam.tag;
        }
    }


    public static class DownloadParam<T> {
        /**
         * Keyed by url, so appending the same url twice keeps only the last Param.
         */
        Map<String, Param> params = new HashMap<>();
        T attachment;
        String tag;

        public DownloadParam(String tag) {
            this.tag = tag;
        }

        public void setAttachment(T attachment) {
            this.attachment = attachment;
        }

        public T getAttachment() {
            return attachment;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void appendParam(Param param) {
            params.put(param.url, param);
        }

        /**
         * Argument order here is url, fileName, dstFile, while the Param constructor takes url,
         * dstFile, fileName.
         */
        public void appendParam(String url, String fileName, String dstFile) {
            params.put(url, new Param(url, dstFile, fileName));
        }

        /**
         * fileName defaults to an empty string.
         */
        public void appendParam(String url, String dstFile) {
            params.put(url, new Param(url, dstFile, ""));
        }

        public void clearData() {
            params.clear();
        }

        public Param getParam(String url) {
            return params.get(url);
        }

        public Map<String, Param> getParams() {
            return params;
        }
    }

    public static class Param {
        public String tag;
        public String url;
        public String dstFile;
        public String fileName;
        public int progress;
        public boolean success;
        public boolean finish;
        public Map<String, String> extendData;

        /**
         * tag and url are both set to the key.
         */
        public Param(String key, String dstFile) {
            this.tag = key;
            this.url = key;
            this.dstFile = dstFile;
        }

        public Param(String url, String dstFile, String fileName) {
            this(url, dstFile);
            this.fileName = fileName;
        }

        public void addExtendData(String key, String vale) {
            if (extendData == null) {
                extendData = new HashMap<>();
            }

            extendData.put(key, vale);

        }

        public String getExtendData(String key) {
            // Returns an empty string when no data was ever added, but null for a key missing from
            // an existing map.
            return extendData != null ? extendData.get(key) : "";
        }
    }

    /**
     * Non-static, so it can reach the manager's observable, map and mMaxProgress; one instance is
     * created per two-argument downloadFile call.
     */
    class InnerObserver<T> extends DownLoadObserver<T> {

        @Override
        public void onFailed(String tag) {
            mObservable.notifyFailed(tag);
            // The task has already cancelled its requests in onError. Here it is dropped from the
            // map, and the count of remaining tasks is broadcast.
            DownloadTask task = mDownloadTaskMap.remove(tag);
            if (task != null) {
                task.unRegisterDownloadObserver();
            }
            mObservable.notifyStateChanged(mDownloadTaskMap.size());
        }

        @Override
        public void onProgress(String tag, int progress) {
            // Example: manager max 50 and task progress 80 give 40; the division happens in float
            // before the int cast.
            int mProgress = (int) (progress * (mMaxProgress / 100));
            mObservable.notifyProgress(tag, mProgress);
        }

        @Override
        public void onSuccess(String tag, DownloadParam<T> downParam) {
            mObservable.notifySuccess(tag, downParam);
            DownloadTask task = mDownloadTaskMap.remove(tag);
            if (task != null) {
                task.unRegisterDownloadObserver();
            }
            mObservable.notifyStateChanged(mDownloadTaskMap.size());
        }
    }

}
