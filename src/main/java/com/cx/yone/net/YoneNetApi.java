package com.cx.yone.net;

import com.veltatix.logic.utils.YOneServerClient;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.user.yone.YOneUserState;

import java.io.File;
import java.util.HashMap;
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
     * Uploads a log archive (the tar.gz of a day's log folder).
     */
    public static void uploadLoggerFile(Object tag, File file, YoneRequestCallback<Void> callback) {
        Map<String, File> files = new HashMap<>(1);
        files.put("file", file);
        YOneServerClient.get().postWithHeaderAndFile(tag, YOneServerClient.getAssetsHost(), YONE_API_UPLOAD_LOG,
                tokenHeader(), null, files, callback);
    }

    /**
     * The header every call here sends: the signed-in user's token.
     */
    private static Map<String, String> tokenHeader() {
        Map<String, String> headers = new HashMap<>(1);
        headers.put("token", YOneUserState.get().getToken());
        return headers;
    }
}
