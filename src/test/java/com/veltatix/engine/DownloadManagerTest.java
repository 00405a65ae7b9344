/*
 * Drives DownloadManager against the local server started by ServerStandIn. setUp fetches a theme
 * list through AssetsManager, waits for it, and registers one observer. That observer logs
 * success, failure and remaining-count events into mEvents and progress values into mProgress.
 * Each test builds a DownloadParam tagged with a string, queues it, and waits with
 * ServerStandIn.await for the wanted event, because downloads complete asynchronously.
 */
package com.veltatix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltatix.base.utils.Utils;
import com.veltatix.engine.asset.AssetsManager;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.asset.bean.AssetList;
import com.veltatix.engine.asset.bean.RequestParam;
import com.veltatix.engine.observer.DownLoadObserver;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private final List<String> mEvents = new ArrayList<>();
    private final List<Integer> mProgress = new ArrayList<>();
    private DownloadManager mManager;
    private AssetInfo mTheme;
    private File mFolder;

    @Before
    public void setUp() throws InterruptedException {
        ServerStandIn.start();
        AtomicReference<AssetList> themes = new AtomicReference<>();
        // Requests an asset list. Success stores it in themes, and an error fails setUp straight
        // away.
        AssetsManager.get().getAssetList(new RequestParam(1, -1, -1, -1), 7807, 0, 0, new RequestCallback<AssetList>() {
            @Override
            public void onSuccess(BaseResponse<AssetList> response) {
                themes.set(response.getData());
            }

            @Override
            public void onError(BaseResponse<AssetList> response) {
                throw new AssertionError("no themes");
            }
        });
        // Blocks until the callback has delivered the list.
        ServerStandIn.await(() -> themes.get() != null);
        // The first theme supplies the download URL and cover URL that every test fetches.
        mTheme = themes.get().list.get(0);
        mFolder = new File(Utils.getApp().getFilesDir(), "theme");
        mManager = new DownloadManager();
        mManager.registerDownloadObserver(new DownLoadObserver<String>() {
            @Override
            public void onSuccess(String tag, DownloadManager.DownloadParam<String> downloadParam) {
                mEvents.add("success " + tag);
            }

            @Override
            public void onFailed(String tag) {
                mEvents.add("failed " + tag);
            }

            @Override
            public void onProgress(String tag, int progress) {
                mProgress.add(progress);
            }

            @Override
            public void onStateChanged(int remaining) {
                mEvents.add("remaining " + remaining);
            }
        });
    }

    @Test
    public void downloadsEveryFileOfATaskThroughTheServerClient() throws InterruptedException {
        // The tag names the task in the observer callbacks and in cancelDownload.
        DownloadManager.DownloadParam<String> param = new DownloadManager.DownloadParam<>("theme-1");
        param.appendParam(mTheme.getDownloadUrl(), mFolder.getAbsolutePath());
        param.appendParam(mTheme.getCoverPath(), mFolder.getAbsolutePath());
        mManager.downloadFile(param, 100);
        // "remaining 0" means the queue has drained, so all of this task's callbacks have arrived.
        ServerStandIn.await(() -> mEvents.contains("remaining 0"));

        // The task's success arrives before any remaining-count event.
        assertEquals("success theme-1", mEvents.get(0));
        // The last progress value reported is 100.
        assertEquals(100, (int) mProgress.get(mProgress.size() - 1));
        for (DownloadManager.Param file : param.getParams().values()) {
            assertTrue(file.finish);
            assertTrue(new File(file.dstFile).isFile());
            // Each destination file is named after the last part of its URL.
            assertTrue(file.url.endsWith(new File(file.dstFile).getName()));
        }
    }

    @Test
    public void aMissingFileFailsTheTask() throws InterruptedException {
        DownloadManager.DownloadParam<String> param = new DownloadManager.DownloadParam<>("theme-2");
        param.appendParam(mTheme.getCoverPath(), mFolder.getAbsolutePath());
        // Swapping ".1.theme" for ".9.theme" points at a file the server does not serve.
        param.appendParam(mTheme.getDownloadUrl().replace(".1.theme", ".9.theme"), mFolder.getAbsolutePath());
        mManager.downloadFile(param, 100);
        ServerStandIn.await(() -> mEvents.contains("remaining 0"));

        assertTrue(mEvents.contains("failed theme-2"));
        // One failed file fails the whole task: no success is reported even though the cover may
        // have downloaded.
        assertTrue(!mEvents.contains("success theme-2"));
    }

    @Test
    public void aCancelledTaskIsDroppedAndCanBeCancelledAgain() throws InterruptedException {
        DownloadManager.DownloadParam<String> cancelled = new DownloadManager.DownloadParam<>("theme-3");
        cancelled.appendParam(mTheme.getDownloadUrl(), mFolder.getAbsolutePath());
        mManager.downloadFile(cancelled, 100);
        mManager.cancelDownload(Collections.singletonList("theme-3"));
        // Cancelling a tag that is already cancelled is a valid call.
        mManager.cancelDownload(Collections.singletonList("theme-3"));

        DownloadManager.DownloadParam<String> param = new DownloadManager.DownloadParam<>("theme-4");
        param.appendParam(mTheme.getCoverPath(), mFolder.getAbsolutePath());
        mManager.downloadFile(param, 100);
        ServerStandIn.await(() -> mEvents.contains("success theme-4"));

        // The cancelled task is not waiting in the queue, so once theme-4 finishes the last event
        // is "remaining 0".
        assertEquals("remaining 0", mEvents.get(mEvents.size() - 1));
    }
}
