/*
 * Shows the app's version, legal text and, when the server reports an update, an update panel that
 * downloads and installs a new APK. initData sends the local version name to the server. If the
 * server's version passes compareVersions and comes with a download URL, it shows the panel and
 * keeps that URL in downAPKUrl. Taps on the upgrade button follow the donwType state: download
 * into the cache directory as yjj.apk, report that a download is running, or reinstall the
 * finished file. Installation goes through a FileProvider URI and startActivityForResult, and
 * onDestroy cancels any download by its tag.
 */
package com.veltatix.myvideo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.veltatix.base.model.BaseActivity;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.logic.utils.AppYOneNetAPi;
import com.veltatix.logic.utils.NvsServerClient;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.downLoad.DownloadProgressBar;
import com.veltatix.myvideo.util.YOneCommonUtil;
import com.veltatix.net.custom.SimpleDownListener;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.net.model.Progress;
import com.veltatix.user.bean.VersionBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VersionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that ties the installer launched by installAPKByFile to the result check in
     * onActivityResult.
     */
    private static final int REQUEST_INSTALL = 3;
    RelativeLayout relativeLayout;
    ConstraintLayout cl_version_update;
    TextView tv_version_upgrade;
    TextView tv_soft;
    TextView tv_ver;
    TextView tv_newVersion;
    DownloadProgressBar pb_download;


    /**
     * Stays empty until onSuccess finds a newer version that has a non-empty download URL;
     * doDownload passes it to the download call.
     */
    String downAPKUrl="";

    @Override
    protected int bindLayout() {
        return R.layout.activity_version;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Map<String, String> params = new HashMap<>();
        // The server receives the local version name under the "version" key, the same value later
        // compared against its reply.
        params.put("version", YOneCommonUtil.getVersionName(this));
        AppYOneNetAPi.getVersionInfo(null, params, new YoneRequestCallback<VersionBean>() {
            @Override
            public void onSuccess(YoneBaseResponse<VersionBean> response) {
                // A null response, null body or empty version returns without touching the panel,
                // so it keeps whatever visibility the layout gave it.
                if (response != null && response.getObj() != null
                        && !TextUtils.isEmpty(response.getObj().getCurrentVersion())) {
                    String currentVersion = response.getObj().getCurrentVersion();
                    // The panel is shown only when compareVersions returns true for the server
                    // version against the local one and the reply also carries a URL; every other
                    // outcome hides it.
                    if (YOneCommonUtil.compareVersions(currentVersion, YOneCommonUtil.getVersionName(VersionActivity.this))) {
                        if (!TextUtils.isEmpty(response.getObj().getDownloadUrl())) {
                            cl_version_update.setVisibility(View.VISIBLE);
                            tv_newVersion.setText("最新版本："+response.getObj().getCurrentVersion());

                            downAPKUrl=response.getObj().getDownloadUrl();
                        } else {
                            cl_version_update.setVisibility(View.GONE);
                        }
                    } else {
                        cl_version_update.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(YoneBaseResponse<VersionBean>response) {
                // A failed request hides the panel, so no upgrade can start without a fetched URL.
                cl_version_update.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initView() {

        relativeLayout=findViewById(R.id.relativeLayout);
        tv_soft=findViewById(R.id.tv_soft);
        pb_download=findViewById(R.id.pb_download);
        cl_version_update=findViewById(R.id.cl_version_update);
        tv_version_upgrade=findViewById(R.id.tv_version_upgrade);
        tv_newVersion=findViewById(R.id.tv_newVersion);
        // The resolved colours are placed into the font tags as decimal ints; interceptHyperLink
        // then renders the HTML into tv_soft.
        int url_color = getResources().getColor(R.color.color_ff928c8c);
        int text_color = getResources().getColor(R.color.color_ffffffff);
        String html="<font color="+text_color+">《软件许可及服务协议》</font> <br /><font color="+text_color+">《隐私保护指引摘要》《隐私保护指引摘要》</font> <br /><font color="+url_color+">客服电话: 000 000 0000 <br />ICP备案/许可证号：ICP备00000000号> <br />主办单位名称：Example Corp <br /></font>";
        YOneCommonUtil.interceptHyperLink(tv_soft,html);
        tv_ver=findViewById(R.id.tv_ver);
        tv_ver.setText("Version "+YOneCommonUtil.getVersionName(this));
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same "versionDown" tag as doDownload, so leaving the screen stops a download
        // that is still running.
        NvsServerClient.get().cancelDownloadTask("versionDown");
        EventBus.getDefault().unregister(this);
    }

    private void initListener(){
        tv_version_upgrade.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Rapid repeat taps are dropped before any dispatch, so one quick double tap cannot start
        // two downloads.
        if (Utils.isFastClick()) {
            return;
        }
        if(id==R.id.tv_version_upgrade){
            if(donwType==0){
                ToastUtils.showShort("版本更新");
                doDownload();
            }else if(donwType==1){
                ToastUtils.showShort("下载中");
            }else if(donwType==2){
                try {
                    ToastUtils.showShort("下载完成，开始安装");
                    // Builds the same cache path that doDownload writes to, so state 2 reinstalls
                    // the file already on disk without downloading again.
                    installAPKByFile(new File(getCacheDir().getAbsolutePath()+File.separator+"yjj.apk"));
                }catch (Exception e){}

            }

        }else if(id==R.id.relativeLayout){
            finish();
        }
    }

    /**
     * onStart sets this to 1, onError back to 0 and onFinish to 2. Once it is 2, every later tap
     * reinstalls the file.
     */
    int donwType=0;//0,下载 1 下载中 2下载完成

    private void doDownload(){
        // Removes any earlier yjj.apk so the new download always writes a fresh file at that path.
        File file = new File(getCacheDir().getAbsolutePath()+File.separator+"yjj.apk");
        if (file.exists() && file.isFile()) {
            file.delete();
        }

        AppYOneNetAPi.download("versionDown", downAPKUrl, getCacheDir().getAbsolutePath(),"yjj.apk",new SimpleDownListener("") {

            @Override
            public void onStart(Progress progress) {
                ToastUtils.showShort("开始下载");
                pb_download.setVisibility(View.VISIBLE);
                donwType=1;
                // While the listener is removed, taps on the button never reach onClick; onError
                // or onFinish attaches it again.
                tv_version_upgrade.setOnClickListener(null);
            }

             @Override
             public void onProgress(Progress progress) {
                 // Turns the fraction into a 0–100 bar value; the cast truncates, so 0.375 becomes
                 // 37.
                 pb_download.setProgress((int)(progress.fraction*100));
             }

             @Override
             public void onError(Progress progress) {
                ToastUtils.showShort("下载失败，请重新尝试");
                 pb_download.setProgress(0);
                 donwType=0;
                 // re-enable the button so the download can be retried
                 tv_version_upgrade.setOnClickListener(VersionActivity.this);
             }

             @Override
             public void onFinish(File file, Progress progress) {
                 // Sets state 2 and restores the listener before installing, so if the installer
                 // is cancelled a later tap can launch it again.
                 donwType=2;
                 tv_version_upgrade.setOnClickListener(VersionActivity.this);
                 pb_download.setVisibility(View.GONE);
                 installAPKByFile(file);
             }
         });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled install produces a message; other results and request codes are
        // ignored.
        if (requestCode==REQUEST_INSTALL&&resultCode==RESULT_CANCELED){
            ToastUtils.showShort("您取消了安装");
        }
    }

    private void installAPKByFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The authority is the package name plus ".fileProvider" and must match the provider the
        // app declares. The read-grant flag lets the installer open this content URI.
        Uri uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        startActivityForResult(intent, REQUEST_INSTALL);
    }

}
