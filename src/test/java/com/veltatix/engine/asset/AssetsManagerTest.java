/*
 * Runs AssetsManager against ServerStandIn: it lists the type-2 assets, downloads the first one
 * and checks every place the download is recorded. Results come back through callbacks, so they
 * are passed out through AtomicReference, and ServerStandIn.await polls until one is set. A
 * download notifies registered AssetObservers, writes an AssetEntity row through DbManager,
 * appears in the local list and changes what the server's list reports next.
 */
package com.veltatix.engine.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.asset.bean.AssetList;
import com.veltatix.engine.asset.bean.RequestParam;
import com.veltatix.engine.asset.observer.AssetObserver;
import com.veltatix.engine.db.AssetEntity;
import com.veltatix.engine.db.DbManager;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.net.custom.SimpleDownListener;
import com.veltatix.net.model.Progress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class AssetsManagerTest {

    /**
     * Fetches one page of type-2 assets with fixed request values and waits for it; an error reply
     * throws from the callback instead of setting the page.
     */
    private static AssetList listFilters() throws InterruptedException {
        AtomicReference<AssetList> page = new AtomicReference<>();
        AssetsManager.get().getAssetList(new RequestParam(2, -1, -1, -1), 7807, 0, 0, new RequestCallback<AssetList>() {
            @Override
            public void onSuccess(BaseResponse<AssetList> response) {
                page.set(response.getData());
            }

            @Override
            public void onError(BaseResponse<AssetList> response) {
                throw new AssertionError("list failed: " + response.getMessage());
            }
        });
        ServerStandIn.await(() -> page.get() != null);
        return page.get();
    }

    @Test
    public void listsATypeDownloadsOneAndFindsItLocally() throws InterruptedException {
        ServerStandIn.start();
        AssetList filters = listFilters();
        // The server holds four assets of this type, all on one page, none of them downloaded yet.
        assertEquals(4, filters.realAssetList.size());
        assertFalse(filters.hasNext);
        AssetInfo filter = filters.realAssetList.get(0);
        assertEquals(2, filter.getType());
        assertFalse(filter.isHadDownloaded());

        List<IBaseInfo> added = new ArrayList<>();
        AssetObserver observer = new AssetObserver() {
            @Override
            public void onAssetAdd(IBaseInfo assetInfo) {
                added.add(assetInfo);
            }
        };
        // Registered only for the download, so onAssetAdd counts this one asset and nothing later.
        AssetsManager.get().registerAssetObserver(observer);
        AtomicReference<File> downloaded = new AtomicReference<>();
        // Read before downloading so it can be compared with the package id afterwards.
        String packageId = filter.getPackageId();
        AssetsManager.get().downloadAsset(filter, true, new SimpleDownListener(filter.getDownloadUrl()) {
            @Override
            public void onError(Progress progress) {
                throw new AssertionError("download failed");
            }

            @Override
            public void onFinish(File file, Progress progress) {
                downloaded.set(file);
            }
        });
        ServerStandIn.await(() -> downloaded.get() != null);
        AssetsManager.get().unregisterAssetObserver(observer);

        // Installed through the video SDK under the package id its file name carries.
        assertTrue(downloaded.get().getName().startsWith(packageId + ".1.videofx"));
        assertEquals(packageId, filter.getPackageId());
        assertTrue(filter.isHadDownloaded());
        // Progress stands at 100 once onFinish has run.
        assertEquals(100, filter.getDownloadProgress());
        assertEquals(1, added.size());
        assertEquals(filter, added.get(0));

        // The database row is keyed by the asset id and points at the downloaded file.
        AssetEntity row = DbManager.get().getAssetDao().getAsset(filter.getId());
        assertNotNull(row);
        assertEquals(packageId, row.getPackageId());
        assertEquals(downloaded.get().getAbsolutePath(), row.getAssetPath());

        AtomicReference<List<AssetInfo>> local = new AtomicReference<>();
        // The list is read right after this call with no wait, so the test relies on the callback
        // coming before getLocalAssetList returns.
        AssetsManager.get().getLocalAssetList(2, new IAssetsManager.AssetCallback() {
            @Override
            public void onSuccess(List<AssetInfo> list) {
                local.set(list);
            }

            @Override
            public void onFailure() {
                throw new AssertionError("no local list");
            }
        });
        AssetInfo kept = null;
        // Finds the downloaded asset among the local ones by id; if more than one matched, the
        // last one is kept.
        for (AssetInfo info : local.get()) {
            if (info.getId().equals(filter.getId())) {
                kept = info;
            }
        }
        assertNotNull(kept);
        assertEquals(downloaded.get().getAbsolutePath(), kept.getAssetPath());
        // A fresh download needs no update.
        assertFalse(kept.needUpdate());

        // The server's list now marks it downloaded.
        AssetInfo listedAgain = listFilters().realAssetList.get(0);
        // A second list request: its first asset is the same one, now reported as downloaded with
        // local version 1.
        assertTrue(listedAgain.isHadDownloaded());
        assertEquals(1, listedAgain.getLocalVersion());
    }
}
