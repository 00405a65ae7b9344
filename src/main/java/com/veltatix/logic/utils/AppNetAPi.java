package com.veltatix.logic.utils;

import android.text.TextUtils;

import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.logic.bean.SettingParameter;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.net.custom.SimpleDownListener;

import java.util.HashMap;
import java.util.Map;

/**
 * @功能: APP相关接口调用
 */
public class AppNetAPi {
    /**
     * 获取上传所需的密钥和临时token等信息
     *
     * @param tag             这次请求的标志,用于取消请求
     * @param token           用户的token
     * @param uploadModule    模块类型
     * @param extension       文件后缀名
     * @param projectId       工程Id
     * @param uuid            uuid
     * @param isNeedCallback  是否需要回调
     * @param callback        请求的回调
     */
    public static void getAliSecret(Object tag, String token, String uploadModule, String extension,
                                    long projectId, String uuid, boolean isNeedCallback, RequestCallback<?> callback) {
        // Upload credential request. "type" is always "3" and "platform" is always "app"; only the
        // fields below vary per call.
        Map<String, String> map = new HashMap<>(8);
        map.put("type", "3");
        map.put("extension", extension);
        map.put("uploadModule", uploadModule);
        // The server receives the flag as the string "1" or "0", not as a boolean.
        map.put("isNeedCallback", isNeedCallback ? "1" : "0");
        map.put("platform", "app");
        // A null or empty uuid leaves the key out entirely; no empty value is sent.
        if (!TextUtils.isEmpty(uuid)) {
            map.put("uuid", uuid);
        }
        // Only positive ids are sent. A projectId of 0 or below omits the field, so callers
        // without a project can pass 0.
        if (projectId > 0) {
            map.put("projectId", String.valueOf(projectId));
        }
        Map<String, String> headerParams = new HashMap<>(1);
        // The user token travels as a header, while the other values go in the request body.
        headerParams.put("token", token);
        NvsServerClient.get().postWithHeader(tag, NvsServerClient.get().getCloudClipUrl(),
                "upload/sts/info", headerParams, map, callback);
    }

    /**
     * 获取SDK授权licence
     *
     * @param tag      这次请求的标志,用于取消请求
     * @param callback 请求的回调
     */
    public static void getSdkLicense(Object tag, RequestCallback<?> callback) {
        Map<String, String> params = new HashMap<>(1);
        // The license is looked up by this app's package name, so each build variant with its own
        // package gets its own license.
        params.put("appId", Utils.getApp().getPackageName());
        NvsServerClient.get().requestGet(tag, "api/authorization/ST/current", params, callback);
    }

    /**
     * 登录云剪接口
     *
     * @param tag      这次请求的标志,用于取消请求
     * @param body     请求体
     * @param callback 请求的回调
     */
    public static void loginCloudClip(Object tag, Object body, RequestCallback<?> callback) {
        NvsServerClient.get().requestPost(tag, NvsServerClient.get().getCloudClipUrl(),
                "login", body, callback);
    }

    /**
     * 登录用户接口
     *
     * @param tag      这次请求的标志,用于取消请求
     * @param params   请求参数
     * @param callback 请求的回调
     */
    public static void loginUser(Object tag, Map<String, String> params, RequestCallback<?> callback) {
        NvsServerClient.get().requestPost(tag, NvsServerClient.getAssetsHost(), "materialcenter/myvideo/user/login", params, callback);
    }

    /**
     * 上传到云剪接口
     *
     * @param tag         这次请求的标志,用于取消请求
     * @param body        请求体
     * @param sessionKey  用户的token
     * @param callback    请求的回调
     */
    public static void uploadCloudClip(Object tag, Object body, String sessionKey, RequestCallback<?> callback) {
        Map<String, String> headerParams = new HashMap<>(1);
        headerParams.put("token", sessionKey);
        NvsServerClient.get().postWithHeader(tag, NvsServerClient.get().getCloudClipUrl(),
                "project/transform", headerParams, body, callback);
    }

    /**
     * 创建或更新工程
     *
     * @param infoUrl       工程json文件url
     * @param multiProjectUrl 工程压缩文件url
     * @param projectId     工程Id
     * @param sessionKey    用户的token
     * @param callback      请求的回调
     */
    public static void createOrUpdateProject(String infoUrl, String multiProjectUrl,
                                             String projectId, String sessionKey, RequestCallback<?> callback) {
        // The project files are passed by URL, so they have to be uploaded before this call.
        Map<String, String> params = new HashMap<>(2);
        params.put("multiProjectUrl", multiProjectUrl);
        params.put("infoUrl", infoUrl);
        params.put("appVersion", Utils.getAppVersionName());
        String settingParam = PreferencesManager.get().getSettingParams();
        SettingParameter settingParameter = GsonUtils.fromJson(settingParam, SettingParameter.class);
        // Falls back to "720" when no settings parse to an object, or when compileResolution is 2.
        // Every other value sends "1080".
        params.put("resolvingPower", settingParameter == null || settingParameter.getCompileResolution() == 2 ? "720" : "1080");
        // A null or empty projectId leaves the field out of the request.
        if (!TextUtils.isEmpty(projectId )) {
            params.put("projectId", projectId);
        }
        Map<String, String> headerParams = new HashMap<>(1);
        headerParams.put("token", sessionKey);
        // The projectId string is the cancel tag, so cancelRequest(projectId) cancels this call.
        NvsServerClient.get().postWithHeader(projectId, NvsServerClient.get().getCloudClipUrl(),
                "project/update", headerParams, params, callback);
    }

    /**
     * 添加背景素材到账户
     *
     * @param uuid        唯一标识
     * @param packageUrl  资源地址
     * @param sessionKey  用户的token
     * @param callback    请求的回调
     */
    public static void addBackgroundMaterial(String uuid, String packageUrl, String sessionKey, RequestCallback<?> callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("uuid", uuid);
        // The uuid is reused as both display names, so the added material shows its uuid as its
        // name in both languages.
        params.put("displayName", uuid);
        params.put("displayNameZhCN", uuid);
        params.put("materialType", "22");
        params.put("packageUrl", packageUrl);
        Map<String, String> headerParams = new HashMap<>(1);
        headerParams.put("token", sessionKey);
        // The packageUrl is the cancel tag, so cancelRequest(packageUrl) cancels this call.
        NvsServerClient.get().postWithHeader(packageUrl, NvsServerClient.get().getCloudClipUrl(),
                "material/add", headerParams, params, callback);
    }

    /**
     * 上传反馈接口
     *
     * @param tag      这次请求的标志,用于取消请求
     * @param body     请求体
     * @param callback 请求的回调
     */
    public static void uploadFeedback(Object tag, Object body, RequestCallback<?> callback) {
        // No host argument is given here, unlike the cloud-clip calls. The path resolves against
        // whatever base this requestPost overload uses.
        NvsServerClient.get().requestPost(tag, "feedback/index.php", body, callback);
    }

    /**
     * 获取素材列表
     *
     * @param tag               这次请求的标志,用于取消请求
     * @param materialType      要获取的素材类型
     * @param acceptAspectRatio 素材宽高比
     * @param category          素材种类
     * @param page              页码
     * @param pageSize          条目数
     * @param callback 请求的回调
     */
    public static void getMaterialList(Object tag, int materialType, int acceptAspectRatio,
                                       int category, int page, int pageSize, RequestCallback<?> callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("command", "listMaterial");
        params.put("acceptAspectRatio", String.valueOf(acceptAspectRatio));
        params.put("category", String.valueOf(category));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", String.valueOf(materialType));
        // Any locale that Utils.isZh() rejects gets the English list.
        params.put("lang", Utils.isZh() ? "zh_CN" : "en");
        NvsServerClient.get().requestGet(tag, "materialinfo/index.php", params, callback);
    }

    /**
     * 下载文件
     *
     * @param tag                    下载任务的标志,用于取消下载
     * @param url                    下载的地址
     * @param saveDirPath            下载文件保存的目录
     * @param fileName               下载文件保存的名字
     * @param downloadProgressLister 下载进度回调
     */
    public static void download(String tag, String url, String saveDirPath,
                                String fileName, SimpleDownListener downloadProgressLister) {
        NvsServerClient.get().download(tag, url, saveDirPath, fileName, downloadProgressLister);
    }

    /**
     * 取消所有请求
     */
    public static void cancelAll() {
        NvsServerClient.get().cancelAll();
    }

    /**
     * 取消请求
     */
    public static void cancelRequest(Object tag) {
        NvsServerClient.get().cancelRequest(tag);
    }
}
