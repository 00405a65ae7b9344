/*
 * Keeps the device's asset packages in step with the server and the video SDK through one shared
 * instance. init installs again, on each start, every file under the asset folder, with the
 * license path from its database row. getAssetList fetches a page and marks the items already on
 * the device from their database rows. downloadAsset fetches a package, installs it and fills in
 * the AssetInfo it was given, then writes the row and tells observers through updateDatabase. The
 * database rows, the files under the asset folder and the observer list are the state these
 * methods share.
 */
package com.veltatix.engine.asset;

import android.content.Context;
import android.database.SQLException;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;
import com.veltatix.base.utils.Utils;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.asset.bean.AssetList;
import com.veltatix.engine.asset.bean.RequestParam;
import com.veltatix.engine.asset.observer.AssetObserver;
import com.veltatix.engine.db.AssetDao;
import com.veltatix.engine.db.AssetEntity;
import com.veltatix.engine.db.DbManager;
import com.veltatix.libplugin.PluginManager;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.logic.utils.NvsServerClient;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.net.custom.SimpleDownListener;
import com.veltatix.net.model.Progress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lists assets from the asset server a page at a time, downloads a package into the app's asset
 * folder (asset/&lt;type&gt;/&lt;packageId&gt;.&lt;version&gt;.&lt;suffix&gt;, the name in its URL) and installs
 * it into the video SDK, keeps downloaded and made assets in the asset database and tells the
 * AssetObservers about new ones.
 */
public class AssetsManager implements IAssetsManager {
    /** The server's material list, the path and command that AppNetAPi.getMaterialList names. */
    private static final String LIST_API = "materialinfo/index.php";
    /**
     * Items per page, sent with every list request.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Copy-on-write, so the loop in updateDatabase walks a snapshot: an observer may register or
     * unregister from inside onAssetAdd without disturbing that loop.
     */
    private final List<AssetObserver> mObservers = new CopyOnWriteArrayList<>();

    private AssetsManager() {
    }

    /**
     * Holder idiom: the instance is made when get first loads Holder, and class loading makes that
     * happen once, even across threads.
     */
    private static final class Holder {
        private static final AssetsManager INSTANCE = new AssetsManager();
    }

    public static AssetsManager get() {
        return Holder.INSTANCE;
    }

    /**
     * The video SDK's package type for a package file suffix; -1 for a file that is no SDK
     * package (a font, a picture).
     */
    public static int getAssetTypeBySuffix(String suffix) {
        // String.valueOf turns a null suffix into the text "null", so null falls to the default -1
        // instead of throwing in the switch. Matching is exact and case-sensitive, so "VideoFx"
        // also gives -1.
        switch (String.valueOf(suffix)) {
            case "videofx":
                return 0;
            case "videotransition":
                return 1;
            case "captionstyle":
                return 2;
            case "animatedsticker":
                return 3;
            case "theme":
                return 4;
            case "arscene":
                return 6;
            case "compoundcaption":
                return 7;
            case "captioncontext":
                return 8;
            case "captionrenderer":
                return 9;
            case "captionanimation":
                return 10;
            case "captioninanimation":
                return 11;
            case "captionoutanimation":
                return 12;
            case "animatedstickeranimation":
                return 13;
            case "animatedstickerinanimation":
                return 14;
            case "animatedstickeroutanimation":
                return 15;
            default:
                return -1;
        }
    }

    /**
     * The video SDK keeps no package from one start to the next: installs again every package
     * downloaded before.
     */
    @Override
    public void init() {
        // The folders are asset/<type>, made by downloadAsset from the asset type, so each folder
        // name is read as a type number below. listFiles gives null when the asset folder is
        // absent or unreadable.
        File[] typeDirs = new File(Utils.getApp().getFilesDir(), "asset").listFiles();
        // No asset folder means nothing was ever downloaded, so there is nothing to install.
        if (typeDirs == null) {
            return;
        }
        for (File typeDir : typeDirs) {
            // Maps each of this type's rows from its package file path to its license path. A file
            // with no row gets a null license path.
            Map<String, String> licPaths = new HashMap<>();
            for (AssetEntity entity : DbManager.get().getAssetDao().getAssetList(Integer.parseInt(typeDir.getName()))) {
                licPaths.put(entity.getAssetPath(), entity.getLicPath());
            }
            File[] files = typeDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // The result is not checked: a package the SDK refuses stays on disk and is
                    // tried again on the next start.
                    install(file, licPaths.get(file.getAbsolutePath()));
                }
            }
        }
    }

    /**
     * Asks for one page (from 0) of the assets of param's type, category, kind and sub list that
     * fit the aspect ratio flags; ratioFlag is the caller's, this server takes none. The reply's
     * realAssetList holds the listed items with their local state.
     */
    @Override
    public void getAssetList(RequestParam param, int aspectRatio, int ratioFlag, int page, RequestCallback<AssetList> callback) {
        // Every value is sent as text, so fields holding -1 go out as "-1".
        Map<String, String> params = new HashMap<>();
        params.put("command", "listMaterial");
        params.put("type", String.valueOf(param.type));
        params.put("acceptAspectRatio", String.valueOf(aspectRatio));
        params.put("category", String.valueOf(param.categoryId));
        params.put("kind", String.valueOf(param.kind));
        params.put("subType", String.valueOf(param.subType));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        // Only two languages are ever asked for: zh_CN when Utils.isZh holds, en otherwise.
        params.put("lang", Utils.isZh() ? "zh_CN" : "en");
        NvsServerClient.get().requestGet(param, LIST_API, params, new RequestCallback<AssetList>() {
            @Override
            public void onSuccess(BaseResponse<AssetList> response) {
                // A reply with a non-zero code counts as a failure. A null reply is replaced by an
                // empty BaseResponse, so the caller's onError never receives null.
                if (response == null || response.getCode() != 0) {
                    onError(response == null ? new BaseResponse<>() : response);
                    return;
                }
                AssetList data = response.getData();
                if (data != null) {
                    // Fills realAssetList before the caller sees the reply. When data is null, the
                    // success still passes through with no list.
                    data.realAssetList = withLocalState(data.list);
                }
                callback.onSuccess(response);
            }

            @Override
            public void onError(BaseResponse<AssetList> response) {
                callback.onError(response);
            }
        });
    }

    /**
     * Returns a new list holding the same AssetInfo objects, each marked in place, so list and
     * realAssetList share their items. A null list gives an empty list.
     */
    private List<AssetInfo> withLocalState(List<AssetInfo> list) {
        List<AssetInfo> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        AssetDao dao = DbManager.get().getAssetDao();
        for (AssetInfo info : list) {
            AssetEntity entity = dao.getAsset(info.getId());
            // A row alone is not enough; the package file must still exist, so a file deleted
            // outside the app shows as not downloaded. Items without such a row keep their server
            // values.
            if (entity != null && entity.getAssetPath() != null && new File(entity.getAssetPath()).exists()) {
                info.setHadDownloaded(true);
                info.setLocalVersion(entity.getVersion());
                info.setAssetPath(entity.getAssetPath());
            }
            result.add(info);
        }
        return result;
    }

    /**
     * Downloads the asset's package, installs it and puts it in the database (telling the
     * observers when notify is set); assetInfo follows along (progress 0..100, 101 on failure,
     * then downloaded with its file and package id) before listener hears each step.
     */
    @Override
    public void downloadAsset(final AssetInfo assetInfo, final boolean notify, final SimpleDownListener listener) {
        final String url = assetInfo.getDownloadUrl();
        // The file is named after the URL's last segment. For example, .../123.2.videofx gives
        // 123.2.videofx, whose suffix install later uses to pick the SDK type.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        // One folder per asset type number, the layout that init reads back.
        File folder = new File(Utils.getApp().getFilesDir(), "asset/" + assetInfo.getType());
        // Reset to 0 before the request, so an item left at 101 or -1 reads as running again.
        assetInfo.setDownloadProgress(0);
        NvsServerClient.get().download(url, url, folder.getAbsolutePath(), fileName, new SimpleDownListener(url) {
            @Override
            public void onStart(Progress progress) {
                listener.onStart(progress);
            }

            @Override
            public void onProgress(Progress progress) {
                // The cast truncates, so a fraction of 0.456 gives 45. assetInfo is updated before
                // the listener hears, so a listener reading it sees the new value.
                assetInfo.setDownloadProgress((int) (progress.fraction * 100));
                listener.onProgress(progress);
            }

            @Override
            public void onError(Progress progress) {
                assetInfo.setDownloadProgress(101);
                listener.onError(progress);
            }

            @Override
            public void onFinish(File file, Progress progress) {
                // Installs with the license path the AssetInfo already carries. A null result
                // means the SDK refused the package, and the download is reported as a failure.
                String packageId = install(file, assetInfo.getLicPath());
                if (packageId == null) {
                    assetInfo.setDownloadProgress(101);
                    listener.onError(progress);
                    return;
                }
                // The AssetInfo is completed before updateDatabase because AssetEntity.create
                // builds the row from it. The row's path is what init and withLocalState look up
                // later.
                assetInfo.setPackageId(packageId);
                assetInfo.setAssetPath(file.getAbsolutePath());
                assetInfo.setHadDownloaded(true);
                assetInfo.setLocalVersion(assetInfo.getVersion());
                assetInfo.setDownloadProgress(100);
                // Observers hear of the asset before the caller's listener gets onFinish.
                updateDatabase(assetInfo, notify);
                listener.onFinish(file, progress);
            }

            @Override
            public void onRemove(Progress progress) {
                // A removed download goes back to -1, the state of one that never ran.
                assetInfo.setDownloadProgress(-1);
                listener.onRemove(progress);
            }
        });
    }

    /**
     * Installs a package file into the video SDK: its package id, the file name up to the first
     * dot for a file that is no SDK package, or null when the SDK refuses it.
     */
    private String install(File file, String licPath) {
        String name = file.getName();
        // The suffix is the text after the last dot. A name with no dot is taken whole as its
        // suffix and so gives -1.
        int type = getAssetTypeBySuffix(name.substring(name.lastIndexOf('.') + 1));
        if (type < 0) {
            // Not an SDK package, so nothing is installed and the id is the name before the first
            // dot; for example, 123.2.ttf gives 123.
            return name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        }
        StringBuilder packageId = new StringBuilder();
        // The SDK writes the id of the package into packageId.
        int error = NvsStreamingContext.getInstance().getAssetPackageManager()
                .installAssetPackage(file.getAbsolutePath(), licPath, type, true, packageId);
        // A package the SDK already has, such as one installed again by init or a newer version,
        // is upgraded instead. The builder is emptied first, so only what the upgrade writes is
        // returned.
        if (error == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
            packageId.setLength(0);
            error = NvsStreamingContext.getInstance().getAssetPackageManager()
                    .upgradeAssetPackage(file.getAbsolutePath(), licPath, type, true, packageId);
        }
        // Only 0 counts as success; any other code from install or upgrade gives null.
        return error == 0 ? packageId.toString() : null;
    }

    /**
     * Puts the asset in the database (a row with its id is replaced) and, when notify is set,
     * tells the observers.
     */
    @Override
    public void updateDatabase(AssetInfo assetInfo, boolean notify) {
        // The row is built from the AssetInfo's current values, so callers fill packageId, path
        // and version first, as downloadAsset does.
        DbManager.get().getAssetDao().insertAsset(AssetEntity.create(assetInfo));
        if (notify) {
            // Observers are called on the caller's thread, in the order they registered.
            for (AssetObserver observer : mObservers) {
                observer.onAssetAdd(assetInfo);
            }
        }
    }

    /**
     * The assets of the type in the database, downloaded or made on the device.
     */
    @Override
    public void getLocalAssetList(int type, AssetCallback callback) {
        List<AssetInfo> list = new ArrayList<>();
        try {
            // Reads the rows on the calling thread, so the callback runs before this method
            // returns.
            for (AssetEntity entity : DbManager.get().getAssetDao().getAssetList(type)) {
                list.add(toAssetInfo(entity));
            }
        } catch (SQLException e) {
            callback.onFailure();
            return;
        }
        callback.onSuccess(list);
    }

    /**
     * The same as getLocalAssetList: the database holds the downloaded and the made assets alike.
     */
    @Override
    public void getCombinedLocalAssetList(int type, AssetCallback callback) {
        getLocalAssetList(type, callback);
    }

    /**
     * Builds an AssetInfo from a row alone, so it carries no server data: no download URL, size or
     * authorization.
     */
    private static AssetInfo toAssetInfo(AssetEntity entity) {
        AssetInfo info = new AssetInfo();
        info.setId(entity.getId());
        info.setName(entity.getName());
        info.setType(entity.getType());
        info.setPackageId(entity.getPackageId());
        info.setAssetPath(entity.getAssetPath());
        info.setCoverPath(entity.getCoverPath());
        info.setLicPath(entity.getLicPath());
        info.setVersion(entity.getVersion());
        // The local version equals the version, so needUpdate is false for these items.
        info.setLocalVersion(entity.getVersion());
        info.setSupportedAspectRatio(entity.getSupportedAspectRatio());
        info.setDefaultAspectRatio(entity.getDefaultAspectRatio());
        info.setRatioFlag(entity.getRatioFlag());
        info.setIsPostPackage(entity.getIsPostPackage());
        info.setExtents(entity.getExtended());
        // Marked downloaded from the row alone; withLocalState also requires that the file exists.
        info.setHadDownloaded(true);
        return info;
    }

    /**
     * The hint for an empty or failed asset list, as the user plugin words it: errorCode 0 no
     * assets, 1 none purchased, 2 none custom, 3 network error. "" without the plugin.
     */
    @Override
    public String getErrorMsg(Context context, int errorCode) {
        IUserPlugin userPlugin = PluginManager.get().getUserPlugin();
        return userPlugin == null ? "" : userPlugin.getMsg(context, errorCode);
    }

    @Override
    public void registerAssetObserver(AssetObserver observer) {
        // Null, and an observer that equals one already registered, are ignored, so each observer
        // hears of an asset once.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public void unregisterAssetObserver(AssetObserver observer) {
        mObservers.remove(observer);
    }
}
