/*
 * Application subclass that, once its base class calls initApplication with true, stores the
 * static instance and context, registers an activity lifecycle watcher, and then sets up
 * preferences, Fresco, the two server clients, native file logging, crash handling, analytics
 * pre-init and the version headers added to OkGo requests. On each resume the lifecycle watcher
 * checks runtime permissions and sends the user back to MainActivity when a required group is
 * missing. It also uses a saved-state flag to return two material screens to MainActivity after
 * they are recreated. File logging goes through initXLog, which gets its base folder from
 * getLogDir and createFile.
 */
package com.dranero.yijianji.yone.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.dranero.yijianji.R;
import com.dranero.yijianji.yone.activity.FeedBackActivity;
import com.dranero.yijianji.yone.activity.SettingActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.veltatix.base.manager.AppManager;
import com.veltatix.base.model.BaseApplication;
import com.veltatix.base.utils.LogPathUtils;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.base.utils.PermissionUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.utils.UtilsTransActivity;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.logic.manager.YOnePreferencesManager;
import com.veltatix.logic.utils.NvsServerClient;
import com.veltatix.logic.utils.YOneServerClient;
import com.veltatix.myvideo.activity.ActivationActivity;
import com.veltatix.myvideo.activity.ChangePWActivity;
import com.veltatix.myvideo.activity.CustomerServiceActivity;
import com.veltatix.myvideo.activity.ForgetPWActivity;
import com.veltatix.myvideo.activity.LoginActivity;
import com.veltatix.myvideo.activity.MainActivity;
import com.veltatix.myvideo.activity.MaterialSingleSelectActivity;
import com.veltatix.myvideo.activity.RegisterActivity;
import com.veltatix.myvideo.activity.VersionActivity;
import com.veltatix.myvideo.activity.WebViewActivity;
import com.veltatix.myvideo.activity.college.CollegeActivity;
import com.veltatix.myvideo.activity.college.PreImageActivity;
import com.veltatix.myvideo.activity.college.PreVideoActivity;
import com.veltatix.myvideo.util.AppCrashHandler;
import com.veltatix.net.OkGo;
import com.veltatix.net.model.HttpHeaders;
import com.veltatix.user.yone.YOneUserState;
import com.tencent.mars.xlog.Xlog;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.HashMap;

public class YOneApp extends BaseApplication {
    /**
     * Set in initApplication(true) and read through getInstance; null until then.
     */
    private static YOneApp mApplication;
    private static Context mContext;


    /**
     * Returns the application context captured in initApplication; null if called before that has
     * run with true.
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * All setup runs only when bCreate is true; a false call leaves the statics and libraries
     * untouched. The statics are assigned first, so getInstance and getContext already work for
     * every step initialized after them.
     */
    @Override
    public void initApplication(boolean bCreate) {
        if (bCreate) {
            mApplication = this;
            mContext = getApplicationContext();
            initActivityLifecycleCallbacks();
            PreferencesManager.get().init(this);
            Fresco.initialize(Utils.getApp());
            yoneInit();
        }
    }

    private void yoneInit() {
        // Both server clients are configured with the application from Utils and an empty second
        // argument.
        YOneServerClient.get().initConfig(Utils.getApp(),"");
        NvsServerClient.get().initConfig(Utils.getApp(),"");
        initXLog();
        YOnePreferencesManager.get().init(this);
        AppCrashHandler.getInstance().init(this);
        UMConfigure.preInit(this, getString(R.string.um_key), "");

        // The version fields must be set before the lines below, which read them back for the OkGo
        // headers and user-agent params; a new release needs both name and code changed here.
        YOneUserState.get().setVersion("1.1.1-236");
        YOneUserState.get().setVersionCode(236L);
        // Only the version name goes into the user-agent params, while name and code are both sent
        // as headers.
        HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("version",YOneUserState.get().getVersion());
        OkGo.getInstance()
                .addCommonHeaders(new HttpHeaders("version", YOneUserState.get().getVersion()))
                .addCommonHeaders(new HttpHeaders("versionCode", String.valueOf(YOneUserState.get().getVersionCode())))
                .setSelfUAParams(commonParams);
    }

    /**
     * Loads the native logging libraries and opens the file appender. Any failure, including an
     * Error such as UnsatisfiedLinkError from loadLibrary, lands in the Throwable branch and is
     * only written to logcat, so startup continues without file logging.
     */
    private void initXLog() {
        try {
            Log.e("xlog", "\u5f00\u59cb\u521d\u59cb\u5316");
            // The libraries are loaded before the Xlog calls below, which rely on them.
            System.loadLibrary("c++_shared");
            System.loadLibrary("marsxlog");
            // Both folders are subfolders of the same base from getLogDir, e.g. <base>/yonexlog
            // for logs and <base>/cachexlog for the cache.
            String logPath = getLogDir(LogPathUtils.getMarsLogDir()) + File.separator + "yonexlog";
            String catchLogPath = getLogDir(LogPathUtils.getMarsLogDir()) + File.separator + "cachexlog";
            Log.e("xlog", "logPath\u5730\u5740:" + logPath);
            Log.e("xlog", "cachePath\u5730\u5740:" + catchLogPath);
            Xlog.appenderOpen(1, 0, catchLogPath, logPath, "YoneLogrelease", 0,"");
            Xlog.setConsoleLogOpen(true);

            // Installing the Xlog implementation routes later calls to the Mars Log class into the
            // appender opened above.
            com.tencent.mars.xlog.Log.setLogImp(new Xlog());
            Log.e("xlog", "\u521d\u59cb\u5316\u5b8c\u6210");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("xlog", "initxlog Exception" + e.getMessage());
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("xlog", "initxlog Throwable" + e.getMessage());
        }
        // Sits after the try block, so it runs even when setup failed; it logs a line number taken
        // from the current stack trace.
        com.tencent.mars.xlog.Log.e("initXLog>>[]>>11111",
                "\u521d\u59cb\u5316YoneInit>>\u884c\u6570:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * Chooses the log base folder: the given Mars path when hasExternalCacheDir is true; otherwise
     * Android/data/<package>/cache/ under external storage, whose directories createFile makes on
     * demand.
     */
    private static File getLogDir(String marsLogPath) {
        if (YOneApp.hasExternalCacheDir()) {
            return new File(marsLogPath);
        }
        final String cachePath = "/Android/data/" + Utils.getApp().getPackageName() + "/cache/";
        return YOneApp.createFile(Environment.getExternalStorageDirectory().getPath() + cachePath, "");
    }

    /**
     * Creates folderPath and any missing parents, then returns a File for fileName inside it
     * without creating that file; the result of mkdirs is not checked.
     */
    public static File createFile(String folderPath, String fileName) {
        File destDir = new File(folderPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return new File(folderPath, fileName);
    }

    /**
     * True whenever the API level is at least Froyo (8).
     */
    public static boolean hasExternalCacheDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static YOneApp getInstance() {
        return mApplication;
    }

    private void initActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtils.d("onActivityCreated:" + activity.getLocalClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            // Rechecks permissions each time an activity comes to the foreground. Screens in the
            // list below return early and are never checked, two screens need only STORAGE, and
            // every other screen needs STORAGE, LOCATION and PHONE.
            @Override
            public void onActivityResumed(Activity activity) {
                String className = activity.getClass().getCanonicalName();
                if (className.equals(UtilsTransActivity.class.getCanonicalName())) {
                    return;
                }
                if (className.equals(WebViewActivity.class.getCanonicalName())) {
                    return;
                }
                if (className.equals(SettingActivity.class.getCanonicalName())) {
                    return;
                }
                if (className.equals(LoginActivity.class.getCanonicalName())) {
                    return;
                }
                if (className.equals(VersionActivity.class.getCanonicalName())) {
                    return;
                }
                if (className.equals(RegisterActivity.class.getCanonicalName())) {
                    return;
                }
                if (className.equals(ForgetPWActivity.class.getCanonicalName())) {
                    return;
                }
                if (className.equals(ChangePWActivity.class.getCanonicalName())) {
                    return;
                }
                if (className.equals(CustomerServiceActivity.class.getCanonicalName())) {
                    return;
                }
                if (className.equals(ActivationActivity.class.getCanonicalName())) {
                    return;
                }
                if (className.equals(CollegeActivity.class.getCanonicalName())) {
                    return;
                }
                if (className.equals(PreImageActivity.class.getCanonicalName())) {
                    return;
                }
                if (className.equals(PreVideoActivity.class.getCanonicalName())) {
                    return;
                }
                // These pages only need storage access
                if (className.equals(MaterialSingleSelectActivity.class.getCanonicalName())) {
                    // A denied storage group sends the user back to MainActivity instead of
                    // leaving this screen open.
                    if (!PermissionUtils.isGroupGranted("STORAGE")) {
                        AppManager.getInstance().backToActivity(MainActivity.class);
                    }
                    return;
                }
                if (className.equals(FeedBackActivity.class.getCanonicalName())){
                    if (!PermissionUtils.isGroupGranted("STORAGE")) {
                        AppManager.getInstance().backToActivity(MainActivity.class);
                    }
                    return;
                }
                // Keeps MainActivity's static flag in step with the full permission check.
                // MainActivity itself is not redirected, so resuming it without permissions only
                // clears the flag.
                if (!PermissionUtils.isGroupGranted("STORAGE", "LOCATION", "PHONE")) {
                    MainActivity.hasStoragePermission = false;
                    if (!className.equals(MainActivity.class.getCanonicalName())) {
                        AppManager.getInstance().backToActivity(MainActivity.class);
                    }

                } else {
                    MainActivity.hasStoragePermission = true;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Flushes the logger whenever any activity stops, so buffered lines get written
                // while the app may be going to the background.
                YOneLogger.endFlush();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogUtils.d("onActivitySaveInstanceState:" + activity.getLocalClassName());
                Class activityClass =  activity.getClass();
                // Only the two material screens get the flag; it is kept in the saved Bundle so
                // onActivityPostCreated can detect a recreation.
                if (activityClass.getCanonicalName().equals("com.veltatix.myvideo.activity.MaterialPreviewActivity") || activityClass.getCanonicalName().equals("com.veltatix.myvideo.activity.MaterialSelectActivity")){
                     outState.putBoolean("common.needGoMain",true);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
                LogUtils.d("onActivityPostCreated:" + activity.getLocalClassName());
                // A null bundle means a fresh start, so only activities restored from state saved
                // with the flag are sent back to MainActivity.
                if (savedInstanceState != null){
                    if (savedInstanceState.getBoolean("common.needGoMain",false)){
                        AppManager.getInstance().backToActivity(MainActivity.class);
                    }
                }
            }
        });
    }

}
