/*
 * Builds request parameters and headers for the app's network calls and hands them to one of two
 * singleton clients: NvsServerClient for upload credentials, license, project, material, feedback
 * and download endpoints, and YOneServerClient for account activation, version, customization,
 * verification, password, registration, login, account info and logout. Every method is static,
 * keeps no state of its own and returns nothing, so results arrive only through the callback
 * passed in. A user token, where one is needed, is always sent as a "token" header, never as a
 * parameter. The tag given to a request is what cancelRequest later matches, and both cancel
 * methods delegate to NvsServerClient.
 */
package com.veltatix.logic.utils;

import android.text.TextUtils;

import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.logic.bean.SettingParameter;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.net.custom.SimpleDownListener;
import com.veltatix.net.custom.YoneRequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * @功能: APP相关接口调用
 */
public class AppYOneNetAPi {

    /**
     * Public and ending in a slash, unlike the other path fields, because activateCode appends the
     * code directly to it, e.g. code "X" gives the path "app/activation/X".
     */
    public static final String YONE_API_ACTIVATION = "app/activation/";
    /**
     * 获取版本更新信息
     */
    private static String YONE_API_VERSION = "app/version";
    /**
     * 获取客制化信息
     */
    private static String YONE_API_FRONT = "front";
    /**
     * 获取验证码
     */
    private static String YONE_API_VERIFICATION = "verification";
    /**
     * 保存新密码
     */
    private static String YONE_API_PW = "password";
    /**
     * 忘记密码后再修改
     */
    private static String YONE_API_CHANGE = "after/password";
    /**
     * 注册
     */
    private static String YONE_API_REGISTER = "register";
    /**
     * 登录
     */
    private static String YONE_API_LOGIN = "login";
    /**
     * 统计点
     */
    private static String YONE_API_SIGN_COUNT = "app/mark";
    /**
     * 获取账号信息
     */
    private static String YONE_API_INFO = "info";
    /**
     * 退出登录
     */
    private static String YONE_API_LOGOUT = "logout";

    /**
     * 获取上传所需的密钥和临时token等信息
     *
     * @param tag            这次请求的标志,用于取消请求
     * @param token          用户的token
     * @param uploadModule   模块类型
     * @param extension      文件后缀名
     * @param projectId      工程Id
     * @param uuid           uuid
     * @param isNeedCallback 是否需要回调
     * @param callback       请求的回调
     */
    public static void getAliSecret(Object tag, String token, String uploadModule, String extension,
                                    long projectId, String uuid, boolean isNeedCallback, RequestCallback<?> callback) {
        // Parameters are sent as string values, so numbers and flags are converted before they go
        // into the map.
        Map<String, String> map = new HashMap<>(8);
        map.put("type", "3");
        map.put("extension", extension);
        map.put("uploadModule", uploadModule);
        // The server receives the flag as "1" or "0" rather than as a boolean.
        map.put("isNeedCallback", isNeedCallback ? "1" : "0");
        map.put("platform", "app");
        // uuid is left out entirely when null or empty instead of being sent blank.
        if (!TextUtils.isEmpty(uuid)) {
            map.put("uuid", uuid);
        }
        // A projectId of zero or less means no project, so the key is omitted; for example 0 sends
        // no projectId while 15 sends "15".
        if (projectId > 0) {
            map.put("projectId", String.valueOf(projectId));
        }
        // The token travels as a header, separate from the form parameters in map.
        Map<String, String> headerParams = new HashMap<>(1);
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
        // The app's package name identifies which license to return, so the result depends on the
        // installed application id.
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
        // Unlike most other cloud clip calls, no token header is attached, since this request is
        // what signs the user in.
        NvsServerClient.get().requestPost(tag, NvsServerClient.get().getCloudClipUrl(),
                "login", body, callback);
    }

    /**
     * 激活账号
     *
     * @param tag      这次请求的标志,用于取消请求
     * @param code      激活码
     */
    public static void activateCode(Object tag, String code, String token, YoneRequestCallback<?> yoneRequestCallback) {
        // The body is an empty map; the activation code is carried in the path and the token in
        // the header.
        HashMap<String, Object> params = new HashMap<>();
        Map<String, String> headerParams = new HashMap<>();
        // The JSON content type is declared here for YOne requests; loginUser, loginoutUser and
        // queryDotCount do not set it.
        headerParams.put("Content-Type", "application/json");
        headerParams.put("token", token);
        // The path is the activation prefix plus the raw code, so whatever characters the code
        // contains end up in the URL path unchanged.
        YOneServerClient.get().postWithHeader(tag, YOneServerClient.getAssetsHost(),
                YONE_API_ACTIVATION + code, headerParams, params, yoneRequestCallback);
    }


    /**
     * 获取版本更新信息
     *
     * @param tag      这次请求的标志,用于取消请求
     * @param body     请求体
     * @param callback 请求的回调
     */
    public static void getVersionInfo(Object tag, Map<String, String> body, YoneRequestCallback<?> callback) {
        // No token is sent, so this version request can be made before the user is logged in.
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/json");
        YOneServerClient.get().getWithHeader(tag, YOneServerClient.getAssetsHost(), YONE_API_VERSION,
                headerParams, body, callback);
    }

    /**
     * 获取客制化信息
     *
     * @param tag      这次请求的标志,用于取消请求
     * @param body     请求体
     * @param callback 请求的回调
     */
    public static void getCustomInfo(Object tag, String token, Map<String, String> body, YoneRequestCallback<?> callback) {
        // Only the content type goes into the headers; the token argument is not placed in
        // headerParams.
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/json");
        YOneServerClient.get().getWithHeader(tag, YOneServerClient.getAssetsHost(), YONE_API_FRONT,
                headerParams, body, callback);
    }

    /**
     * 获取验证码
     *
     * @param tag      这次请求的标志,用于取消请求
     * @param body     请求体
     * @param callback 请求的回调
     */
    public static void verificationCode(Object tag, Map<String, String> body, YoneRequestCallback<String> callback) {
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/json");
        // The callback is typed to String, unlike the wildcard callbacks of the other YOne
        // methods.
        YOneServerClient.get().getWithHeader(tag, YOneServerClient.getAssetsHost(), YONE_API_VERIFICATION,
                headerParams, body, callback);
    }

    /**
     * 保存新密码
     *
     * @param tag      这次请求的标志,用于取消请求
     * @param body     请求体
     * @param callback 请求的回调
     */
    public static void saveNewPW(Object tag, Map<String, String> body, YoneRequestCallback<?> callback) {
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/json");
        // Posts without a token, while changeNewPW below posts to a different path with a token
        // header.
        YOneServerClient.get().postWithHeader(tag, YOneServerClient.getAssetsHost(), YONE_API_PW,
                headerParams, body, callback);
    }

    /**
     * 忘记后修改新密码
     *
     * @param tag      这次请求的标志,用于取消请求
     * @param body     请求体
     * @param callback 请求的回调
     */
    public static void changeNewPW(Object tag, String token, Map<String, String> body, YoneRequestCallback<?> callback) {
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/json");
        // The token header is what separates this password change from saveNewPW, which sends
        // none.
        headerParams.put("token", token);
        YOneServerClient.get().postWithHeader(tag, YOneServerClient.getAssetsHost(), YONE_API_CHANGE,
                headerParams, body, callback);
    }

    /**
     * 注册
     *
     * @param tag      这次请求的标志,用于取消请求
     * @param body     请求体
     * @param callback 请求的回调
     */
    public static void register(Object tag, Map<String, String> body, YoneRequestCallback<?> callback) {
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/json");
        // Registration and login below both post the caller's body unchanged with only the content
        // type header.
        YOneServerClient.get().postWithHeader(tag, YOneServerClient.getAssetsHost(), YONE_API_REGISTER,
                headerParams, body, callback);
    }

    /**
     * 登录，获取token
     *
     * @param tag      这次请求的标志,用于取消请求
     * @param body     请求体
     * @param callback 请求的回调
     */
    public static void loginForToken(Object tag, Map<String, String> body, YoneRequestCallback<?> callback) {
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/json");
        // The token this login returns is the value other methods here expect in their token
        // argument.
        YOneServerClient.get().postWithHeader(tag, YOneServerClient.getAssetsHost(), YONE_API_LOGIN,
                headerParams, body, callback);
    }

    /**
     * 获取账号信息
     *
     * @param tag      这次请求的标志,用于取消请求
     * @param body     请求体
     * @param token     token
     * @param callback 请求的回调
     */
    public static void loginUser(Object tag, Map<String, String> body, String token, YoneRequestCallback<?> callback) {
        // Despite its name this method fetches account info with a GET, passing body as the
        // request data and the token as the only header.
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("token", token);
        YOneServerClient.get().getWithHeader(tag, YOneServerClient.getAssetsHost(), YONE_API_INFO,
                headerParams, body, callback);
    }

    /**
     * 退出登录
     *
     * @param tag      这次请求的标志,用于取消请求
     * @param body     请求体
     * @param token     token
     * @param callback 请求的回调
     */
    public static void loginoutUser(Object tag, Map<String, String> body, String token, YoneRequestCallback<?> callback) {
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("token", token);
        // Logout is a GET to the logout path, with the token as the only header.
        YOneServerClient.get().getWithHeader(tag, YOneServerClient.getAssetsHost(), YONE_API_LOGOUT,
                headerParams, body, callback);
    }

    /**
     * 上传到云剪接口
     *
     * @param tag        这次请求的标志,用于取消请求
     * @param body       请求体
     * @param sessionKey 用户的token
     * @param callback   请求的回调
     */
    public static void uploadCloudClip(Object tag, Object body, String sessionKey, RequestCallback<?> callback) {
        Map<String, String> headerParams = new HashMap<>(1);
        // sessionKey is sent under the same "token" header name used by every other authenticated
        // call.
        headerParams.put("token", sessionKey);
        NvsServerClient.get().postWithHeader(tag, NvsServerClient.get().getCloudClipUrl(),
                "project/transform", headerParams, body, callback);
    }

    /**
     * 创建或更新工程
     *
     * @param infoUrl         工程json文件url
     * @param multiProjectUrl 工程压缩文件url
     * @param projectId       工程Id
     * @param sessionKey      用户的token
     * @param callback        请求的回调
     */
    public static void createOrUpdateProject(String infoUrl, String multiProjectUrl,
                                             String projectId, String sessionKey, RequestCallback<?> callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("multiProjectUrl", multiProjectUrl);
        params.put("infoUrl", infoUrl);
        // The app version name is sent with each create or update so the server records which
        // build produced the project.
        params.put("appVersion", Utils.getAppVersionName());
        String settingParam = PreferencesManager.get().getSettingParams();
        SettingParameter settingParameter = GsonUtils.fromJson(settingParam, SettingParameter.class);
        // Resolution is read from the saved settings JSON; if parsing yields null or the compile
        // resolution is 2 the value is "720", and any other resolution, such as 3, gives "1080".
        params.put("resolvingPower", settingParameter == null || settingParameter.getCompileResolution() == 2 ? "720" : "1080");
        // An empty projectId omits the key, which distinguishes creating a new project from
        // updating an existing one.
        if (!TextUtils.isEmpty(projectId)) {
            params.put("projectId", projectId);
        }
        Map<String, String> headerParams = new HashMap<>(1);
        headerParams.put("token", sessionKey);
        // projectId doubles as the request tag, so cancelRequest with the same id string cancels
        // this call.
        NvsServerClient.get().postWithHeader(projectId, NvsServerClient.get().getCloudClipUrl(),
                "project/update", headerParams, params, callback);
    }

    /**
     * 添加背景素材到账户
     *
     * @param uuid       唯一标识
     * @param packageUrl 资源地址
     * @param sessionKey 用户的token
     * @param callback   请求的回调
     */
    public static void addBackgroundMaterial(String uuid, String packageUrl, String sessionKey, RequestCallback<?> callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("uuid", uuid);
        // The uuid is reused as both display names, so the material shows its uuid in every
        // language.
        params.put("displayName", uuid);
        params.put("displayNameZhCN", uuid);
        params.put("materialType", "22");
        params.put("packageUrl", packageUrl);
        Map<String, String> headerParams = new HashMap<>(1);
        headerParams.put("token", sessionKey);
        // packageUrl is used as the request tag, so cancelling by that URL cancels this request.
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
     * @param callback          请求的回调
     */
    public static void getMaterialList(Object tag, int materialType, int acceptAspectRatio,
                                       int category, int page, int pageSize, RequestCallback<?> callback) {
        Map<String, String> params = new HashMap<>(2);
        // The endpoint is chosen by the "command" parameter rather than by the path.
        params.put("command", "listMaterial");
        params.put("acceptAspectRatio", String.valueOf(acceptAspectRatio));
        params.put("category", String.valueOf(category));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", String.valueOf(materialType));
        // Language is reduced to two choices: "zh_CN" when Utils.isZh() is true, otherwise "en"
        // for every other locale.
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
        // The tag is a String here and is what cancelRequest needs to stop this download.
        NvsServerClient.get().download(tag, url, saveDirPath, fileName, downloadProgressLister);
    }

    /**
     * 取消所有请求
     */
    public static void cancelAll() {
        // Delegates only to NvsServerClient.
        NvsServerClient.get().cancelAll();
    }

    /**
     * 取消请求
     */
    public static void cancelRequest(Object tag) {
        // The tag must be the same object or value that was passed when the request was made.
        NvsServerClient.get().cancelRequest(tag);
    }


    /**
     * 查询统计点接口
     *
     * @param token    用户的token
     * @param callback 请求的回调
     */
    public static void queryDotCount(String token, YoneRequestCallback<HashMap<String, Object>> callback) {
        // params stays empty, so the only information sent is the token header.
        Map<String, String> headerParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        headerParams.put("token", token);
        // The tag is an empty string, and the host comes from NvsServerClient.getYOneHost()
        // instead of YOneServerClient.getAssetsHost() as in the other YOne calls.
        YOneServerClient.get().getWithHeader("", NvsServerClient.getYOneHost(), YONE_API_SIGN_COUNT,
                headerParams, params, callback);
    }
}
