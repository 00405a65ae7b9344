/*
 * Shows an app-update dialog, downloads the new APK into the app cache as yjj.apk, checks it
 * against an expected MD5 digest and hands it to the system package installer. showFragment packs
 * the URL, description, force flag and digest into arguments that onCreate reads back, and the
 * save and restore callbacks carry them across recreation. The upgrade button drives a three-state
 * field: 0 starts doDownload, 1 means a download is running, and 2 means a file is ready to
 * install. The download listener moves that field forward or back, and both the finish path and
 * installAPKByFile consult matchesAppMd5 before an install intent is sent.
 */
package com.cx.yone.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.draft.DraftManager;
import com.veltatix.draft.data.DraftData;
import com.veltatix.logic.utils.AppYOneNetAPi;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.downLoad.DownloadProgressBar;
import com.veltatix.net.custom.SimpleDownListener;
import com.veltatix.net.model.Progress;
import com.veltatix.user.UserUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;

public class UpdateFragment extends BaseDialogFragment implements View.OnClickListener {
    TextView tv_newVersion;
    TextView tv_version_cancel;

    /**
     * When true, the cancel button is hidden, the back key is consumed and isCancel returns false,
     * so the user can only proceed with the upgrade.
     */
    private boolean isForceUpdate;
    private String apkUrl;
    private String desc;
    private String appMd5;
    TextView tv_version_upgrade;
    DownloadProgressBar pb_download;
    /**
     * Download state read by onClick: 0 is idle or failed, 1 is downloading, 2 is finished. The
     * download callbacks set it, and installAPKByFile resets it to 0 on a digest mismatch.
     */
    int donwType = 0;

    /**
     * 下载文件后安装
     */
    private static final int REQUEST_INSTALL = 3;

    /**
     * The argument keys written here must match those read in onCreate and onSaveInstanceState. A
     * null or blank appMd5 makes matchesAppMd5 accept any file.
     */
    public static void showFragment(FragmentActivity ac, boolean is, String url, String desc, String appMd5) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("apk_url", url);
        bundle.putString("desc", desc);
        bundle.putBoolean("isUpdate", is);
        bundle.putString("appMd5", appMd5);
        fragment.setArguments(bundle);
        fragment.show(ac.getSupportFragmentManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLocal(Local.CENTER);
        super.onCreate(savedInstanceState);
        // Arguments may be absent, in which case every field keeps its default: no URL, no digest,
        // not forced.
        Bundle b = getArguments();
        if (b != null) {
            apkUrl = b.getString("apk_url");
            desc = b.getString("desc");
            isForceUpdate = b.getBoolean("isUpdate");
            appMd5 = b.getString("appMd5");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("apk_url", apkUrl);
            outState.putString("desc", desc);
            outState.putBoolean("isUpdate", isForceUpdate);
            outState.putString("appMd5", appMd5);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restored values overwrite those read in onCreate, and a null bundle on first display
        // leaves them unchanged.
        if (savedInstanceState != null) {
            apkUrl = savedInstanceState.getString("apk_url");
            desc = savedInstanceState.getString("desc");
            isForceUpdate = savedInstanceState.getBoolean("isUpdate");
            appMd5 = savedInstanceState.getString("appMd5");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns false while a forced update is shown.
     */
    @Override
    protected boolean isCancel() {
        return !isForceUpdate;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.yone_fragment_update_app;
    }

    @Override
    public void bindView(View v) {
        initView(v);
        onKeyListener();
    }

    /**
     * 初始化界面
     */
    private void initView(View view) {
        tv_newVersion = view.findViewById(R.id.tv_newVersion);
        tv_version_cancel = view.findViewById(R.id.tv_version_cancel);
        tv_newVersion.setText("new version :" + desc);
        tv_version_upgrade = view.findViewById(R.id.tv_version_upgrade);
        pb_download = view.findViewById(R.id.pb_download);
        tv_version_upgrade.setOnClickListener(this);
        tv_version_cancel.setOnClickListener(this);
        if (isForceUpdate) {
            tv_version_cancel.setVisibility(View.GONE);
        } else {
            tv_version_cancel.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 响应返回键
     */
    private void onKeyListener() {
        // getDialog() can be null, so the key listener is only installed when a dialog exists.
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    //监听返回按钮，强制更新时不让dialog消失
                    return keyCode == KeyEvent.KEYCODE_BACK && (isForceUpdate);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_version_upgrade) {
            // Repeated taps are handled by the state field, so a tap during a download only shows
            // a toast instead of starting a second download.
            if (donwType == 0) {
                ToastUtils.showShort("\u7248\u672c\u66f4\u65b0");
                doDownload();
            } else if (donwType == 1) {
                ToastUtils.showShort("\u4e0b\u8f7d\u4e2d");
            } else if (donwType == 2) {
                //开始安装
                try {
                    ToastUtils.showShort("\u4e0b\u8f7d\u5b8c\u6210\uff0c\u5f00\u59cb\u5b89\u88c5");
                    // This path must match the directory and name passed to the download in
                    // doDownload, or the file installed here is not the downloaded one.
                    String fileName = Utils.getApp().getCacheDir().getAbsolutePath() + File.separator + "yjj.apk";
                    File file = new File(fileName);
                    installAPKByFile(file);
                    //退出登录
                    UserUtil.logOut();
                } catch (Exception e) {
                }
            }
        } else if (id == R.id.tv_version_cancel) {
            dismiss();
        }
    }


    private void doDownload() {
        String fileName = Utils.getApp().getCacheDir().getAbsolutePath() + File.separator + "yjj.apk";
        File file = new File(fileName);
        // An earlier file with the same name is removed first so the download starts from an empty
        // target. A directory with that name is left alone.
        if (file.exists() && file.isFile()) {
            file.delete();
        }

        // The cache directory and file name given here decide where the APK lands. The callbacks
        // below update the views and the state field.
        AppYOneNetAPi.download("versionDown", apkUrl, Utils.getApp().getCacheDir().getAbsolutePath(), "yjj.apk", new SimpleDownListener("") {
            @Override
            public void onStart(Progress progress) {
                ToastUtils.showShort("\u5f00\u59cb\u4e0b\u8f7d");
                pb_download.setVisibility(View.VISIBLE);
                donwType = 1;
                tv_version_upgrade.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onProgress(Progress progress) {
                // The fraction is scaled to a percent and truncated, so 0.375 becomes 37.
                pb_download.setProgress((int) (progress.fraction * 100));
            }

            @Override
            public void onError(Progress progress) {
                ToastUtils.showShort("\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5");
                pb_download.setProgress(0);
                // Resetting to 0 lets the next tap on the upgrade button call doDownload again.
                donwType = 0;
                // 允许重新下载
                tv_version_upgrade.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish(File file, Progress progress) {
                // State 2 is set before verification, so a later tap installs from the cache path
                // instead of downloading again, unless installAPKByFile finds a mismatch and
                // resets the state to 0.
                donwType = 2;
                tv_version_upgrade.setVisibility(View.VISIBLE);
                pb_download.setVisibility(View.GONE);
                // The stored yone files and all drafts are cleared only when the digest matches.
                // The file deletion runs on the IO pool, while the draft deletion runs inline.
                if (matchesAppMd5(file)) {
                    ThreadUtils.getIoPool().execute(new Runnable() {
                        @Override
                        public void run() {

                            FileUtils.delete(Utils.getApp().getFilesDir() + File.separator + "yone");
                            YOneLogger.e("remove files yone");
                        }
                    });
                    List<DraftData> drafts = DraftManager.getInstance().getAllDraftData();
                    // A null or empty draft list skips both the deletion and the log line.
                    if (drafts != null && drafts.size() > 0) {
                        for (DraftData data : drafts) {
                            DraftManager.getInstance().deleteDraft(data);
                        }
                        YOneLogger.e("remove draft:" + drafts.size());
                    }
                }
                // This call is made whether or not the digest matched, because installAPKByFile
                // repeats the check and handles a mismatch itself.
                installAPKByFile(file);
            }
        });


    }


    /**
     * Verifies the file, then launches the installer with a FileProvider content URI and a read
     * grant so it can open a file in the app's private cache.
     */
    private void installAPKByFile(File file) {
        // On a mismatch the file is deleted, the state returns to 0 and the button is shown, so
        // the next tap downloads again.
        if (!matchesAppMd5(file)) {
            YOneLogger.e("---install apk error: md5 mismatch");
            ToastUtils.showShort("\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5");
            if (file != null && file.exists() && file.isFile()) {
                file.delete();
            }
            donwType = 0;
            if (tv_version_upgrade != null) {
                tv_version_upgrade.setVisibility(View.VISIBLE);
            }
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The authority is the package name plus ".fileProvider" and must equal the provider
            // authority declared for the app. If it does not, getUriForFile throws and the catch
            // below only logs the error.
            Uri uri = FileProvider.getUriForFile(Utils.getApp(), Utils.getApp().getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The request code routes the installer's result to onActivityResult.
            startActivityForResult(intent, REQUEST_INSTALL);
        } catch (Exception e) {
            YOneLogger.e("---install apk error:" + e.getMessage());
        }
    }

    /**
     * Returns true when no expected digest was given and false when the file is missing or
     * unreadable. Otherwise it compares the computed MD5 with appMd5.
     */
    private boolean matchesAppMd5(File file) {
        if (appMd5 == null || appMd5.trim().isEmpty()) {
            return true;
        }
        if (file == null || !file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // Reads in 8 KB chunks and feeds only the bytes actually read, so a short last chunk
            // adds no stale buffer contents.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            // Each of the 16 digest bytes becomes two lowercase hex digits, and masking with 0xff
            // makes a byte of -1 print as ff. The resulting 32-character string is compared
            // case-insensitively with the trimmed expected value.
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(appMd5.trim());
        } catch (Exception e) {
            YOneLogger.e("---md5 error:" + e.getMessage());
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled install produces feedback, and other results are ignored.
        if (requestCode == REQUEST_INSTALL) {
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtils.showShort("\u60a8\u53d6\u6d88\u4e86\u5b89\u88c5");
            }
        }
    }
}
