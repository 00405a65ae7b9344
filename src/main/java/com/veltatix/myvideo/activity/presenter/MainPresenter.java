/*
 * Starts up and maintains the main screen's services. initSDK sets the streaming reader limits,
 * initializes the editing engine and both server clients, then the speech service. initARScene
 * loads face and body detection models when the AR module is present, copying one model file off
 * the main thread before initializing on the UI thread. A license fetch can download a new
 * authorization file and re-run that initialization. The class also offers a version check that
 * can show an update dialog, a wipe of app files and drafts, and login helpers through the user
 * plugin.
 */
package com.veltatix.myvideo.activity.presenter;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.cx.yone.update.UpdateFragment;
import com.iflytek.cloud.SpeechUtility;
import com.meicam.sdk.NvsStreamingContext;
import com.veltatix.base.model.Presenter;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.base.utils.ResourceUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.draft.DraftManager;
import com.veltatix.draft.data.DraftData;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.util.PathUtils;
import com.veltatix.engine.util.WhiteList;
import com.veltatix.libplugin.user.YOneIUserPlugin;
import com.veltatix.libplugin.user.YOnePluginManager;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.logic.utils.AppNetAPi;
import com.veltatix.logic.utils.AppYOneNetAPi;
import com.veltatix.logic.utils.NvsServerClient;
import com.veltatix.logic.utils.YOneServerClient;
import com.veltatix.myvideo.activity.iview.MainView;
import com.veltatix.myvideo.bean.LicenseInfo;
import com.veltatix.myvideo.util.ConfigUtil;
import com.veltatix.myvideo.util.YOneCommonUtil;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.net.custom.SimpleDownListener;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.net.model.Progress;
import com.veltatix.speaker.VoiceDictationHelper;
import com.veltatix.user.bean.VersionBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPresenter extends Presenter<MainView> {
    /**
     * Cached user plugin used by loginUserInfo. isLogin uses its own local lookup instead.
     */
    YOneIUserPlugin userPlugin;

    public void initARScene() {
        String authorFilePath = ConfigUtil.getLicPath();
        initARScene(authorFilePath);
    }

    /**
     * File deletion runs asynchronously on the IO pool, while drafts are deleted on the calling
     * thread. The catch covers only the draft loop and the scheduling of the task, not failures
     * inside the background deletion.
     */
    public void onceDeleteMemory() {
        try {
            ThreadUtils.getIoPool().execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.delete(Utils.getApp().getFilesDir());
                    YOneLogger.e("remove files yone");
                }
            });
            List<DraftData> allDraftData = DraftManager.getInstance().getAllDraftData();
            for (DraftData data : allDraftData) {
                DraftManager.getInstance().deleteDraft(data);
            }
            YOneLogger.e("remove draft:" + allDraftData.size());
        } catch (Exception e) {
            YOneLogger.e("delete memory:" + e.getMessage());
        }
    }

    public void updateDesc(FragmentActivity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("version", YOneCommonUtil.getVersionName(activity.getApplicationContext()));
        AppYOneNetAPi.getVersionInfo(null, params, new YoneRequestCallback<VersionBean>() {
            @Override
            public void onSuccess(YoneBaseResponse<VersionBean> response) {
                // The dialog is shown only when the server returns a current version and
                // compareVersions, given the server version first and the installed one second,
                // returns true. The second showFragment argument is whether updateStatus equals 2.
                // Errors are ignored.
                if (response != null && response.getObj() != null &&
                        !TextUtils.isEmpty(response.getObj().getCurrentVersion()) &&
                        YOneCommonUtil.compareVersions(response.getObj().getCurrentVersion(), YOneCommonUtil.getVersionName(activity))) {
                    VersionBean obj = response.getObj();
                    UpdateFragment.showFragment(activity, obj.getUpdateStatus() == 2, obj.getDownloadUrl(), obj.getCurrentVersion(), null);
                }
            }

            @Override
            public void onError(YoneBaseResponse<VersionBean> response) {

            }
        });
    }

    /**
     * 获取sdk license接口
     */
    private void getSdkLicense() {
        AppNetAPi.getSdkLicense(null, new RequestCallback<LicenseInfo>() {
            @Override
            public void onSuccess(BaseResponse<LicenseInfo> response) {
                // The license end time is stored even when no file URL comes back. A non-empty URL
                // triggers a download.
                if (response != null && response.getData() != null) {
                    PreferencesManager.get().setAuthorEndTime(response.getData().getEndTimestamp());
                    String authorizationFileUrl = response.getData().getAuthorizationFileUrl();
                    if (TextUtils.isEmpty(authorizationFileUrl)) {
                        return;
                    }
                    downloadAuthorFile(authorizationFileUrl);
                }
            }

            @Override
            public void onError(BaseResponse<LicenseInfo> response) {
            }
        });
    }

    private void downloadAuthorFile(String url) {
        AppNetAPi.download(url, url, PathUtils.getLicenseFileFolder(), "", new SimpleDownListener(url) {
            @Override
            public void onFinish(File file, Progress progress) {
                PreferencesManager.get().setAuthorFilePath(file.getAbsolutePath());
                initARScene(file.getAbsolutePath());
            }
        });
    }

    private void initARScene(String licPath) {
        // Does nothing unless the streaming SDK reports the AR module as present.
        if (NvsStreamingContext.hasARModule() == 1) {
            ThreadUtils.getIoPool().execute(() -> {
                // The face model must be copied from assets to storage before initHumanDetection
                // reads it, so the copy runs first on the IO pool and initialization is posted to
                // the UI thread afterwards. The other models load straight from asset paths.
                String targetModelPath = PathUtils.getFaceModelDir() + "/ms_face240_v2.0.6.model";
                boolean copySuccess = ResourceUtils.copyFileFromAssets("facemode/ms_face240_v2.0.6.model", targetModelPath);
                ThreadUtils.runOnUiThread(() -> {
                    boolean initSuccess = NvsStreamingContext.initHumanDetection(Utils.getApp(), targetModelPath, licPath, 32795);
                    boolean fakeFaceSuccess = NvsStreamingContext.setupHumanDetectionData(0, "assets:/facemode/fakeface.dat");
                    boolean peSuccess = NvsStreamingContext.setupHumanDetectionData(4, "assets:/facemode/pe240_ms_v1.0.2.dat");
                    boolean makeupSuccess = NvsStreamingContext.setupHumanDetectionData(6, "assets:/facemode/makeup2_240_v2.1.0.dat");

                    boolean handSuccess = NvsStreamingContext.initHumanDetectionExt(Utils.getApp(),
                            "assets:/facemode/ms_hand_v1.0.0.model",
                            null, 1536);

                    NvsStreamingContext.initHumanDetectionExt(Utils.getApp(),
                            "assets:/facemode/ms_humanseg_v1.0.11.model",
                            licPath, 256);

                    // The success flags are only logged, and a failed step does not stop the later
                    // ones.
                    LogUtils.d("copySuccess=" + copySuccess + "--initSuccess-->" + initSuccess + "--fakeFaceSuccess-->" + fakeFaceSuccess + "--makeupSuccess-->"
                            + makeupSuccess + "---peSuccess---" + peSuccess + "---handSuccess---" + handSuccess);
                });
            });
        }
    }

    public void initSDK() {
        // The reader limits are set before EditorEngine.init. The icon reader cap applies only
        // when the white-list check asks for it.
        if (WhiteList.isNeedSetMaxIconReaderWhiteList()){
            NvsStreamingContext.setMaxIconReader(2);
        }
        NvsStreamingContext.setMaxReaderCount(8);
        NvsStreamingContext.setMaxImageReaderCount(6);
        EditorEngine.init(ConfigUtil.getLicPath());
        NvsServerClient.get().initConfig(Utils.getApp(), "");
        YOneServerClient.get().initConfig(Utils.getApp(), "");
        dealXFSpeech();
    }

    private void dealXFSpeech() {
        // Catching here keeps a speech setup failure from breaking initSDK, which calls this last.
        try {
            SpeechUtility.createUtility(Utils.getApp(), "appid=YOUR_SPEECH_APP_ID" + "," + "engine_mode" + "=" + "msc");
            VoiceDictationHelper.get().init(Utils.getApp());
        } catch (Exception e) {
            LogUtils.e("SpeechUtility init fail  " + e.getMessage());
        }
    }

    public boolean isLogin() {
        // Looks up the plugin fresh on every call and does not fill the cached field.
        YOneIUserPlugin userPlugin = YOnePluginManager.get().getUserPlugin();
        if (userPlugin == null)
            return false;
        return userPlugin.isLogin();
    }

    public void loginUserInfo() {
        userPlugin = getUserPlugin();
        if (userPlugin != null)
            userPlugin.loginUserInfo();
    }

    private YOneIUserPlugin getUserPlugin() {
        if (userPlugin == null) {
            userPlugin = YOnePluginManager.get().getUserPlugin();
        }
        return userPlugin;
    }
    private void initMemeLeaK() {
    }

}
