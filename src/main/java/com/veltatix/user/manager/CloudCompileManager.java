/*
 * Singleton that ties three parts together. CloudCompiler uploads a draft and creates its job;
 * CloudJobManager holds the compiling rows and polls job states; DownloadManager fetches finished
 * videos. compileDraft adds a temporary row first, and the compiler's callbacks then either store
 * the job (in the database and in mJobs) or delete the row. Every poll result passes through the
 * listener set in the constructor, which turns a finished job into a compiled row plus a download
 * keyed by job id. Nothing is locked, so keeping every call on the main thread is what keeps the
 * lists and map consistent.
 */
package com.veltatix.user.manager;

import android.os.Environment;

import com.veltatix.base.utils.Utils;
import com.veltatix.draft.data.DraftData;
import com.veltatix.draft.db.DraftDbManager;
import com.veltatix.draft.db.JobInfoEntity;
import com.veltatix.draft.db.LocalDraftEntity;
import com.veltatix.engine.DownloadManager;
import com.veltatix.engine.EngineNetApi;
import com.veltatix.engine.observer.DownLoadObserver;
import com.veltatix.user.bean.VideoCompileBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cloud compile, over CloudCompiler (a draft uploaded, its compile.xml uploaded, the compile job
 * made) and CloudJobManager (the jobs compiling, polled until the server ends them). A draft sent
 * with compileDraft is listed as compiling at once, with the settings set last (title, size level,
 * frame rate); CompileObservers hear its upload and its job id, or its failure (it then leaves the
 * list). A job the server finished (status 1) comes down as the compiled video, into the app's
 * movies folder, and is listed as compiled (CompileDownloadObservers hear it come down, by job
 * id). CompileUpDownloadDataObservers hear each change of either list. All on the main thread.
 */
public class CloudCompileManager {
    /**
     * These defaults apply until setSizeLevel or setFps is called. Nothing resets the values, so
     * the last setting carries over to every later compileDraft.
     */
    private static final int DEFAULT_SIZE_LEVEL = 720;
    private static final int DEFAULT_FPS = 30;
    /**
     * The poll's status value for a finished job, compared with JobItem.state.
     */
    private static final int JOB_DONE = 1;

    private final CloudJobManager mJobManager = new CloudJobManager();
    private final DownloadManager mDownloadManager = new DownloadManager();
    private final List<CompileUpDownloadDataObserver> mDataObservers = new ArrayList<>();
    private final List<CompileObserver> mCompileObservers = new ArrayList<>();
    private final List<CompileDownloadObserver> mDownloadObservers = new ArrayList<>();
    /** The jobs sent from here, by job id, for their rows once compiled. */
    private final Map<String, VideoCompileBean> mJobs = new HashMap<>();
    /**
     * Compiled rows in the order their jobs finished; downloadVideo appends to this list.
     * getDownloadingData hands out copies, so observers never hold this list itself.
     */
    private final List<VideoCompileBean> mCompiledList = new ArrayList<>();
    /**
     * There is a single outside listener, and setting a new one replaces the old. It hears every
     * poll result after this class has handled it.
     */
    private JobStateChangedListener mJobStateChangedListener;
    /**
     * Null until setTitle is called. The value is passed as is to both the temporary job and the
     * compiler.
     */
    private String mTitle;
    private int mSizeLevel = DEFAULT_SIZE_LEVEL;
    private int mFps = DEFAULT_FPS;

    private static final class Holder {
        private static final CloudCompileManager INSTANCE = new CloudCompileManager();
    }

    private CloudCompileManager() {
        // Registered once, since there is one instance. Every poll result and poll failure reaches
        // this class through here.
        mJobManager.setJobStateChangedListener(new CloudJobManager.JobStateChangedListener() {
            @Override
            public void onChanged(JobItem jobItem) {
                // Both conditions must hold: a job at 100 percent whose status is not yet 1 is not
                // fetched.
                if (jobItem.progress >= 100 && jobItem.state == JOB_DONE) {
                    downloadVideo(jobItem);
                    // downloadVideo has just added a compiled row, so observers are told after it.
                    notifyDataChanged();
                }
                if (mJobStateChangedListener != null) {
                    mJobStateChangedListener.onChanged(jobItem);
                }
            }

            @Override
            public void onFailed() {
                if (mJobStateChangedListener != null) {
                    mJobStateChangedListener.onFailed();
                }
            }
        });
        // One observer covers all downloads. Each callback finds its row by the job id that
        // downloadVideo used as the download's key.
        mDownloadManager.registerDownloadObserver(new DownLoadObserver<String>() {
            @Override
            public void onProgress(String jobId, int progress) {
                // The row is updated before observers are called, so an observer that reads
                // getDownloadingData sees the new value.
                setDownloadProgress(jobId, progress);
                // Iterating over a copy lets an observer unregister itself inside its callback
                // without a ConcurrentModificationException; the same holds for every observer
                // loop here.
                for (CompileDownloadObserver observer : new ArrayList<>(mDownloadObservers)) {
                    observer.onProgress(jobId, progress);
                }
            }

            @Override
            public void onSuccess(String jobId, DownloadManager.DownloadParam<String> param) {
                // Success sets 100 even if the last onProgress reported less, so a finished row
                // never stays below done.
                setDownloadProgress(jobId, 100);
                for (CompileDownloadObserver observer : new ArrayList<>(mDownloadObservers)) {
                    observer.onSuccess(jobId, param);
                }
            }

            @Override
            public void onFailed(String jobId) {
                // A failed download leaves its row in mCompiledList at its last progress; only
                // deleteCompiledJob removes it.
                for (CompileDownloadObserver observer : new ArrayList<>(mDownloadObservers)) {
                    observer.onFailed(jobId);
                }
            }
        });
    }

    public static CloudCompileManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSizeLevel(int sizeLevel) {
        mSizeLevel = sizeLevel;
    }

    public void setFps(int fps) {
        mFps = fps;
    }

    /** Whether the local draft has a copy in the cloud. */
    public boolean isCloud(String projectId) {
        // A draft missing from the local database counts as not in the cloud.
        LocalDraftEntity entity = DraftDbManager.get().getLocalDraftDao().getDraft(projectId);
        return entity != null && entity.isCloud();
    }

    public void compileDraft(DraftData draftData) {
        String projectId = draftData.getProjectId();
        // This must run before the compiler starts, because onSuccess and onError find the
        // temporary job by project id.
        mJobManager.createTemporaryJob(draftData, mTitle);
        notifyDataChanged();
        CloudCompiler.CompileListener listener = new CloudCompiler.CompileListener() {
            @Override
            public void onProgress(String projectId, float progress) {
                for (CompileObserver observer : new ArrayList<>(mCompileObservers)) {
                    observer.onProgress(projectId, progress);
                }
            }

            @Override
            public void onSuccess(String projectId, String jobId) {
                // The job is saved, then read back, so mJobs gets a row with title and cover. If
                // the read finds nothing, the finished job later gets a bare row in downloadVideo.
                mJobManager.insertTempDataToDb(projectId, jobId);
                JobInfoEntity entity = DraftDbManager.get().getJobInfoDao().getJobInfo(jobId);
                if (entity != null) {
                    mJobs.put(jobId, VideoCompileBean.create(entity));
                }
                for (CompileObserver observer : new ArrayList<>(mCompileObservers)) {
                    observer.onSuccess(projectId, jobId);
                }
            }

            @Override
            public void onError(String projectId) {
                // The temporary row is removed by project id, since a failed job may have no job
                // id.
                mJobManager.deleteJob(projectId);
                notifyDataChanged();
                for (CompileObserver observer : new ArrayList<>(mCompileObservers)) {
                    observer.onError(projectId);
                }
            }
        };
        // A false return means the compile never started. onError is called directly, so the
        // temporary row is removed the same way as after a later failure.
        if (!new CloudCompiler().setTitle(mTitle).setSizeLevel(mSizeLevel).setFps(mFps).setListener(listener)
                .compileDraft(draftData, projectId)) {
            listener.onError(projectId);
        }
    }

    /**
     * The ids go straight to CloudJobManager; results come back through the listener set in the
     * constructor.
     */
    public void getJobInfo(List<Integer> jobIds) {
        mJobManager.getJobInfo(jobIds);
    }

    public void setJobStateChangedListener(JobStateChangedListener listener) {
        mJobStateChangedListener = listener;
    }

    /** Stops following the jobs (they go on in the cloud). */
    public void release() {
        // Only the polling stops. The rows, mJobs and any running downloads are left as they are.
        mJobManager.cancelTask();
    }

    /** The jobs compiling: those not yet given a job id first. */
    public List<VideoCompileBean> getCompilingData() {
        return mJobManager.getAllJobData();
    }

    /** The compiled videos, coming down or down. */
    public List<VideoCompileBean> getDownloadingData() {
        // Returns a copy, so a caller can keep or sort it while this class goes on changing
        // mCompiledList.
        return new ArrayList<>(mCompiledList);
    }

    /**
     * jobId is null while the draft is still uploading. In that case no server job exists to
     * cancel, and only the local row is removed.
     */
    public void deleteCompilingJob(String jobId, String projectId) {
        if (jobId != null) {
            EngineNetApi.cancelTask(jobId);
            mJobs.remove(jobId);
        }
        mJobManager.deleteJob(projectId);
        notifyDataChanged();
    }

    public void deleteCompiledJob(String jobId) {
        // The download is cancelled before its rows go. Iterating from the end lets remove(i) drop
        // every row with this id without skipping a neighbour: ids [a, b, b] with jobId b remove
        // index 2, then index 1, leaving [a].
        mDownloadManager.cancelDownload(Collections.singletonList(jobId));
        for (int i = mCompiledList.size() - 1; i >= 0; i--) {
            if (jobId.equals(mCompiledList.get(i).getJobId())) {
                mCompiledList.remove(i);
            }
        }
        notifyDataChanged();
    }

    private void downloadVideo(JobItem jobItem) {
        // remove means a stored row is used only once. A bean made here has no title or cover, so
        // its list row shows only progress.
        VideoCompileBean bean = mJobs.remove(jobItem.jobId);
        if (bean == null) {
            bean = new VideoCompileBean();
            bean.setJobId(jobItem.jobId);
        }
        // At 100 the adapter switches the row from compile progress to download progress.
        bean.setCompileProgress(100);
        mCompiledList.add(bean);
        // The job id is both the download's key and its attachment; that is how the observer
        // callbacks find this row.
        DownloadManager.DownloadParam<String> param = new DownloadManager.DownloadParam<>(jobItem.jobId);
        param.setAttachment(jobItem.jobId);
        param.appendParam(jobItem.compiledUrl,
                Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath());
        mDownloadManager.downloadFile(param, 100);
    }

    private void setDownloadProgress(String jobId, int progress) {
        // Every row with this id is updated, not only the first.
        for (VideoCompileBean bean : mCompiledList) {
            if (jobId.equals(bean.getJobId())) {
                bean.setDownloadProgress(progress);
            }
        }
    }

    private void notifyDataChanged() {
        // The compiling list is read once and shared by all observers, while each observer gets
        // its own copy of the compiled list.
        List<VideoCompileBean> compiling = getCompilingData();
        for (CompileUpDownloadDataObserver observer : new ArrayList<>(mDataObservers)) {
            observer.onUploadDataChanged(compiling);
            observer.onDownloadDataChanged(getDownloadingData());
        }
    }

    public void registerUpDownloadDataObserver(CompileUpDownloadDataObserver observer) {
        // Duplicates are not checked: an observer registered twice is called twice per event.
        mDataObservers.add(observer);
    }

    public void unregisterUpDownloadDataObserver(CompileUpDownloadDataObserver observer) {
        mDataObservers.remove(observer);
    }

    public void registerDownloadObserver(CompileDownloadObserver observer) {
        mDownloadObservers.add(observer);
    }

    public void unregisterDownloadObserver(CompileDownloadObserver observer) {
        mDownloadObservers.remove(observer);
    }

    public void registerCompileObserver(CompileObserver observer) {
        mCompileObservers.add(observer);
    }

    public void unregisterCompileObserver(CompileObserver observer) {
        mCompileObservers.remove(observer);
    }

    public interface CompileUpDownloadDataObserver {
        void onUploadDataChanged(List<VideoCompileBean> jobItems);

        void onDownloadDataChanged(List<VideoCompileBean> jobItems);
    }

    public interface CompileDownloadObserver {
        void onSuccess(String jobId, DownloadManager.DownloadParam<String> param);

        void onProgress(String jobId, int progress);

        void onFailed(String jobId);
    }

    public interface CompileObserver {
        void onProgress(String projectId, float progress);

        void onSuccess(String projectId, String jobId);

        void onError(String projectId);
    }

    /**
     * Adds nothing; it lets callers name the listener type through CloudCompileManager.
     */
    public interface JobStateChangedListener extends CloudJobManager.JobStateChangedListener {
    }

    /** A job's state as last polled: status (1 done; 2, 3 failed), progress (0 to 100) and, done, the video's URL. */
    public static class JobItem {
        public String jobId;
        public int state;
        public int progress;
        public String compiledUrl;

        public JobItem(String jobId) {
            this.jobId = jobId;
        }
    }
}
