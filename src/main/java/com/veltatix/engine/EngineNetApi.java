/*
 * Builds the engine's cloud-clip requests and posts each one through the shared NvsServerClient to
 * its cloud clip URL, with the token header built per call. The results arrive through the
 * RequestCallback the caller passes in. The first argument of postWithHeader names the request,
 * and cancelTask cancels requests by that name.
 */
package com.veltatix.engine;

import com.veltatix.logic.utils.NvsServerClient;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.user.bean.JobInfo;
import com.veltatix.user.bean.ProjectBatchBean;
import com.veltatix.user.bean.VideoCreateResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's requests to the cloud clip host (NvsServerClient's), each with the user's token in
 * the "token" header: which projects the server holds, cloud compile jobs and their state.
 */
public class EngineNetApi {

    /** The projects of the ids that the server holds, with when each was last changed. */
    public static void getProjectBatchInfo(String token, List<String> projectIds, RequestCallback<ProjectBatchBean> callback) {
        // The body holds a single key, so the map is sized for one entry; the id list goes into it
        // as given.
        Map<String, Object> body = new HashMap<>(1);
        body.put("projectIds", projectIds);
        // Sent without a name, unlike the job requests, so cancelTask has no id that points to it.
        NvsServerClient.get().postWithHeader(null, NvsServerClient.get().getCloudClipUrl(), "project/batch", header(token), body,
                callback);
    }

    /** The state of a compile job; the request goes under the job's id, which cancelTask cancels. */
    public static void getJobInfo(String token, String jobId, RequestCallback<JobInfo> callback) {
        NvsServerClient.get().postWithHeader(jobId, NvsServerClient.get().getCloudClipUrl(), "job/info", header(token),
                Collections.singletonMap("jobId", jobId), callback);
    }

    /** Cancels the requests made for the job. */
    public static void cancelTask(String jobId) {
        // Matches the name given to postWithHeader: a job id for getJobInfo, or a project id for
        // createCompileJob.
        NvsServerClient.get().cancelRequest(jobId);
    }

    /** Starts compiling a project (its description file and cover, uploaded) on the server. */
    public static void createCompileJob(String token, CompileJobParam param, RequestCallback<VideoCreateResponse> callback) {
        // The whole param object is the body, and the request is named by the project id, so
        // cancelTask called with that project id targets it.
        NvsServerClient.get().postWithHeader(param.projectId, NvsServerClient.get().getCloudClipUrl(), "job/create", header(token),
                param, callback);
    }

    /**
     * Every call gets a new map, so one request's header map is never shared with another.
     */
    private static Map<String, String> header(String token) {
        Map<String, String> header = new HashMap<>(1);
        header.put("token", token);
        return header;
    }

    /** What a cloud compile job is made from; sizeLevel is the output size grade. */
    public static class CompileJobParam {
        public String coverUrl;
        public String projectUrl;
        public String projectId;
        public String title;
        public int sizeLevel;
    }
}
