/*
 * Wraps the OkGo HTTP library in a single shared client. initConfig picks the base host and
 * initializes OkGo. Each request helper joins a host and an api path into a URL and tags the
 * request for cancellation. It then attaches headers and a form, JSON, string or file body, and
 * passes the request to request(), which executes it with the caller's callback or a no-op one.
 * Downloads go through OkDownload, keyed by a tag string that getDownloadTask and
 * cancelDownloadTask look up later. Shared state is the static DEFAULT_URL, the instance
 * defaultUrl used by host-less overloads, and one Gson for JSON bodies.
 */
package com.veltatix.logic.utils;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.veltatix.net.OkGo;
import com.veltatix.net.callback.AbsCallback;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.net.model.Progress;
import com.veltatix.net.request.GetRequest;
import com.veltatix.net.request.PostRequest;
import com.veltatix.net.request.base.Request;
import com.veltatix.net.server.OkDownload;
import com.veltatix.net.server.download.DownloadListener;
import com.veltatix.net.server.download.DownloadTask;
import com.veltatix.net.utils.OkLogger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 服务端请求类
 */
public final class YOneServerClient {
    // 请求地址
    public static String DEFAULT_URL = "https://api.example/";
    public static String IP_DEFAULT_URL = "https://ip.cn/api/index";
    //是否是debug
    private static final boolean IS_DEBUG = false;
    //标识
    public static String MACHINE_ID = String.valueOf(UUID.randomUUID());

    private String defaultUrl = "https://api.example/";

    /**
     * One Gson instance serializes every JSON body built in createPostRequest.
     */
    private Gson mDefaultGson = new Gson();

    private YOneServerClient() {
    }

    /**
     * 使用静态内部类实现单例
     */
    private static final class Holder {
        /**
         * The instance is created when get() first touches Holder, and JVM class initialization
         * runs only once, so every caller gets the same object.
         */
        private static YOneServerClient INSTANCE = new YOneServerClient();
    }

    /**
     * 返回单例
     */
    public static YOneServerClient get() {
        return Holder.INSTANCE;
    }

    /**
     * Must run before any request, because it is what initializes OkGo with the application. Only
     * the setting NvsServerClient.SERVER_URL_PROPERTY changes DEFAULT_URL (and so getAssetsHost).
     */
    public void initConfig(Application application, String defaultUrl) {
        // A non-empty system property overrides the argument and updates both the static and the
        // instance host in one step.
        String serverUrl = System.getProperty(NvsServerClient.SERVER_URL_PROPERTY);
        if (!TextUtils.isEmpty(serverUrl)) {
            DEFAULT_URL = defaultUrl = serverUrl;
        }
        // An empty argument with no property leaves defaultUrl at its initial value.
        if (!TextUtils.isEmpty(defaultUrl)) {
            this.defaultUrl = defaultUrl;
        }
        initOkGo(application);
    }

    public static String getAssetsHost() {
        return DEFAULT_URL;
    }

    public static String getIPHost() {
        return IP_DEFAULT_URL;
    }

    private void initOkGo(Application application) {
        // Library logging follows IS_DEBUG, which is false here, so logging is turned off.
        OkLogger.debug(IS_DEBUG);
        OkGo.getInstance().init(application);
    }

    /*************请求接口*****************/
    public <T> void requestPost(Object tag, String apiName, Object data, AbsCallback<YoneBaseResponse<T>> callback) {
        // Uses defaultUrl as the host. A non-null data is sent as JSON; a null data gives a form
        // post with no fields.
        requestPost(tag, defaultUrl, apiName, data, callback);
    }

    public <T> void postWithHeader(Object tag, String url, String apiName, Map<String, String> headers, Object data, AbsCallback<YoneBaseResponse<T>> callback) {
        // Params are null, so a non-null data becomes the JSON body. Header entries with a null or
        // empty key are skipped, and values are passed as they are.
        PostRequest<YoneBaseResponse<T>> request = createPostRequest(tag, url, apiName, null, data);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    request.headers(entry.getKey(), entry.getValue());
                }
            }
        }
        request(request, callback);
    }

    public <T> void postWithHeaderStr(Object tag, String url, String apiName, Map<String, String> headers, String data, AbsCallback<YoneBaseResponse<T>> callback) {
        // A non-empty data string is sent unchanged through upString; null or "" falls back to a
        // form post with no fields.
        PostRequest<YoneBaseResponse<T>> request = createPostRequestStr(tag, url, apiName, null, data);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    request.headers(entry.getKey(), entry.getValue());
                }
            }
        }
        request(request, callback);
    }

    public <T> void postWithHeaderAndFile(Object tag, String url, String apiName, Map<String, String> headers, Map<String, String> param,Map<String, File> file, AbsCallback<YoneBaseResponse<T>> callback) {


            // Data is null, so param entries become form fields. Each file is then added as
            // another param under its key, and entries with an empty key are skipped.
            PostRequest<YoneBaseResponse<T>> request = createPostRequest(tag, url, apiName, param, null);

            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey())) {
                        request.headers(entry.getKey(), entry.getValue());
                    }
                }
            }
            if(file!=null){
                for (Map.Entry<String, File> entry : file.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey())) {
                        request.params(entry.getKey(), entry.getValue());
                    }
                }
            }


            request(request, callback);
        }

    public <T> void postWithHeaderAndFileWithMulti(Object tag, String url, String apiName, Map<String, String> headers, Map<String, String> param,Map<String, File> file, AbsCallback<YoneBaseResponse<T>> callback) {


        PostRequest<YoneBaseResponse<T>> request = createPostRequest(tag, url, apiName, param, null);
        // Forces multipart encoding, which is the only difference from postWithHeaderAndFile.
        request.isMultipart(true);

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    request.headers(entry.getKey(), entry.getValue());
                }
            }
        }
        if(file!=null){
            for (Map.Entry<String, File> entry : file.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    request.params(entry.getKey(), entry.getValue());
                }
            }
        }


        request(request, callback);
    }

    /**
     * 错误手机本地数据，到上传到服务器端
     */
    public <T> void errorPostWithHeader(Object tag, String url, String apiName, Map<String, String> headers, Object data, AbsCallback<YoneBaseResponse<T>> callback) {
        // Builds and sends the request exactly as postWithHeader does.
        PostRequest<YoneBaseResponse<T>> request = createPostRequest(tag, url, apiName, null, data);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    request.headers(entry.getKey(), entry.getValue());
                }
            }
        }
        request(request, callback);
    }
    public <T> void requestPost(Object tag, String host, String url, Object data, AbsCallback<YoneBaseResponse<T>> callback) {
        // The overload is chosen by the static type of the data argument. A Map declared as Object
        // reaches this method and is serialized as JSON, not sent as form fields.
        request(createPostRequest(tag, host, url, null, data), callback);
    }

    public <T> void requestPost(Object tag, String apiName, Map<String, String> params, AbsCallback<YoneBaseResponse<T>> callback) {
        requestPost(tag, defaultUrl, apiName, params, callback);
    }

    public <T> void requestPost(Object tag, String host, String url, Map<String, String> params, AbsCallback<YoneBaseResponse<T>> callback) {
        // Map entries become form fields because data is null.
        request(createPostRequest(tag, host, url, params, null), callback);
    }

    public <T> void getWithHeader(Object tag, String host, String url, Map<String, String> headers, Map<String, String> params, AbsCallback<YoneBaseResponse<T>> callback) {
        GetRequest<YoneBaseResponse<T>> request = createGetRequest(tag, host, url, params);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    request.headers(entry.getKey(), entry.getValue());
                }
            }
        }
        request(request, callback);
    }

    public <T> void getWithHeader(Object tag, String host, String url, Map<String, String> headers, List<Map<String,String>> params, AbsCallback<YoneBaseResponse<T>> callback) {
        // Takes a list of maps so one key can repeat; see the list version of createGetRequest.
        GetRequest<YoneBaseResponse<T>> request = createGetRequest(tag, host, url, params);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    request.headers(entry.getKey(), entry.getValue());
                }
            }
        }
        request(request, callback);
    }
    //默认
    public <T> void requestGet(Object tag, String apiName, Map<String, String> params, AbsCallback<YoneBaseResponse<T>> callback) {
        requestGet(tag, defaultUrl, apiName, params, callback);
    }

    public <T> void requestGet(Object tag, String host, String url, Map<String, String> params, AbsCallback<YoneBaseResponse<T>> callback) {
        request(createGetRequest(tag, host, url, params), callback);
    }

    public <T> void requestGetMap(Object tag, String host, String url, Map<String, String> params, AbsCallback<HashMap> callback) {
        // Skips request(), so a null callback is not replaced here and the response is typed as a
        // raw HashMap.
        GetRequest<HashMap> request = createGetRequest(tag, host, url, params);
        request.execute(callback);
    }

    private <T> GetRequest<T> createGetRequest(Object tag, String host, String url, Map<String, String> params) {
        // Both a null and an empty host throw, so a host-less overload fails this way if
        // defaultUrl was cleared.
        if (TextUtils.isEmpty(host)) {
            throw new NullPointerException("url is null,you need initConfig or set url");
        }
        host = host.endsWith("/") ? host + url : host + "/" + url;
        return OkGo.<T>get(host).tag(tag).params(params);

    }

    private <T> GetRequest<T> createGetRequest(Object tag, String host, String url, List<Map<String,String>> params) {
        if (TextUtils.isEmpty(host)) {
            throw new NullPointerException("url is null,you need initConfig or set url");
        }
        host = host.endsWith("/") ? host + url : host + "/" + url;
        GetRequest<T> request = OkGo.<T>get(host).tag(tag);
        // A null list throws NullPointerException here. Passing false keeps earlier values, so
        // [{id:1},{id:2}] sends id=1 and id=2 instead of the second replacing the first.
        for (Map<String, String> string :params ) {

            request.params(string,false);

        }
        return request;

    }

    private <T> PostRequest<T> createPostRequest(Object tag, String host, String url, Map<String, String> params, Object data) {
        if (TextUtils.isEmpty(host)) {
            throw new NullPointerException("url is null,you need initConfig or set url");
        }
        host = host.endsWith("/") ? host + url : host + "/" + url;
        // When data is present, params are ignored and the body is data serialized to JSON with
        // the shared Gson.
        return data == null
                ? OkGo.<T>post(host).tag(tag).params(params)
                : OkGo.<T>post(host).tag(tag)
                .upJson(getDefaultGson().toJson(data));
    }

    private <T> PostRequest<T> createPostRequestStr(Object tag, String host, String url, Map<String, String> params, String data) {
        if (TextUtils.isEmpty(host)) {
            throw new NullPointerException("url is null,you need initConfig or set url");
        }
        host = host.endsWith("/") ? host + url : host + "/" + url;
        // TextUtils.isEmpty treats "" like null here, so an empty string is never sent as the
        // body.
        return TextUtils.isEmpty(data)
                ? OkGo.<T>post(host).tag(tag).params(params)
                : OkGo.<T>post(host).tag(tag)
                .upString(data);
    }

    public <T> void request(Request<YoneBaseResponse<T>, ? extends Request> request, AbsCallback<YoneBaseResponse<T>> callback) {

        // A null callback is replaced by a YoneRequestCallback with empty handlers, so execute
        // always receives a callback and the response is discarded.
        AbsCallback<YoneBaseResponse<T>> callbackI = callback == null ? new YoneRequestCallback<T>() {
            @Override
            public void onSuccess(YoneBaseResponse<T> response) {

            }

            @Override
            public void onError(YoneBaseResponse<T> response) {

            }
        } : callback;

        request.execute(callbackI);

    }


    /**
     * 文件下载
     */

    public void download(String tag, String url, String folder, String fileName, DownloadListener downloadListener) {
        // Any existing task with the same tag is removed before the url check, so calling with an
        // empty url still cancels a running download under that tag.
        if (!TextUtils.isEmpty(tag) && OkDownload.getInstance().hasTask(tag)) {
            OkDownload.getInstance().removeTask(tag);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            // With no tag, the url becomes the key, so later lookups and cancels for this download
            // must pass the url.
            tag = url;
        }
        // The task is built for the given folder and file name and retries once. save() is called
        // on it before any listener is registered.
        final DownloadTask downloadTask = OkDownload.request(tag, OkGo.<File>get(url).retryCount(1))
                .folder(folder).fileName(fileName).save();

        // The wrapper listener carries the same tag and forwards each event to the caller's
        // listener, which may be null. It unregisters itself on error, finish or remove, the
        // events after which this wrapper forwards nothing more.
        downloadTask.register(new DownloadListener(tag) {
            @Override
            public void onStart(Progress progress) {
                if (downloadListener != null) {
                    downloadListener.onStart(progress);
                }
            }

            @Override
            public void onProgress(Progress progress) {
                if (downloadListener != null) {
                    downloadListener.onProgress(progress);
                }
            }

            @Override
            public void onError(Progress progress) {
                if (downloadListener != null) {
                    downloadListener.onError(progress);
                }
                downloadTask.unRegister(this);
            }

            @Override
            public void onFinish(File file, Progress progress) {
                if (downloadListener != null) {
                    downloadListener.onFinish(file, progress);
                }
                downloadTask.unRegister(this);
            }

            @Override
            public void onRemove(Progress progress) {
                if (downloadListener != null) {
                    downloadListener.onRemove(progress);
                }
                downloadTask.unRegister(this);
            }
        });
        // Started only after the wrapper is registered, so the first onStart and onProgress events
        // reach the caller.
        downloadTask.start();
    }

    public DownloadTask getDownloadTask(String tag) {
        // An empty tag returns null without a lookup; an unknown tag also gives null from getTask.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return OkDownload.getInstance().getTask(tag);
    }

    public void cancelDownloadTask(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        DownloadTask task = OkDownload.getInstance().getTask(tag);
        if (task != null) {
            // Does nothing when no task exists for the tag.
            task.remove();
        }
    }

    public void cancelAll() {
        OkGo.getInstance().cancelAll();
    }
    public void cancelRequest(Object tag) {
        // Matches the tag object passed to tag() when each request was built, so callers must pass
        // that same object.
        OkGo.getInstance().cancelTag(tag);
    }

    public Gson getDefaultGson() {
        return mDefaultGson;
    }
}
