/*
 * Turns a draft into a cloud compile job in three stages, each started from the previous stage's
 * success callback. First the draft, or its cloud resources, is uploaded through ALiHelper. Then a
 * compile XML is built from the uploaded template description and uploaded with Uploader. Finally
 * the XML URL is sent to EngineNetApi.createCompileJob. The chain is started by compileDraft,
 * which captures the token and project id that every later stage reuses. Progress maps the first
 * upload onto 0–95 and the XML upload onto 95 onward, and every failure path calls onError once
 * and stops the chain.
 */
package com.veltatix.user.manager;

import android.text.TextUtils;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.FileIOUtils;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.draft.DraftManager;
import com.veltatix.draft.data.DraftData;
import com.veltatix.engine.EngineNetApi;
import com.veltatix.engine.asset.bean.TemplateUploadParam;
import com.veltatix.engine.bean.template.ExportTemplateDescInfo;
import com.veltatix.engine.util.CompileXmlCreator;
import com.veltatix.engine.util.PathUtils;
import com.veltatix.libplugin.PluginManager;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.user.bean.VideoCreateResponse;
import com.veltatix.user.manager.ali.ALiHelper;
import com.veltatix.user.manager.ali.UploadBean;
import com.veltatix.user.manager.ali.Uploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿编辑到合成的管理器
 */
public class CloudCompiler {

    /**
     * Receives progress, the final job id or an error; it may be null, and every callback site
     * checks it first.
     */
    private CompileListener listener;
    private String mProjectId;
    /**
     * Read when the compile XML is built and again when the job is created, not in compileDraft,
     * so a value set before the upload finishes still takes effect.
     */
    private int sizeLevel;
    private int fps;
    private ALiHelper mUploadHelper;
    private Uploader mUploader;
    /**
     * Fetched from the user plugin in compileDraft and reused for the XML upload and for job
     * creation.
     */
    private String token;
    private String title;

    /**
     * Setters return this so size level, fps, title and listener can be chained before
     * compileDraft.
     */
    public CloudCompiler setTitle(String title) {
        this.title = title;
        return this;
    }

    public CloudCompiler setSizeLevel(int sizeLevel) {
        this.sizeLevel = sizeLevel;
        return this;
    }

    public CloudCompiler setFps(int fps) {
        this.fps = fps;
        return this;
    }

    public CloudCompiler setListener(CompileListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns false without starting anything when no user plugin is registered or its token is
     * empty; otherwise it records the project id, starts the upload chain and returns true. True
     * only means the chain started; completion and failure arrive through the listener.
     */
    public boolean compileDraft(DraftData data, String projectId) {
        IUserPlugin userPlugin = PluginManager.get().getUserPlugin();
        if (userPlugin == null) {
            return false;
        }
        token = userPlugin.getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        mProjectId = projectId;
        startCompile(data);
        return true;
    }

    /**
     * Uses a fresh ALiHelper for each run, tagged with the project id. Drafts flagged isOnlyCloud
     * upload their template, cover and description files via uploadNow; all others go through
     * tryToUploadDraft.
     */
    private void startCompile(DraftData data) {
        mUploadHelper = ALiHelper.create();
        mUploadHelper.setUuid(mProjectId);
        if (data.isOnlyCloud()) {
            uploadNow(mUploadHelper, data, token);
        } else {
            mUploadHelper.tryToUploadDraft(data, token);
        }
        mUploadHelper.setOnUploadListener(new ALiHelper.UploadListener() {
            @Override
            public void onStart(DraftData data) {

            }

            @Override
            public void onProgress(long progress, long total) {
                // The draft upload fills the first 95% of overall progress: a raw value of 40 is
                // reported as 38.
                if (listener != null) {
                    //占比95
                    listener.onProgress(mProjectId, (progress * 0.95f));
                }
            }

            @Override
            public void onSuccess(DraftData data, String filePath) {
                // Each check below calls onError and returns, so the listener sees a single error
                // and no later stage runs.
                if (data == null) {
                    if (listener != null) {
                        listener.onError(mProjectId);
                    }
                    return;
                }
                DraftData.CloudInfo cloudInfo = data.getCloudInfo();
                if (cloudInfo == null) {
                    if (listener != null) {
                        listener.onError(mProjectId);
                    }
                    return;
                }
                String infoFilePath = cloudInfo.infoPath;
                if (TextUtils.isEmpty(infoFilePath)) {
                    if (listener != null) {
                        listener.onError(mProjectId);
                    }
                    return;
                }
                // The template description JSON at infoPath supplies the cover URL, footage, inner
                // assets and aspect ratio; a description that doesn't parse or has no footage
                // infos is an error.
                String templateDesc = FileIOUtils.readFile2String(infoFilePath, "utf-8");
                ExportTemplateDescInfo info = GsonUtils.fromJson(templateDesc, ExportTemplateDescInfo.class);
                if (info == null || CommonUtils.isEmpty(info.getFootageInfos())) {
                    if (listener != null) {
                        listener.onError(mProjectId);
                    }
                    return;
                }
                String coverUrl = info.getCover();
                // Only the first footage group and the first inner-asset wrapper are used; assets
                // stays null when there are no inner assets.
                List<ExportTemplateDescInfo.FootageInfo> footageInfos = info.getFootageInfos().get(0).getInfos();
                List innerAssets = info.getInnerAssets();
                List assets = null;
                if (!CommonUtils.isEmpty(innerAssets)){
                    assets = ((ExportTemplateDescInfo.InnerAssetWrapper) innerAssets.get(0)).getAssets();
                }
                String aspectRatio = info.getDefaultAspectRatio();
                // Falls back to 3:4 when the description has no default ratio.
                if(TextUtils.isEmpty(aspectRatio)) {
                    aspectRatio = "3:4";
                }
                // Records the draft's cloud project id, paths, mapping info, duration, size and
                // last-modify time against the local project id before the XML is built.
                DraftManager.getInstance().updateCloudDraft(mProjectId, data.getCloudInfo().projectId, data.getFileName(),
                        data.getCoverPath(), data.getCloudInfo().templatePath, data.getCloudInfo().infoPath,
                        data.getCloudInfo().cloudToLocalMapInfo, data.getDurationLong(), data.getFileSizeLong(),
                        String.valueOf(data.getLastModifyTimeLong()), null);
                // Every 'v' in the ratio becomes ':', so '9v16' is passed as '9:16'; an empty XML
                // result counts as failure.
                String xml = CompileXmlCreator.fillData(aspectRatio.replaceAll("v", ":"),
                        String.valueOf(sizeLevel), cloudInfo.templateUrl,
                        cloudInfo.uuid, String.valueOf(fps),footageInfos, assets);
                if (TextUtils.isEmpty(xml)) {
                    if (listener != null) {
                        listener.onError(mProjectId);
                    }
                    return;
                }
                // The XML is written to compile.xml in a temp folder keyed by the cloud uuid, then
                // uploaded as a single bean tagged with the local project id and the module
                // multi_project.
                String path = PathUtils.getCloudCompileTempFolder(cloudInfo.uuid) + File.separator + "compile.xml";
                if (!FileIOUtils.writeFileFromString(path, xml)) {
                    if (listener != null) {
                        listener.onError(mProjectId);
                    }
                    return;
                }
                List<UploadBean> uploadBeans = new ArrayList<>();
                UploadBean uploadBean = new UploadBean(0, 8, path);
                uploadBean.uuid = mProjectId;
                uploadBean.setUploadModule("multi_project");
                uploadBeans.add(uploadBean);
                mUploader = new Uploader();
                // The callback carries the cover URL from the description, so job creation can use
                // it once the XML URL is known.
                mUploader.setUploadListener(new UploadXmlCallBack(coverUrl, mProjectId));
                mUploader.startUpload(token, uploadBeans);
            }

            @Override
            public void onFailed(String msg, int code) {
                if (listener != null) {
                    listener.onError(mProjectId);
                }
            }
        });
    }

    /**
     * Final stage: submits the uploaded XML URL and the cover URL together with sizeLevel and
     * title. A response without data is treated as an error; otherwise the server's job id goes to
     * the listener with the project id.
     */
    private void createCompileJob(String token, String projectId, String coverUrl, String projectXmlUrl) {
        EngineNetApi.CompileJobParam param = new EngineNetApi.CompileJobParam();
        param.coverUrl = coverUrl;
        param.projectUrl = projectXmlUrl;
        param.projectId = projectId;
        param.sizeLevel = sizeLevel;
        param.title = title;

        EngineNetApi.createCompileJob(token, param, new RequestCallback<VideoCreateResponse>() {
            @Override
            public void onSuccess(BaseResponse<VideoCreateResponse> response) {
                VideoCreateResponse data = response == null ? null : response.getData();
                if (data == null) {
                    if (listener != null) {
                        listener.onError(getProjectId());
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(getProjectId(), data.getJobId());
                }
            }

            @Override
            public void onError(BaseResponse<VideoCreateResponse> response) {
                if (listener != null) {
                    listener.onError(getProjectId());
                }
            }
        });
    }

    private String getProjectId() {
        return mProjectId;
    }

    /**
     * Builds the upload parameter from the cloud template path, the draft cover and the
     * description path, so the draft's cloud info must be non-null here.
     */
    private void uploadNow(ALiHelper uploadMini, DraftData data, String token) {
        TemplateUploadParam param = new TemplateUploadParam();
        DraftData.CloudInfo cloudInfo = data.getCloudInfo();
        param.materialFile = new File(cloudInfo.templatePath);
        param.coverFile = new File(data.getCoverPath());
        param.templateDescFilePath = cloudInfo.infoPath;
        uploadMini.tryToUploadResource(param, data, token, true);
    }

    /**
     * Cancels the network work of both upload stages; either helper may still be null if
     * compileDraft was never called or the XML stage has not begun.
     */
    public void cancelTask() {
        if (mUploader != null) {
            mUploader.cancelAllNetTask();
        }
        if (mUploadHelper != null) {
            mUploadHelper.cancelAllNetTask();
        }
    }

    /**
     * Handles the compile XML upload; coverPath holds the cover URL read from the template
     * description, not a local path.
     */
    private class UploadXmlCallBack implements Uploader.UploadListener {

        private String coverPath;
        private String projectId;

        public UploadXmlCallBack(String path, String projectId) {
            coverPath = path;
            this.projectId = projectId;
        }

        @Override
        public void onSuccess(List<UploadBean> successTask, String uuid) {
            // Only the first successful bean is read, matching the single bean queued; its remote
            // URL and the uploader's uuid become the job's project URL and project id.
            UploadBean uploadBean = successTask.get(0);
            String url = uploadBean.remoteInfo.url;
            createCompileJob(token, uuid, coverPath, url);

        }

        @Override
        public void onProgress(long progress, long total) {
            if (listener != null) {
                // Maps the XML upload onto the last 5%: a raw value of 60 becomes 98, and 100
                // becomes 100.
                listener.onProgress(projectId, 95f + (0.05f * progress));
            }
        }

        @Override
        public void onFailed(String msg, int code) {
            if (listener != null) {
                listener.onError(projectId);
            }
        }
    }

    /**
     * Callbacks for one compile run: onSuccess delivers the server job id, while onError carries
     * only the project id.
     */
    public interface CompileListener {

        void onProgress(String projectId, float progress);

        void onSuccess(String projectId, String jobId);

        void onError(String projectId);

    }
}
