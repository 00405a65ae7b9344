package com.veltatix.logic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.veltatix.net.custom.SimpleDownListener;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.net.model.Progress;
import com.veltatix.user.bean.VersionBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ServerClientsTest {
    private Application mApp;

    @Before
    public void setUp() {
        mApp = ServerStandIn.start();
    }

    @Test
    public void versionPackageDownloadsIntoTheFolderUnderTheName() throws InterruptedException {
        // As VersionActivity: the version the server holds, then its package under tag "versionDown".
        AtomicReference<VersionBean> version = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("version", "1.0.0");
        AppYOneNetAPi.getVersionInfo(null, params, new YoneRequestCallback<VersionBean>() {
            @Override
            public void onSuccess(YoneBaseResponse<VersionBean> response) {
                version.set(response.getObj());
            }

            @Override
            public void onError(YoneBaseResponse<VersionBean> response) {
            }
        });
        ServerStandIn.await(() -> version.get() != null);

        AtomicReference<Progress> lastProgress = new AtomicReference<>();
        AtomicReference<File> finished = new AtomicReference<>();
        String folder = mApp.getCacheDir().getAbsolutePath();
        AppYOneNetAPi.download("versionDown", version.get().getDownloadUrl(), folder, "yjj.apk", new SimpleDownListener("") {
            @Override
            public void onProgress(Progress progress) {
                lastProgress.set(progress);
            }

            @Override
            public void onFinish(File file, Progress progress) {
                finished.set(file);
            }
        });
        ServerStandIn.await(() -> finished.get() != null);

        assertEquals(new File(folder, "yjj.apk"), finished.get());
        assertNotNull(lastProgress.get());
        assertEquals(1f, lastProgress.get().fraction, 0f);
        assertEquals(finished.get().length(), lastProgress.get().totalSize);
    }

    @Test
    public void aPathTheServerLacksIsReportedWithTheHttpCode() throws InterruptedException {
        AtomicReference<String> error = new AtomicReference<>();
        YOneServerClient.get().getWithHeader(null, YOneServerClient.getAssetsHost(), "no/such/path", null,
                new HashMap<String, String>(), new YoneRequestCallback<String>() {
                    @Override
                    public void onSuccess(YoneBaseResponse<String> response) {
                        error.set("success");
                    }

                    @Override
                    public void onError(YoneBaseResponse<String> response) {
                        error.set(response.getResultCode());
                    }
                });
        ServerStandIn.await(() -> error.get() != null);

        assertEquals("404", error.get());
    }
}
