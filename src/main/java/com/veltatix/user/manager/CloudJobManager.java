/*
 * Tracks cloud compile jobs in two places: jobs still being prepared live in an in-memory map
 * keyed by project uuid, and insertTempDataToDb moves a job into the JobInfo database once it has
 * a job id. getAllJobData merges both for display, with temporary entries first. getJobInfo starts
 * one polling JobTask per job id on the UI thread. Each task re-posts itself every 500 ms until
 * the server reports completion or a request fails, and reports each state to the
 * JobStateChangedListener. On completion the job's database row is deleted on a background thread
 * before the final state is reported.
 */
package com.veltatix.user.manager;

import android.text.TextUtils;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.draft.data.DraftData;
import com.veltatix.draft.db.DraftDbManager;
import com.veltatix.draft.db.JobInfoDao;
import com.veltatix.draft.db.JobInfoEntity;
import com.veltatix.engine.EngineNetApi;
import com.veltatix.libplugin.PluginManager;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.user.bean.JobInfo;
import com.veltatix.user.bean.VideoCompileBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 用于管理工程状态的切换，比如创建，上传，或者压制过程中的状态变化，
 * 同时也其负责将临时的工程添加入库
 */
public class CloudJobManager {
    /**
     * Delay in milliseconds between polls of an unfinished job.
     */
    private static final int REQUEST_INTERVAL_TIME = 500;
    private JobStateChangedListener mJobStateChangedListener;
    /**
     * Jobs not yet in the database, keyed by project uuid; creating a temporary job for the same
     * uuid again replaces the earlier entry.
     */
    private ConcurrentMap<String, JobInfoEntity> mCurrentJobEntityMap = new ConcurrentHashMap<>();
    /**
     * Job ids that have been scheduled for polling, kept so cancelTask can cancel their requests
     * by id.
     */
    private Set<String> taskSet = new HashSet<>();
    private JobInfoDao mJobInfoDao;

    public CloudJobManager() {
        mJobInfoDao = DraftDbManager.get().getJobInfoDao();
    }

    /**
     * 任务进度变化和结束的状态回调
     *
     * @param jobStateChangedListener
     */
    public void setJobStateChangedListener(JobStateChangedListener jobStateChangedListener) {
        mJobStateChangedListener = jobStateChangedListener;
    }

    /**
     * @param jobIds 轮询获取各个压制任务的状态
     */
    public void getJobInfo(List<Integer> jobIds) {
        if (CommonUtils.isEmpty(jobIds)) {
            return;
        }
        // Previous polls are cancelled before the token is checked, so a call without a valid
        // token still stops earlier polling requests.
        cancelTask();
        IUserPlugin userPlugin = PluginManager.get().getUserPlugin();
        if (userPlugin == null) {
            return;
        }
        String token = userPlugin.getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Each id becomes its own JobTask, first run 200 ms later on the UI thread; for ids 12 and
        // 34, two tasks poll '12' and '34' independently.
        for (Integer i : jobIds) {
            String jobId = String.valueOf(i);
            if (!taskSet.contains(jobId)) {
                taskSet.add(jobId);
            }
            JobTask task = new JobTask(token, jobId);
            ThreadUtils.runOnUiThreadDelayed(task, 200L);
        }
    }

    public void createTemporaryJob(DraftData data, String title) {
        String uuid = data.getProjectId();
        // Holds a draft's cover, duration, title and size in memory until a job id exists; the
        // creation time in milliseconds serves as both createAt and the entity id.
        JobInfoEntity entity = new JobInfoEntity();
        entity.setCoverUrl(data.getCoverPath());
        entity.setCreateAt(String.valueOf(System.currentTimeMillis()));
        entity.setDuration(data.getDuration());
        entity.setTitle(title);
        entity.setFileSize(data.getFileSize());
        entity.setProjectUuid(uuid);
        entity.setId(entity.getCreateAt());
        mCurrentJobEntityMap.put(uuid, entity);
    }

    /**
     * 立即将工程信息更新到压制数据库
     */
    public void insertTempDataToDb(String projectUuid, String jobId) {
        // Stamps the job id, inserts the entity and drops it from memory; a uuid without a
        // temporary entry is ignored, so a second call inserts nothing.
        JobInfoEntity entity = mCurrentJobEntityMap.get(projectUuid);
        if (entity != null) {
            entity.setJobId(jobId);
            mJobInfoDao.insert(entity);
            mCurrentJobEntityMap.remove(projectUuid);
        }
    }

    public void updateJobInfo(String projectUuid, String jobId) {
        // Sets the job id only in memory; nothing reaches the database until insertTempDataToDb.
        JobInfoEntity entity = mCurrentJobEntityMap.get(projectUuid);
        if (entity != null) {
            entity.setJobId(jobId);
        }
    }

    public void deleteJob(String projectUuid) {
        // Removes the project from both the database and the temporary map, so it disappears from
        // getAllJobData either way.
        mJobInfoDao.deleteJob(projectUuid);
        mCurrentJobEntityMap.remove(projectUuid);
    }

    /**
     * 创建任务
     *
     * @param uuid
     */
    public void createTemporaryJob(String uuid) {
        // Minimal variant holding only the uuid, creation time and id; cover, duration, title and
        // size stay unset.
        JobInfoEntity entity = new JobInfoEntity();
        entity.setCreateAt(String.valueOf(System.currentTimeMillis()));
        entity.setProjectUuid(uuid);
        entity.setId(entity.getCreateAt());
        mCurrentJobEntityMap.put(uuid, entity);
    }

    /**
     * 根据jobId 获取projectUuid
     *
     * @param jobId
     * @return
     */
    public String getJobUUid(String jobId) {
        // Searches only temporary entries, never the database; entries without a job id never
        // match, and jobId itself must not be null.
        if (mCurrentJobEntityMap.isEmpty()) {
            return null;
        }
        for (Map.Entry<String, JobInfoEntity> entry : mCurrentJobEntityMap.entrySet()) {
            JobInfoEntity value = entry.getValue();
            if (jobId.equals(value.getJobId())) {
                return value.getProjectUuid();
            }
        }
        return null;
    }

    /**
     * 获取所有的数据，包括临时进行截取和已经加入数据库的
     *
     * @return
     */
    public List<VideoCompileBean> getAllJobData() {
        List<JobInfoEntity> job = mJobInfoDao.getJob();
        if (CommonUtils.isEmpty(job) && mCurrentJobEntityMap.isEmpty()) {
            return new ArrayList<>();
        }
        List<VideoCompileBean> all = new ArrayList<>();
        // Temporary jobs are listed before stored ones, in the map's unspecified iteration order.
        for (Map.Entry<String, JobInfoEntity> entry : mCurrentJobEntityMap.entrySet()) {
            all.add(VideoCompileBean.create(entry.getValue()));
        }
        for (JobInfoEntity entity : job) {
            all.add(VideoCompileBean.create(entity));
        }
        return all;
    }

    /**
     * 取消网络请求
     */
    public void cancelTask() {
        if (taskSet.isEmpty()) {
            return;
        }
        // Passes every tracked job id to EngineNetApi.cancelTask and then empties the set.
        for (String jobId : taskSet) {
            EngineNetApi.cancelTask(jobId);
        }
        taskSet.clear();
    }

    /**
     * One poller per job id; the same JobItem is mutated and handed to the listener on every poll,
     * so a listener that keeps it sees later updates.
     */
    private class JobTask implements Runnable {
        private String jobId;
        private String token;
        private CloudCompileManager.JobItem jobItem;

        public JobTask(String token, String jobId) {
            this.jobId = jobId;
            this.token = token;
            this.jobItem = new CloudCompileManager.JobItem(jobId);
        }

        @Override
        public void run() {
            EngineNetApi.getJobInfo(token, jobId, new RequestCallback<JobInfo>() {
                @Override
                public void onSuccess(BaseResponse<JobInfo> response) {
                    JobInfo data = response == null ? null : response.getData();
                    // A response without data ends polling for this job with onFailed; nothing
                    // re-posts the task.
                    if (data == null) {
                        if (mJobStateChangedListener != null) {
                            mJobStateChangedListener.onFailed();
                        }
                        return;
                    }
                    int progress = data.getProgress();
                    int status = data.getStatus();
                    // Progress of at least 100 together with status 1 is treated as finished; any
                    // other combination keeps polling.
                    if (progress >= 100 && status == 1) {
                        //任务完成
                        EngineNetApi.cancelTask(jobId);
                        // The database lookup and delete run on the single background pool, and
                        // the listener is called on the UI thread only after the row is gone.
                        ThreadUtils.getSinglePool().execute(new Runnable() {
                            @Override
                            public void run() {
                                JobInfoEntity jobInfo = mJobInfoDao.getJobInfo(data.getJobId());
                                if (jobInfo != null) {
                                    mJobInfoDao.deleteByJobId(data.getJobId());
                                }
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mJobStateChangedListener != null) {
                                            jobItem.state = data.getStatus();
                                            jobItem.progress = data.getProgress();
                                            jobItem.compiledUrl = data.getVideoUrl();
                                            mJobStateChangedListener.onChanged(jobItem);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        //任务未完成
                        ThreadUtils.runOnUiThreadDelayed(JobTask.this, REQUEST_INTERVAL_TIME);
                        // Intermediate states are reported on every poll, roughly every 500 ms,
                        // with the next run already queued.
                        if (mJobStateChangedListener != null) {
                            jobItem.state = data.getStatus();
                            jobItem.progress = data.getProgress();
                            jobItem.compiledUrl = data.getVideoUrl();
                            mJobStateChangedListener.onChanged(jobItem);
                        }
                    }
                }

                @Override
                public void onError(BaseResponse<JobInfo> response) {
                    // Request errors also end polling for this job, since the task is not posted
                    // again.
                    if (mJobStateChangedListener != null) {
                        mJobStateChangedListener.onFailed();
                    }
                }
            });
        }
    }

    /**
     * onChanged receives both intermediate and final states, while onFailed carries no job id, so
     * listeners cannot tell which poll failed.
     */
    public interface JobStateChangedListener {

        void onChanged(CloudCompileManager.JobItem json);

        void onFailed();
    }
}
