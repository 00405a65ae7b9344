/*
 * Builds every request the same way: a token header read at call time, the assets host and a path
 * constant are handed to YOneServerClient, and the answer arrives only through the callback.
 * Uploads go as multipart with the file under the key "file". The other calls post a JSON body
 * through postJson, which also uses the path as the request's tag.
 */
package com.cx.yone.net;

import com.veltatix.logic.utils.YOneServerClient;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.user.yone.YOneUserState;

import com.cx.yone.edit.vo.ReqTextTemp;
import com.cx.yone.edit.vo.ResQueryConvertBean;
import com.cx.yone.edit.vo.ResYoneEffectCofig;
import com.cx.yone.edit.vo.UploadConvertBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The YOne server's paths other than the account and app ones of AppYOneNetAPi. Each call goes
 * to YOneServerClient's host with the signed-in user's token and is answered in the YOne envelope
 * {resultCode, msg, obj}.
 */
public class YoneNetApi {
    /**
     * 上传日志: the log archive as the multipart file "file".
     */
    private static final String YONE_API_UPLOAD_LOG = "app/log/upload";
    /**
     * 上传切片: a tar.gz of slice files as the multipart file "file"; answers with each file's URL
     * and the task the server started for it.
     */
    private static final String YONE_API_UPLOAD_VIDEO = "app/yone/upload";
    /**
     * 语音识别结果: {task_id} of an uploaded slice; answers with its text and utterances.
     */
    private static final String YONE_API_CAPTION = "app/yone/caption";
    /**
     * 文案改写: a JSON array of sentences ({descId, text, aiTextIndex}); answers with the same
     * array, each text rewritten.
     */
    private static final String YONE_API_MUSIC_INFO = "app/yone/rewrite";
    /**
     * 分镜: {videoPath, videoCommonFragments}; answers with the scenes and the global effect config.
     */
    private static final String YONE_API_STORYBOARD = "app/yone/storyboard";
    /**
     * 错误上报: {resCode, resMsg, resTime} of a failed call.
     */
    private static final String YONE_API_REPORT_ERROR = "app/yone/error";

    /**
     * Uploads a log archive (the tar.gz of a day's log folder).
     */
    public static void uploadLoggerFile(Object tag, File file, YoneRequestCallback<Void> callback) {
        Map<String, File> files = new HashMap<>(1);
        files.put("file", file);
        // null is passed for the form fields, so only the file part is sent.
        YOneServerClient.get().postWithHeaderAndFile(tag, YOneServerClient.getAssetsHost(), YONE_API_UPLOAD_LOG,
                tokenHeader(), null, files, callback);
    }

    /**
     * Uploads an archive of slices (tag is the request's tag). params go with it as form fields.
     */
    public static void uploadVideoFile(String tag, HashMap<String, Object> params, File file,
                                       YoneRequestCallback<List<UploadConvertBean>> callback) {
        // Every value becomes text through String.valueOf, so a null value is sent as the string
        // "null" and numbers in decimal form.
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            fields.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Map<String, File> files = new HashMap<>(1);
        files.put("file", file);
        // Unlike the JSON calls, this call's tag comes from the caller, not from the path.
        YOneServerClient.get().postWithHeaderAndFile(tag, YOneServerClient.getAssetsHost(), YONE_API_UPLOAD_VIDEO,
                tokenHeader(), fields, files, callback);
    }

    /**
     * Asks for the recognition result of an uploaded slice's task.
     */
    public static void getVolcanoCaption(Map<String, Object> params, YoneRequestCallback<ResQueryConvertBean> callback) {
        // params is posted as the JSON body as given, for example a map holding task_id.
        postJson(YONE_API_CAPTION, params, callback);
    }

    /**
     * Sends sentences (a List of ReqTextTemp) to be rewritten. reqMap is the caller's error record,
     * not sent.
     */
    public static void getMusicInfo(HashMap<String, Object> reqMap, Object sentences,
                                    YoneRequestCallback<List<ReqTextTemp>> callback) {
        // sentences is typed Object and posted as is; the answer is read as a list of ReqTextTemp.
        postJson(YONE_API_MUSIC_INFO, sentences, callback);
    }

    /**
     * Asks for the storyboard of the uploaded source. reqMap is the caller's error record, not sent.
     */
    public static void getStoryboardInfo(Map<String, Object> params, HashMap<String, Object> reqMap,
                                         YoneRequestCallback<ResYoneEffectCofig> callback) {
        postJson(YONE_API_STORYBOARD, params, callback);
    }

    /**
     * Reports a failed call; the answer is not awaited.
     */
    public static void reportError(HashMap<String, Object> report) {
        // The path also serves as the tag, and the callback is null, so neither success nor
        // failure reaches the caller.
        YOneServerClient.get().errorPostWithHeader(YONE_API_REPORT_ERROR, YOneServerClient.getAssetsHost(),
                YONE_API_REPORT_ERROR, tokenHeader(), report, null);
    }

    private static <T> void postJson(String apiName, Object body, YoneRequestCallback<T> callback) {
        // The path doubles as the tag, so two calls to the same path in flight carry the same tag.
        YOneServerClient.get().postWithHeader(apiName, YOneServerClient.getAssetsHost(), apiName, tokenHeader(), body, callback);
    }

    /**
     * The header every call here sends: the signed-in user's token.
     */
    private static Map<String, String> tokenHeader() {
        Map<String, String> headers = new HashMap<>(1);
        // The token is read on every call and not stored here, so each request carries the current
        // sign-in's token.
        headers.put("token", YOneUserState.get().getToken());
        return headers;
    }
}
