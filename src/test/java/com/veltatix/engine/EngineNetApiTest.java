package com.veltatix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.user.bean.JobInfo;
import com.veltatix.user.bean.VideoCreateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.ServerStandIn;

/**
 * A cloud compile job on the server stand-in, as CloudCompiler starts it and CloudJobManager
 * polls it.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineNetApiTest {

    private static class Result<T> extends RequestCallback<T> {
        BaseResponse<T> response;

        @Override
        public void onSuccess(BaseResponse<T> baseResponse) {
            response = baseResponse;
        }

        @Override
        public void onError(BaseResponse<T> baseResponse) {
            response = baseResponse;
        }
    }

    /** A job polled until it is done reports its progress growing with time and then its video; without a token it is refused. */
    @Test
    public void compileJobIsPolledToItsVideo() throws Exception {
        ServerStandIn.start();
        EngineNetApi.CompileJobParam param = new EngineNetApi.CompileJobParam();
        param.projectId = "P1";
        param.projectUrl = "http://127.0.0.1/compile.xml";
        param.title = "trip";
        Result<VideoCreateResponse> created = new Result<VideoCreateResponse>() {
        };
        EngineNetApi.createCompileJob("token1", param, created);
        ServerStandIn.await(() -> created.response != null);
        String jobId = created.response.getData().getJobId();

        List<Integer> progress = new ArrayList<>();
        JobInfo info = null;
        while (info == null || info.getStatus() != 1) {
            Thread.sleep(500);
            Result<JobInfo> polled = new Result<JobInfo>() {
            };
            EngineNetApi.getJobInfo("token1", jobId, polled);
            ServerStandIn.await(() -> polled.response != null);
            info = polled.response.getData();
            assertEquals(info.getProgress() >= 100 ? 1 : 0, info.getStatus());
            progress.add(info.getProgress());
        }
        assertEquals(jobId, info.getJobId());
        assertTrue(progress.toString(), progress.size() > 2 && progress.get(0) > 0 && progress.get(progress.size() - 1) == 100);
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.toString(), progress.get(i) > progress.get(i - 1));
        }
        assertTrue(info.getVideoUrl(), info.getVideoUrl().endsWith("files/compiled/" + jobId + ".mp4"));

        Result<JobInfo> refused = new Result<JobInfo>() {
        };
        EngineNetApi.getJobInfo("", jobId, refused);
        ServerStandIn.await(() -> refused.response != null);
        assertEquals(401, refused.response.getCode());
        assertNull(refused.response.getData());
    }
}
