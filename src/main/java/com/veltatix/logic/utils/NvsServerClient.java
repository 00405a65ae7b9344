package com.veltatix.logic.utils;

import android.app.Application;
import android.text.TextUtils;

import com.veltatix.net.OkGo;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.net.custom.SimpleDownListener;
import com.veltatix.net.request.PostRequest;
import com.veltatix.net.request.base.Request;

import java.util.Map;

/**
 * The client of the second host (assets, cloud clips, licences), the twin of YOneServerClient
 * with BaseResponse callbacks. Both clients go to the server at the URL in the system property
 * SERVER_URL_PROPERTY when it is set (the tests and the start set it to the stand-in's); without
 * it they keep their default hosts.
 */
public final class NvsServerClient {
    /**
     * The setting: a base URL ending in "/" that both clients use instead of their hosts.
     */
    public static final String SERVER_URL_PROPERTY = "veltatix.server.url";

    private static String sHost = "https://vsapi.example/";

    private String defaultUrl = sHost;

    private NvsServerClient() {
    }

    private static final class Holder {
        private static final NvsServerClient INSTANCE = new NvsServerClient();
    }

    public static NvsServerClient get() {
        return Holder.INSTANCE;
    }

    public void initConfig(Application application, String defaultUrl) {
        String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
        if (!TextUtils.isEmpty(serverUrl)) {
            sHost = serverUrl;
            this.defaultUrl = serverUrl;
        } else if (!TextUtils.isEmpty(defaultUrl)) {
            this.defaultUrl = defaultUrl;
        }
        OkGo.getInstance().init(application);
    }

    public static String getAssetsHost() {
        return sHost;
    }

    /**
     * The YOne host, the same that YOneServerClient uses.
     */
    public static String getYOneHost() {
        return YOneServerClient.getAssetsHost();
    }

    public String getCloudClipUrl() {
        return sHost;
    }

    public <T> void postWithHeader(Object tag, String host, String apiName, Map<String, String> headers, Object data, RequestCallback<T> callback) {
        PostRequest<BaseResponse<T>> request = createPostRequest(tag, host, apiName, null, data);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.headers(entry.getKey(), entry.getValue());
            }
        }
        request(request, callback);
    }

    public <T> void requestGet(Object tag, String apiName, Map<String, String> params, RequestCallback<T> callback) {
        request(OkGo.<BaseResponse<T>>get(url(defaultUrl, apiName)).tag(tag).params(params), callback);
    }

    public <T> void requestPost(Object tag, String apiName, Object data, RequestCallback<T> callback) {
        requestPost(tag, defaultUrl, apiName, data, callback);
    }

    public <T> void requestPost(Object tag, String host, String apiName, Object data, RequestCallback<T> callback) {
        request(createPostRequest(tag, host, apiName, null, data), callback);
    }

    public <T> void requestPost(Object tag, String host, String apiName, Map<String, String> params, RequestCallback<T> callback) {
        request(createPostRequest(tag, host, apiName, params, null), callback);
    }

    private static String url(String host, String apiName) {
        if (TextUtils.isEmpty(host)) {
            throw new NullPointerException("url is null,you need initConfig or set url");
        }
        return host.endsWith("/") ? host + apiName : host + "/" + apiName;
    }

    /**
     * Params go as a form; any other data as JSON made by the shared Gson.
     */
    private <T> PostRequest<T> createPostRequest(Object tag, String host, String apiName, Map<String, String> params, Object data) {
        PostRequest<T> request = OkGo.<T>post(url(host, apiName)).tag(tag);
        return data == null ? request.params(params) : request.upJson(OkGo.getInstance().getDefaultGson().toJson(data));
    }

    private <T> void request(Request<BaseResponse<T>, ? extends Request> request, RequestCallback<T> callback) {
        request.execute(callback != null ? callback : new RequestCallback<T>() {
            @Override
            public void onSuccess(BaseResponse<T> baseResponse) {
            }

            @Override
            public void onError(BaseResponse<T> baseResponse) {
            }
        });
    }

    /**
     * Downloads url into folder/fileName under the tag (the url when the tag is empty); a task
     * still running under that tag is removed first.
     */
    public void download(String tag, String url, String folder, String fileName, SimpleDownListener listener) {
        YOneServerClient.get().download(tag, url, folder, fileName, listener);
    }

    public void cancelDownloadTask(String tag) {
        YOneServerClient.get().cancelDownloadTask(tag);
    }

    public void cancelAll() {
        OkGo.getInstance().cancelAll();
    }

    /**
     * Cancels the requests made with this tag, and the download under it (DownloadManager cancels
     * its downloads this way).
     */
    public void cancelRequest(Object tag) {
        OkGo.getInstance().cancelTag(tag);
        if (tag instanceof String) {
            cancelDownloadTask((String) tag);
        }
    }
}
