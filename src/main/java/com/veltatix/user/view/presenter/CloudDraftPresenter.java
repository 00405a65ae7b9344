/*
 * Fetches compile-job lists from CloudCompileManager and pushes them to the attached
 * CloudDraftView; nothing is sent when no view is attached. getAllData puts the compiling jobs
 * first and the downloading ones after them, in one list. The delete calls only pass the ids on to
 * the manager and do not reload the list.
 */
package com.veltatix.user.view.presenter;

import com.veltatix.base.model.Presenter;
import com.veltatix.user.bean.VideoCompileBean;
import com.veltatix.user.manager.CloudCompileManager;
import com.veltatix.user.view.iview.CloudDraftView;

import java.util.List;

/**
 * Loads the cloud compile lists from CloudCompileManager: the jobs compiling, the compiled videos
 * (coming down or down) and both, and takes jobs off them.
 */
public class CloudDraftPresenter extends Presenter<CloudDraftView> {

    public void getCompilingData() {
        show(CloudCompileManager.getInstance().getCompilingData());
    }

    public void getDownloadingData() {
        show(CloudCompileManager.getInstance().getDownloadingData());
    }

    public void getAllData() {
        List<VideoCompileBean> all = CloudCompileManager.getInstance().getCompilingData();
        all.addAll(CloudCompileManager.getInstance().getDownloadingData());
        show(all);
    }

    public void deleteCompilingJob(String jobId, String projectId) {
        CloudCompileManager.getInstance().deleteCompilingJob(jobId, projectId);
    }

    public void deleteDownloadingJob(String jobId) {
        // Calls the manager's deleteCompiledJob with the job id alone.
        CloudCompileManager.getInstance().deleteCompiledJob(jobId);
    }

    private void show(List<VideoCompileBean> list) {
        if (getView() != null) {
            getView().onNewDataBack(list);
        }
    }
}
