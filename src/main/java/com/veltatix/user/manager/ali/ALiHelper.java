/*
 * Uploads an editing draft to the cloud in a chain of stages that share this helper's fields.
 * tryToUploadDraft rebuilds the draft's timeline and exports its template description, then
 * tryToUploadResource uploads the media it references. Next, uploadTemplateFile exports and
 * uploads the project file, uploadInfoData rewrites the description with remote paths and uploads
 * it, and createOrUpdateCloudProject registers the project on the server. Each stage starts the
 * next from its upload callback, and the stages hand results on through mLocalToNetFileMap,
 * FileInfoBridge and the URL fields. Progress is mapped onto one 0–100 range: 0–90 for resources,
 * 90–95 for the project file and 95–100 for the info file.
 */
package com.veltatix.user.manager.ali;

import android.net.Uri;
import android.text.TextUtils;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.veltatix.base.utils.AndroidVersionUtils;
import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.FileIOUtils;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.base.utils.MediaTypeUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.draft.data.DraftData;
import com.veltatix.draft.db.DraftDbManager;
import com.veltatix.draft.db.FileInfoDao;
import com.veltatix.draft.db.FileInfoEntity;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.ExportTemplateManager;
import com.veltatix.engine.asset.bean.TemplateUploadParam;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.TransformResponse;
import com.veltatix.engine.bean.bridges.FileInfoBridge;
import com.veltatix.engine.bean.template.ExportTemplateDescInfo;
import com.veltatix.libplugin.PluginManager;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.logic.utils.AppNetAPi;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ALiHelper {
    /**
     * Upper bound of the progress band used while resources upload; the project and info stages
     * start from this value.
     */
    private static final float RESOURCE_MAX_PROGRESS = 90;
    /**
     * Width of the progress band for each of the two later stages: project file 90–95, info file
     * 95–100.
     */
    private static final float RESOURCE_MAX_PROJECT = 5;
    /**
     * Parsed template description. Stages fill in its paths with remote ones before it is written
     * back to disk and uploaded.
     */
    private ExportTemplateDescInfo mTemplateDescInfo;
    /**
     * Holds the same object as mTemplateDescInfo, not a copy, so changes made through either field
     * are seen through both.
     */
    private ExportTemplateDescInfo mTemplateDescInfoBackUp;
    private UploadListener mUploadListener;
    private String mInfoJsonUrl;
    private String mProjectUrl;

    private String mBackgroundUuid;

    private DraftData mDraftData;
    private ExportTemplateManager mExportManager;
    private MeicamTimeline meicamTimeline;
    private TemplateUploadParam mTemplateUploadParam;
    private Uploader mUploader;
    /**
     * Maps a local path, or the original Uri string for converted paths, to the remote URL it was
     * uploaded to or already had. uploadInfoData and getInternalData use it to replace local
     * paths.
     */
    private Map<String, Integer> mProgressMap = new HashMap<>();
    private Map<String, String> mLocalToNetFileMap = new HashMap<>();

    private String mProjectId;

    private FileInfoDao mFileInfoDao;
    private String mUuid;

    /**
     * Kept between stages because the later calls pass a null token and rely on the value stored
     * here.
     */
    String token = null;

    /**
     * Resources gathered by tryToUploadResource. Its size also gives the index of the info file
     * upload.
     */
    List<UploadBean> draftResourceList;

    /**
     * A single Uploader is reused for every stage, and each stage installs its own listener before
     * it calls startUpload.
     */
    private ALiHelper() {
        mFileInfoDao = DraftDbManager.get().getFileInfoDao();
        mUploader = new Uploader();
    }

    public static ALiHelper create() {
        return new ALiHelper();
    }

    public void setOnUploadListener(UploadListener uploadListener) {
        mUploadListener = uploadListener;
    }

    /**
     * Does nothing, and tells no listener, when the token or the draft is null; the token is
     * stored even in that case. Every export failure, and cancelling, is reported as an invalid
     * template.
     */
    public void tryToUploadDraft(DraftData draftData, String token) {
        this.token = token;
        if (token == null || draftData == null) {
            return;
        }
        if (mUploadListener != null) {
            mUploadListener.onStart(draftData);
        }
        mDraftData = draftData;
        //先生成Template文件
        getFootageInfo(draftData, new ExportTemplateManager.OnExportListener() {
            @Override
            public void onCompleted(TemplateUploadParam uploadParam, boolean clearVideoTask) {
                // Passes a null token so that onStart is not sent a second time and the token
                // stored above stays in use.
                tryToUploadResource(uploadParam, draftData,null,false);
            }

            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void onCanceled(boolean clearVideoTask) {
                if (mUploadListener != null) {
                    mUploadListener.onFailed("Template is invalid!", -1);
                }
            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onFailed(NvsTimeline timeline) {
                if (mUploadListener != null) {
                    mUploadListener.onFailed("Template is invalid!", -1);
                }
            }
        });
    }

    /**
     * A null or empty token keeps the stored token and sends no onStart, which is how
     * uploadTemplateFile calls this. The project file list is built on the single background pool,
     * and the upload is started back on the UI thread.
     */
    public void tryToUploadTemplate(TemplateUploadParam templateUploadParam, DraftData draftData, String token) {
        if(!TextUtils.isEmpty(token)) {
            if (mUploadListener != null) {
                mUploadListener.onStart(draftData);
            }
            this.token = token;
        }

        mDraftData = draftData;
        mTemplateUploadParam = templateUploadParam;

        FileIOUtils.readFile2String(mTemplateUploadParam.templateDescFilePath,"utf-8");

        ThreadUtils.getSinglePool().execute(()->{
            List<UploadBean> uploadList = getUploadList();

            if (!uploadList.isEmpty()) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //上传模板文件
                        mUploader.setUploadListener(new TemplateUploadCallBack());
                        mUploader.startUpload(ALiHelper.this.token, uploadList);

                    }
                });
            } else {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mUploadListener != null) {
                            mUploadListener.onFailed("Export template is error", -1);
                        }
                    }
                });
            }
        });
    }

    /**
     * needUploadProject picks the callback: UploadDirectCallback skips the project export and goes
     * straight to uploadInfoData, while ResourceUploadCallback goes on to uploadTemplateFile. The
     * description is parsed synchronously, so an unreadable or invalid file fails right away and
     * starts nothing on the pool.
     */
    public void tryToUploadResource(TemplateUploadParam templateUploadParam, DraftData draftData, String token,boolean needUploadProject) {
        if(!TextUtils.isEmpty(token)) {
            if (mUploadListener != null) {
                mUploadListener.onStart(draftData);
            }
            this.token = token;
        }

        mDraftData = draftData;
        mTemplateUploadParam = templateUploadParam;

        String templateDescFileContent = null;
        templateDescFileContent = FileIOUtils.readFile2String(mTemplateUploadParam.templateDescFilePath,"utf-8");
        mTemplateDescInfo = GsonUtils.fromJson(templateDescFileContent,ExportTemplateDescInfo.class);
        if(mTemplateDescInfo == null) {
            if (mUploadListener != null) {
                mUploadListener.onFailed("Export template is error", -1);
            }
            return;
        }
        mTemplateDescInfo.setName(draftData.getFileName());
        // Stored for getInternalData, which reads the footage list when the project file is
        // exported.
        mTemplateDescInfoBackUp = mTemplateDescInfo;

        // Resolving paths, checking MD5s against the database and copying assets all do file I/O,
        // so this work runs on the single background pool. Only the upload start goes back to the
        // UI thread.
        ThreadUtils.getSinglePool().execute(()->{
            draftResourceList = getUploadList(draftData);
            if (!draftResourceList.isEmpty()) {
                for (UploadBean uploadBean : draftResourceList) {
                    if(FileUtils.isAndroidQUriPath(uploadBean.pathValue)) {
                        //Android 10 中资源路径为Uri
                        uploadBean.originalPathValue = uploadBean.pathValue;
                        uploadBean.pathValue = AndroidVersionUtils.getRealPathFromUri(Utils.getApp().getApplicationContext(), Uri.parse(uploadBean.pathValue));
                    }
                    String pathValue = uploadBean.pathValue;
                    String suffix = FileUtils.getFileExtension(pathValue);
                    if(isAssetFile(pathValue)) {
                        //资源在Assets目录下
                        uploadBean.originalPathValue = uploadBean.pathValue;
                        //复制到上传缓存文件夹
                        String newFullPath = writeAssetsFileToUploadCache(uploadBean.pathKey + "." + suffix,pathValue);
                        uploadBean.pathValue = newFullPath;
                    }

                    // Key 7 marks the background footage found in getUploadList. It is uploaded
                    // under the background module with mBackgroundUuid, and every other file gets
                    // a module chosen from its type and the project uuid.
                    if (uploadBean.pathKey == 7) {
                        uploadBean.setUploadModule("material_bgimage");
                        uploadBean.uuid = mBackgroundUuid;
                    } else {
                        final String type = getUploadModule(uploadBean.pathValue);
                        uploadBean.setUploadModule(type);
                        uploadBean.uuid = mUuid;
                    }
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(needUploadProject) {
                            mUploader.setUploadListener(new UploadDirectCallback());
                        } else {
                            mUploader.setUploadListener(new ResourceUploadCallback());
                        }
                        mUploader.startUpload(ALiHelper.this.token, draftResourceList);
                    }
                });
            } else {
                // With nothing new to upload, for example when every file was already found by
                // filterFile, the flow skips straight to exporting the project file.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!uploadTemplateFile()) {
                            if(mUploadListener != null) {
                                mUploadListener.onFailed("Uploading info file error", -1);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the resource list with an index equal to its position and a path key: 6 for the
     * cover, 5 for the material file, 7 for background footage and 1 for other footage. Only the
     * first footage wrapper is read. Remote footage is never re-uploaded, but its stored database
     * record is registered in FileInfoBridge so that uploadInfoData can fill in its resource id.
     */
    private List<UploadBean> getUploadList(DraftData draftData) {
        List<UploadBean> needUploadList = new ArrayList<>();
        String coverPath = draftData.getCoverPath();
        //封面
        if (!TextUtils.isEmpty(coverPath) && !filterFile(coverPath)) {
            UploadBean uploadBean = getUploadBean(needUploadList.size(), 6, coverPath);
            needUploadList.add(uploadBean);
        }
        //模板文件一个
        if(mTemplateUploadParam != null) {
            if(mTemplateUploadParam.materialFile != null) {
                UploadBean uploadBean = new UploadBean(needUploadList.size(),5,mTemplateUploadParam.materialFile.getAbsolutePath());
                needUploadList.add(uploadBean);
            }
        }

        if(mTemplateDescInfo != null) {
            List<ExportTemplateDescInfo.FootageInfoWrapper> footageInfoWrapperList = mTemplateDescInfo.getFootageInfos();
            if(!CommonUtils.isEmpty(footageInfoWrapperList)) {
                List<ExportTemplateDescInfo.FootageInfo> footageInfoList = footageInfoWrapperList.get(0).getInfos();
                if(!CommonUtils.isEmpty(footageInfoList)) {
                    for (ExportTemplateDescInfo.FootageInfo footageInfo : footageInfoList) {
                        // Any URL starting with "http" counts as already remote; everything else
                        // is treated as a local path.
                        if (!footageInfo.url.startsWith("http")) {
                            //已上传过的文件跳过
                            if (filterFile(footageInfo.url)) {
                                continue;
                            }
                            // Example: extraData "ABC_isBackground" gives mBackgroundUuid "ABC",
                            // and extraData is rewritten to "ABC" plus "." plus the file's suffix.
                            // Only the last background footage found is kept in mBackgroundUuid.
                            if (!TextUtils.isEmpty(footageInfo.extraData) && footageInfo.extraData.endsWith("_isBackground")) {
                                mBackgroundUuid = footageInfo.extraData.replaceAll("_isBackground", "");
                                footageInfo.extraData = mBackgroundUuid + "." + FileUtils.getFileSuffix(footageInfo.url);
                                needUploadList.add(getUploadBean(needUploadList.size(), 7, footageInfo.url));
                            } else {
                                needUploadList.add(getUploadBean(needUploadList.size(), 1, footageInfo.url));
                            }
                        } else {
                            IUserPlugin userPlugin = PluginManager.get().getUserPlugin();
                            String userId = "";
                            if (userPlugin != null) {
                                userId = userPlugin.getUserId();
                            }
                            FileInfoEntity fileInfoEntity = mFileInfoDao.getFileByUrl(footageInfo.url, userId);
                            if (fileInfoEntity != null) {
                                FileInfoBridge.FileInfo fileInfo = new FileInfoBridge.FileInfo(footageInfo.url);
                                fileInfo.setRemotePath(footageInfo.url).setFilePath(fileInfoEntity.getM3u8CommonUrl()).
                                        setResourceId(fileInfoEntity.getResourceId());
                                FileInfoBridge.putFileInFo(mUuid, fileInfo);
                            }
                        }
                    }
                }
            }
        }

        return needUploadList;
    }

    /**
     * Used only by tryToUploadTemplate. It holds at most one item, the exported project file with
     * key 5, so an empty result means the export produced no file.
     */
    private List<UploadBean> getUploadList() {
        List<UploadBean> needUploadList = new ArrayList<>();
        //工程文件一个
        if(mTemplateUploadParam != null) {
            if(mTemplateUploadParam.materialFile != null) {
                UploadBean uploadBean = new UploadBean(needUploadList.size(),5,mTemplateUploadParam.materialFile.getAbsolutePath());
                uploadBean.setUploadModule("multi_project");
                uploadBean.uuid = mUuid;
                needUploadList.add(uploadBean);
            }
        }
        return needUploadList;
    }

    /**
     * Returns true when the database has a record for this file's MD5 and the current user, and
     * that record has both a remote URL and an m3u8 URL. The mapping is then recorded in
     * mLocalToNetFileMap and FileInfoBridge as if the file had just been uploaded, and the caller
     * skips it. A record with either URL empty leads to a fresh upload.
     */
    private boolean filterFile(String path) {
        String md5 = FileUtils.getFileMD5ToString(path);
        IUserPlugin userPlugin = PluginManager.get().getUserPlugin();
        String userId = "";
        if(userPlugin != null) {
            userId = userPlugin.getUserId();
        }
        FileInfoEntity fileInfoEntity = mFileInfoDao.getFile(md5,userId);
        if (fileInfoEntity != null) {
            String remoteUrl = fileInfoEntity.getUrl();
            String m3u8CommonUrl = fileInfoEntity.getM3u8CommonUrl();
            if (!TextUtils.isEmpty(remoteUrl) && !TextUtils.isEmpty(m3u8CommonUrl)) {
                //本地路径，和远程路径对应
                mLocalToNetFileMap.put(path,remoteUrl);
                FileInfoBridge.FileInfo fileInfo = new FileInfoBridge.FileInfo(path);
                fileInfo.setFilePath(m3u8CommonUrl);
                fileInfo.setRemotePath(remoteUrl);
                fileInfo.setResourceId(fileInfoEntity.getResourceId());
                FileInfoBridge.putFileInFo(mUuid, fileInfo);
                return true;
            }
        }
        return false;
    }
    /**
     * The second argument is the path key stored in UploadBean.pathKey.
     */
    private UploadBean getUploadBean(int index, int i, String path) {
        UploadBean uploadBean = new UploadBean(index, i, path);
        return uploadBean;
    }

    /**
     * Also called from addBackgroundMaterial when the server rejects the background link.
     */
    public void cancelAllNetTask() {
        mUploader.cancelAllNetTask();
    }
    /**
     * Must run after the project file upload, because the template path is read from
     * mLocalToNetFileMap under the material file's absolute path, which TemplateUploadCallBack or
     * UploadDirectCallback record. A cover that was neither uploaded nor found in the database
     * maps to null. Returns true once the info upload has started, not when it finishes.
     */
    private boolean uploadInfoData() {
        if (mTemplateDescInfo != null) {
            //替换模板封面路径
            mTemplateDescInfo.setCover(mLocalToNetFileMap.get(mDraftData.getCoverPath()));
            //模板上传之后
            mTemplateDescInfo.setTemplatePath(mLocalToNetFileMap.get(mTemplateUploadParam.materialFile.getAbsolutePath()));

            //替换内置素材信息的路径
            List<ExportTemplateDescInfo.InnerAssetWrapper>  assetWrappers = mTemplateDescInfo.getInnerAssets();
            // Only the first inner asset wrapper is read. If its asset list is empty, inner assets
            // are dropped from the description entirely.
            if(!CommonUtils.isEmpty(assetWrappers)) {
                List<ExportTemplateDescInfo.InnerAsset> innerAssets = assetWrappers.get(0).getAssets();
                if(!CommonUtils.isEmpty(innerAssets)) {
                    for (ExportTemplateDescInfo.InnerAsset innerAsset : innerAssets) {
                        String resUrl = mLocalToNetFileMap.get(innerAsset.url);
                        if(!TextUtils.isEmpty(resUrl)) {
                            innerAsset.url = resUrl;
                        }
                    }
                }  else {
                    mTemplateDescInfo.setInnerAssets(null);
                }
            }

            //替换在线资源信息的路径
            List<ExportTemplateDescInfo.FootageInfoWrapper> mFootageInfos = mTemplateDescInfo.getFootageInfos();
            if(!CommonUtils.isEmpty(mFootageInfos)) {
                List<ExportTemplateDescInfo.FootageInfo> footageInfos = mFootageInfos.get(0).getInfos();
                if(!CommonUtils.isEmpty(footageInfos)) {
                    for (ExportTemplateDescInfo.FootageInfo footageInfo : footageInfos) {
                        // The lookup uses the footage's current url, which is still the local path
                        // for local files. Entries registered by getUploadList, filterFile and
                        // ResourceUploadCallback supply the resource id, the m3u8 name and the
                        // remote path.
                        FileInfoBridge.FileInfo fileInfo = FileInfoBridge.getFileInfo(footageInfo.url);
                        if(fileInfo != null) {
                            footageInfo.resourceId = fileInfo.resourceId;
                            footageInfo.m3u8FileName = fileInfo.filePath;
                            footageInfo.url = fileInfo.getRemotePath();
                            // Original-type footage without extraData gets the last segment of its
                            // remote path; for example, "a/b/clip.mp4" gives "clip.mp4".
                            if(TextUtils.isEmpty(footageInfo.extraData) && "original".equals(footageInfo.type)) {
                                if(!TextUtils.isEmpty(footageInfo.url)) {
                                    String[] strArray = footageInfo.url.split("/");
                                    footageInfo.extraData = strArray[strArray.length - 1];
                                }
                            }
                        }
                    }
                }
            }

            //生成模板描述文件
            String templateDesDataInfo = GsonUtils.toJson(mTemplateDescInfo);
            //生成JSON文件
            FileIOUtils.writeFileFromString(mTemplateUploadParam.templateDescFilePath,templateDesDataInfo);
            //上传内容信息文件
            UploadBean uploadBean = new UploadBean(draftResourceList.size(),4, mTemplateUploadParam.templateDescFilePath);
            uploadBean.setUploadModule("multi_project");
            uploadBean.uuid = mUuid;
            List<UploadBean> uploadBeans = new ArrayList<>(1);
            uploadBeans.add(uploadBean);
            mUploader.setUploadListener(new TemplateInfoUploadCallback());
            mUploader.startUpload(token, uploadBeans);
            return true;
        }
        return false;
    }

    /**
     * Collects only the "internal" footage from the description and swaps in remote URLs, resource
     * ids and m3u8 names where the upload stage recorded them. The list is passed to
     * exportSampleTemplate, so it reflects whatever uploads finished before uploadTemplateFile
     * runs.
     */
    private List<ExportTemplateDescInfo.FootageInfo> getInternalData() {
        List<ExportTemplateDescInfo.FootageInfo> newFootageInfos = new ArrayList<>();
        if(mTemplateDescInfoBackUp != null) {
            List<ExportTemplateDescInfo.FootageInfoWrapper> footageInfoList = mTemplateDescInfoBackUp.getFootageInfos();
            if(!CommonUtils.isEmpty(footageInfoList)) {
                List<ExportTemplateDescInfo.FootageInfo>  footageInfos = footageInfoList.get(0).getInfos();
                if(!CommonUtils.isEmpty(footageInfos)) {
                    for (ExportTemplateDescInfo.FootageInfo footageInfo : footageInfos) {
                        if("internal".equals(footageInfo.type)) {
                            String resUrl = mLocalToNetFileMap.get(footageInfo.url);
                            FileInfoBridge.FileInfo fileInfo = FileInfoBridge.getFileInfo(footageInfo.url);
                            if(fileInfo != null) {
                                footageInfo.resourceId = fileInfo.resourceId;
                                footageInfo.m3u8FileName = fileInfo.filePath;
                            }
                            if(!TextUtils.isEmpty(resUrl)) {
                                footageInfo.url = resUrl;
                            }
                            newFootageInfos.add(footageInfo);
                        }
                    }
                }
            }
        }
        return newFootageInfos;
    }
    /**
     * Reuses the timeline rebuilt by getFootageInfo when there is one. It returns false only when
     * no timeline can be recovered from the draft JSON; true means the export has started, and
     * export failures are reported through the listener instead.
     */
    private boolean uploadTemplateFile() {
        if (meicamTimeline == null) {
            meicamTimeline = EditorEngine.getInstance().recoverTimeline(mDraftData.getJsonData());
        }
        if(meicamTimeline == null) {
            return false;
        }
        EditorEngine.getInstance().setCurrentTimeline(meicamTimeline);

        //导出工程文件
        uploadExportTemplate(meicamTimeline, mDraftData.getFileName(), new ExportTemplateManager.OnExportListener() {
            @Override
            public void onCompleted(TemplateUploadParam uploadParam, boolean clearVideoTask) {
                //上传模板文件
                tryToUploadTemplate(uploadParam,mDraftData,null);
            }

            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void onCanceled(boolean clearVideoTask) {
                if (mUploadListener != null) {
                    mUploadListener.onFailed("Export template is error", -1);
                }
            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onFailed(NvsTimeline timeline) {
                if (mUploadListener != null) {
                    mUploadListener.onFailed("Export template is error", -1);
                }
            }
        });
        return true;
    }

    /**
     * Always recovers a fresh timeline from the draft JSON rather than reusing meicamTimeline,
     * then delegates.
     */
    private void uploadExportTemplate(DraftData draftData, ExportTemplateManager.OnExportListener onExportListener) {
        MeicamTimeline timeline = EditorEngine.getInstance().recoverTimeline(draftData.getJsonData());
        uploadExportTemplate(timeline, draftData.getFileName(), onExportListener);
    }

    /**
     * Stores the rebuilt timeline in meicamTimeline for uploadTemplateFile and creates the export
     * manager that uploadExportTemplate reuses. A null timeline or any exception during export is
     * reported as onFailed(null).
     */
    private void getFootageInfo(DraftData draftData, ExportTemplateManager.OnExportListener exportListener) {
        MeicamTimeline timeline = EditorEngine.getInstance().recoverTimeline(draftData.getJsonData());
        meicamTimeline = timeline;
        if(timeline == null) {
            if (exportListener != null) {
                exportListener.onFailed(null);
            }
            return;
        }
        // 根据当前时间线，导出模板描述信息
        EditorEngine instance = EditorEngine.getInstance();
        instance.setCurrentTimeline(timeline);
        mExportManager = new ExportTemplateManager();
        mExportManager.setOnExportListener(exportListener);
        try {
            // A uuid set through setUuid takes precedence. Otherwise the timeline's project id,
            // upper-cased, becomes the key used for every FileInfoBridge entry and upload.
            if (TextUtils.isEmpty(mUuid)) {
                mUuid = timeline.getProjectId().toUpperCase();
            }
            FileInfoBridge.sCurrentProject = mUuid;
            mExportManager.exportTemplateInfo(timeline, NvsStreamingContext.getInstance(),mUuid);
        } catch (Exception e) {
            if (exportListener != null) {
                exportListener.onFailed(null);
            }
        }
    }

    /**
     * Creates an export manager only if getFootageInfo has not already made one. The export is
     * given the draft's file name and the internal footage list from getInternalData.
     */
    private void uploadExportTemplate(MeicamTimeline timeline, String templateName, ExportTemplateManager.OnExportListener exportListener) {
        EditorEngine instance = EditorEngine.getInstance();
        if(mExportManager == null) {
            mExportManager = new ExportTemplateManager();
        }
        if (timeline == null) {

            if (exportListener != null) {
                exportListener.onFailed(null);
            }
            return;
        }
        instance.setCurrentTimeline(timeline);
        mExportManager.setOnExportListener(exportListener);
        try {
            if (TextUtils.isEmpty(mUuid)) {
                mUuid = timeline.getProjectId().toUpperCase();
            }
            mExportManager.exportSampleTemplate(timeline, instance.getStreamingContext(), templateName, "", mUuid, getInternalData());
        } catch (Exception e) {
            if (exportListener != null) {
                exportListener.onFailed(null);
            }
        }
    }

    /**
     * Last stage: sends the info and project URLs to the server and, on code 0, writes the
     * server's ids, the modify time and the local and remote paths into the draft before reporting
     * success with the stored account. A null response is treated as code -1.
     */
    private void createOrUpdateCloudProject(String projectInfoUrl,String projectUrl, String templateResourceId) {
        AppNetAPi.createOrUpdateProject(projectInfoUrl, projectUrl, templateResourceId, token, new RequestCallback<TransformResponse>() {
            @Override
            public void onSuccess(BaseResponse<TransformResponse> response) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mUploadListener == null) {
                            return;
                        }
                        final int code = response == null ? -1 : response.getCode();
                        if(code == 0) {
                            TransformResponse transformResponse = response.getData();
                            if(transformResponse != null && mDraftData != null) {
                                // The server time is multiplied by 1000, treating it as seconds;
                                // for example, 12 becomes 12000 milliseconds.
                                long lastModifyTimeLong = transformResponse.getModifyAt() * 1000L;
                                mDraftData.setLastModifyTimeLong(lastModifyTimeLong);
                                mDraftData.setProjectId(transformResponse.getUuid().toUpperCase());

                                DraftData.CloudInfo cloudInfo = mDraftData.getCloudInfo();
                                cloudInfo.projectId = String.valueOf(transformResponse.getProjectId());
                                cloudInfo.uuid = transformResponse.getUuid();
                                cloudInfo.templateUrl = mProjectUrl;
                                cloudInfo.infoUrl = mInfoJsonUrl;
                                cloudInfo.templatePath = mTemplateUploadParam.materialFile.getAbsolutePath();
                                cloudInfo.infoPath = mTemplateUploadParam.templateDescFilePath;
                            }
                            mUploadListener.onSuccess(mDraftData, PreferencesManager.get().getString("account"));
                        } else {
                            mUploadListener.onFailed(response == null ? null : response.getMessage(), code);
                        }
                    }
                });
            }

            // Unlike onSuccess, this failure is reported on whatever thread the callback arrives
            // on.
            @Override
            public void onError(BaseResponse<TransformResponse> response) {
                LogUtils.e("transformProject onFailed = " + response.getMessage());
                if(mUploadListener != null) {
                    mUploadListener.onFailed(response.getMessage(), response.getCode());
                }
            }
        });

    }

    /**
     * Links the uploaded background resource to mBackgroundUuid on the server. Success is silent,
     * and a non-zero code fails the whole upload and cancels the uploader's tasks.
     */
    private void addBackgroundMaterial(String resourceId) {
        AppNetAPi.addBackgroundMaterial(mBackgroundUuid, resourceId, token, new RequestCallback<TransformResponse>() {
            @Override
            public void onSuccess(BaseResponse<TransformResponse> response) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mUploadListener == null) {
                            return;
                        }
                        final int code = response == null ? -1 : response.getCode();
                        if (code != 0) {
                            mUploadListener.onFailed(response == null ? null : response.getMessage(), code);
                            cancelAllNetTask();
                        }
                    }
                });
            }

            @Override
            public void onError(BaseResponse<TransformResponse> response) {
                LogUtils.e("transformProject onFailed = " + response.getMessage());
                if (mUploadListener != null) {
                    mUploadListener.onFailed(response.getMessage(), response.getCode());
                }
            }
        });
    }

    /**
     * Receives one onStart per call that has a usable token, progress on the shared 0–100 scale,
     * and then either onSuccess from createOrUpdateCloudProject or onFailed from any stage.
     */
    public interface UploadListener {
        /**
         * 上传成功
         *
         * @param draftData 上传的草稿信息
         * @param account   上传草稿对应的用户账号
         */
        void onSuccess(DraftData draftData, String account);

        /**
         * 上传进度
         *
         * @param current 上传进度
         * @param total   上传总数
         */
        void onProgress(long current, long total);

        /**
         * 上传失败
         *
         * @param reason    失败原因
         * @param errorCode 错误码
         */
        void onFailed(String reason, int errorCode);

        /**
         * 开始上传
         */
        void onStart(DraftData draftData);
    }

    /**
     * Handles the project file upload started by tryToUploadTemplate. It records the project URL
     * under the file's local path and then starts uploadInfoData.
     */
    private class TemplateUploadCallBack implements Uploader.UploadListener {

        @Override
        public void onSuccess(List<UploadBean> uploadBean, String account) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(CommonUtils.isEmpty(uploadBean)) {
                        if (mUploadListener != null) {
                            mUploadListener.onFailed("Template file is uploaded error", -1);
                        }
                        return;
                    }
                    // Only the first bean is read, since getUploadList() returns at most one.
                    UploadBean bean = uploadBean.get(0);
                    mProjectUrl = bean.remoteInfo.url;
                    mLocalToNetFileMap.put(bean.pathValue,mProjectUrl);
                    //提交上传记录
                    if(!uploadInfoData()) {
                        if (mUploadListener != null) {
                            mUploadListener.onFailed("Uploading info file error", -1);
                        }
                    }
                }
            });
        }

        @Override
        public void onProgress(long current, long total) {
            if(mUploadListener != null) {
                // Maps stage progress into 90–95; for example, current 50 gives 90 + 0.5 × 5 =
                // 92.5, which is truncated to 92.
                long tmpCurrent = (long)(RESOURCE_MAX_PROGRESS + ((current / 100f) * RESOURCE_MAX_PROJECT));
                mUploadListener.onProgress(tmpCurrent,total);
            }
        }

        @Override
        public void onFailed(String errorMsg, int errorCode) {
            if (mUploadListener != null) {
                mUploadListener.onFailed(errorMsg, errorCode);
            }
        }
    }

    /**
     * Handles the resource upload. On the UI thread it registers each remote path and goes on to
     * uploadTemplateFile; at the same time, on the pool, it stores the results in the database so
     * that filterFile can skip these files next time.
     */
    public class ResourceUploadCallback implements Uploader.UploadListener {

        @Override
        public void onSuccess(List<UploadBean> uploadBeanList, String account) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!CommonUtils.isEmpty(uploadBeanList)) {
                        for (UploadBean uploadBean : uploadBeanList) {
                            String resourceId = uploadBean.remoteInfo.url;
                            String pathValue = null;
                            // Converted Uri and asset paths are keyed by their original value,
                            // because that is what the description's footage url holds.
                            if(TextUtils.isEmpty(uploadBean.originalPathValue)) {
                                pathValue = uploadBean.pathValue;
                            }  else {
                                pathValue = uploadBean.originalPathValue;
                            }

                            FileInfoBridge.FileInfo fileInfo = new FileInfoBridge.FileInfo(pathValue);
                            fileInfo.setRemotePath(resourceId).setFilePath(uploadBean.remoteInfo.m3u8CommonUrl).
                                    setResourceId(uploadBean.remoteInfo.resourceId);
                            FileInfoBridge.putFileInFo(mUuid, fileInfo);
                            mLocalToNetFileMap.put(pathValue, resourceId);
                            if (5 == uploadBean.pathKey) {
                                //返回项目地址，project
                                mProjectUrl = resourceId;
                            }
                            // The background link request is sent for each key-7 bean without
                            // waiting for it, so the flow continues to uploadTemplateFile
                            // regardless.
                            if (7 == uploadBean.pathKey) {
                                addBackgroundMaterial(resourceId);
                            }
                        }
                    }
                    if(!uploadTemplateFile()){
                        if (mUploadListener != null) {
                            mUploadListener.onFailed("Uploading info file error", -1);
                        }
                    }
                }
            });
            if (!CommonUtils.isEmpty(uploadBeanList)) {
                //资源上传成功，存储本地数据
                ThreadUtils.getSinglePool().execute(() -> {
                    for (UploadBean uploadBean : uploadBeanList) {
                        String resourceId = uploadBean.remoteInfo.url;
                        // The project file is not recorded. The MD5 is taken from pathValue, the
                        // resolved or cached copy, which matches what filterFile computes for the
                        // same content.
                        if(5 != uploadBean.pathKey) {
                            String pathValue = uploadBean.pathValue;
                            String fileMd5 = FileUtils.getFileMD5ToString(pathValue);
                            IUserPlugin userPlugin = PluginManager.get().getUserPlugin();
                            String userId = "";
                            if (userPlugin != null) {
                                userId = userPlugin.getUserId();
                            }
                            FileInfoEntity fileInfoEntity = mFileInfoDao.getFile(fileMd5, userId);
                            if (fileInfoEntity != null) {
                                fileInfoEntity.setLocalPath(pathValue);
                                fileInfoEntity.setUrl(resourceId);
                                fileInfoEntity.setM3u8CommonUrl(uploadBean.remoteInfo.m3u8CommonUrl);
                                fileInfoEntity.setM3u8AlphaUrl(uploadBean.remoteInfo.m3u8AlphaUrl);
                                fileInfoEntity.setM3u8ReverseUrl(uploadBean.remoteInfo.m3u8ReverseUrl);
                                fileInfoEntity.setM3u8ReverseAlphaUrl(uploadBean.remoteInfo.m3u8ReverseAlphaUrl);
                                fileInfoEntity.setResourceId(uploadBean.remoteInfo.resourceId);
                                mFileInfoDao.updateDraft(fileInfoEntity);
                            } else {
                                // The record id joins the MD5 and the user id, so one file gets a
                                // separate record for each user.
                                FileInfoEntity entity = new FileInfoEntity();
                                entity.setMd5(fileMd5);
                                entity.setId(fileMd5 + userId);
                                entity.setLocalPath(pathValue);
                                entity.setUrl(resourceId);
                                entity.setM3u8CommonUrl(uploadBean.remoteInfo.m3u8CommonUrl);
                                entity.setM3u8AlphaUrl(uploadBean.remoteInfo.m3u8AlphaUrl);
                                entity.setM3u8ReverseUrl(uploadBean.remoteInfo.m3u8ReverseUrl);
                                entity.setM3u8ReverseAlphaUrl(uploadBean.remoteInfo.m3u8ReverseAlphaUrl);
                                entity.setResourceId(uploadBean.remoteInfo.resourceId);
                                entity.setUserId(userId);
                                mFileInfoDao.insertDraft(entity);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onProgress(long current, long total) {
            if (mUploadListener != null) {
                // Maps stage progress into 0–90; for example, current 50 gives 0.5 × 90 = 45.
                long tmpCurrent = (long) ((current / 100f) * RESOURCE_MAX_PROGRESS);
                mUploadListener.onProgress(tmpCurrent, total);
            }
        }

        @Override
        public void onFailed(String errorMsg, int errorCode) {
            if (mUploadListener != null) {
                mUploadListener.onFailed(errorMsg, errorCode);
            }
        }

    }

    /**
     * Handles the info file upload and passes its URL and the project URL on to
     * createOrUpdateCloudProject.
     */
    private class TemplateInfoUploadCallback implements Uploader.UploadListener {

        @Override
        public void onSuccess(List<UploadBean> uploadBeanList, String account) {
            if(CommonUtils.isEmpty(uploadBeanList)) {
                if (mUploadListener != null) {
                    mUploadListener.onFailed("Param is error!", -1);
                }
                return;
            }
            UploadBean uploadBean = uploadBeanList.get(0);
            mInfoJsonUrl = uploadBean.remoteInfo.url;
            createOrUpdateCloudProject(mInfoJsonUrl,mProjectUrl,account);
        }

        @Override
        public void onProgress(long current, long total) {
            if (mUploadListener != null) {
                // Maps stage progress into 95–100; for example, current 50 gives 90 + 2.5 + 5 =
                // 97.5, which is truncated to 97.
                long tmpCurrent = (long)(RESOURCE_MAX_PROGRESS + ((current / 100f) * RESOURCE_MAX_PROJECT) + RESOURCE_MAX_PROJECT);
                mUploadListener.onProgress(tmpCurrent,total);
            }
        }

        @Override
        public void onFailed(String errorMsg, int errorCode) {
            if(mUploadListener != null) {
                mUploadListener.onFailed(errorMsg,errorCode);
            }
        }
    }

    /**
     * Used when tryToUploadResource is called with needUploadProject set. Every bean's URL is
     * recorded, keys 5 and 4 also fill the project and info URLs, and uploadInfoData follows
     * directly without a project export. Progress is passed on unscaled.
     */
    private class UploadDirectCallback implements Uploader.UploadListener {

        @Override
        public void onSuccess(List<UploadBean> uploadBeanList, String account) {
            if(CommonUtils.isEmpty(uploadBeanList)) {
                if (mUploadListener != null) {
                    mUploadListener.onFailed("Param is error!", -1);
                }
                return;
            }
            for (UploadBean uploadBean : uploadBeanList) {
                if(5 == uploadBean.pathKey) {
                    mProjectUrl = uploadBean.remoteInfo.url;
                } else if(4 == uploadBean.pathKey) {
                    mInfoJsonUrl = uploadBean.remoteInfo.url;
                }
                mLocalToNetFileMap.put(TextUtils.isEmpty(uploadBean.originalPathValue) ? uploadBean.pathValue : uploadBean.originalPathValue,uploadBean.remoteInfo.url);
            }
            //提交上传记录
            if(!uploadInfoData()) {
                if (mUploadListener != null) {
                    mUploadListener.onFailed("Uploading info file error", -1);
                }
            }
        }

        @Override
        public void onProgress(long current, long total) {
            if (mUploadListener != null) {
                mUploadListener.onProgress(current, total);
            }
        }

        @Override
        public void onFailed(String errorMsg, int errorCode) {
            if (mUploadListener != null) {
                mUploadListener.onFailed(errorMsg, errorCode);
            }
        }
    }
    /**
     * Copies an asset into the "UploadCloud" folder under the app cache directory and returns the
     * copy's absolute path. An empty name returns null; an existing file with the same name is
     * reused as the target.
     */
    private String writeAssetsFileToUploadCache(String fileFullName,String readFilePath) {
        if(TextUtils.isEmpty(fileFullName)) {
            LogUtils.d("Error, file name or file content is null , check it!!!");
            return null;
        }
        File dir = Utils.getApp().getCacheDir();
        FileUtils.createOrExistsDir(dir);
        String uploadPath = dir.getAbsolutePath() + File.separator + "UploadCloud";
        FileUtils.createOrExistsDir(uploadPath);
        //创建文件
        File uploadFile = new File(uploadPath,fileFullName);
        FileUtils.createOrExistsFile(uploadFile);

        InputStream inputStream = null;
        try {
            inputStream = Utils.getApp().getAssets().open(replaceAssetFilePath(readFilePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileIOUtils.writeFileFromIS(uploadFile,inputStream);

        return uploadFile.getAbsolutePath();
    }

    /**
     * 是否是资源在Assets目录下
     */
    private boolean isAssetFile(String assetFilePath) {
        // Accepts both asset URL forms that replaceAssetFilePath knows how to strip.
        if (assetFilePath.startsWith("assets:/") || assetFilePath.startsWith("file:///android_asset/")) {
            return true;
        }
        return false;
    }

    /**
     * 替换Assets目录下文件路径，获取到读取文件的路径
     */
    private static String replaceAssetFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String newAssetUrlPre = "assets:/";
        String oldAssetUrlPre = "file:///android_asset/";
        if (path.startsWith(newAssetUrlPre)) {
            path = path.replace(newAssetUrlPre, "");
        }
        if (path.startsWith(oldAssetUrlPre)) {
            path = path.replace(oldAssetUrlPre, "");
        }
        return path;
    }

    /**
     * 根据文件后缀，或者文件类型获取类型
     *
     * @param path 文件路径
     * @return 文件在离线平台对应的类型
     */
    private String getUploadModule(String path) {
        String type;
        if (MediaTypeUtils.isAudioFileType(path)) {
            //音频文件
            type = "resource_audio";
        } else if (MediaTypeUtils.isVideoFileType(path)) {
            //视频文件
            type = "resource_video";
        } else if (MediaTypeUtils.isImageFileType(path)) {
            //图片文件
            type = "resource_image";
        } else if (path.endsWith(".template") ||//模板文件
                path.endsWith("info.json") ||//模板描述文件
                path.endsWith(".project")) {
            type = "multi_project";
        } else {
            //其他类型，未找到对应的类型，则通过SDK在进行一次查找
            NvsStreamingContext context = NvsStreamingContext.getInstance();
            NvsAVFileInfo info = context.getAVFileInfo(path);
            if (info != null) {
                int fileType = info.getAVFileType();
                if (fileType == 0) {
                    //音视频
                    type = "resource_video";
                } else if (fileType == 1) {
                    //音频
                    type = "resource_audio";
                } else if (fileType == 2) {
                    //图片
                    type = "resource_image";
                } else {
                    type = "temp";
                }
            } else {
                type = "temp";
            }

        }
        return type;
    }

    /**
     * Must be called before the draft upload starts to take effect; otherwise getFootageInfo
     * derives the uuid from the timeline.
     */
    public void setUuid(String uuid) {
        this.mUuid = uuid;
    }

    /**
     * Returns the same uuid that keys this upload's FileInfoBridge entries, or null before one is
     * set or derived.
     */
    public String getTaskId() {
        return mUuid;
    }
}
