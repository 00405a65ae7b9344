/*
 * A singleton holds one lazily built okhttp client with 60-second connect, read and write
 * timeouts. get and post start request builders, each of which copies the common headers when
 * constructed, so headers added later reach only requests made afterwards. cancelTag finds calls
 * by the tag each request was built with. runOnUiThread is how results reach the main thread.
 */
package com.veltatix.net;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.veltatix.net.model.HttpHeaders;
import com.veltatix.net.request.GetRequest;
import com.veltatix.net.request.PostRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.internal.Version;

/**
 * The app's HTTP entry point over okhttp: one client, headers that every request carries, the
 * shared Gson, and cancelling by tag. Requests run on okhttp's dispatcher and their callbacks are
 * delivered on the main thread.
 */
public class OkGo {
    private static final long TIMEOUT_SECONDS = 60;

    private OkHttpClient okHttpClient;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final Gson defaultGson = new Gson();

    private OkGo() {
    }

    /**
     * The instance is created on the first getInstance call, and class initialization makes that
     * creation thread-safe.
     */
    private static final class Holder {
        private static final OkGo INSTANCE = new OkGo();
    }

    public static OkGo getInstance() {
        return Holder.INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application application) {
        getOkHttpClient();
        return this;
    }

    /**
     * synchronized so that two threads calling at once still share one client. Every request and
     * cancel goes through this method.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * A header added again under the same name replaces the earlier value.
     */
    public synchronized OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    public synchronized HttpHeaders getCommonHeaders() {
        // A copy is returned so that a request can add its own headers without changing the common
        // set.
        HttpHeaders copy = new HttpHeaders();
        copy.put(commonHeaders);
        return copy;
    }

    /**
     * The app's own user agent: okhttp's, followed by each parameter as name/value.
     */
    public synchronized OkGo setSelfUAParams(HashMap<String, String> params) {
        // With params {app: 2} this gives okhttp's agent followed by " app/2". Several params come
        // in the HashMap's iteration order, which is unspecified.
        StringBuilder userAgent = new StringBuilder(Version.userAgent());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            userAgent.append(' ').append(entry.getKey()).append('/').append(entry.getValue());
        }
        commonHeaders.put(HttpHeaders.HEAD_KEY_USER_AGENT, userAgent.toString());
        return this;
    }

    public Gson getDefaultGson() {
        return defaultGson;
    }

    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        // Both queued and running calls are checked, since a tagged request may be in either. Tags
        // are compared with equals, and a null tag cancels nothing.
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void cancelAll() {
        getOkHttpClient().dispatcher().cancelAll();
    }

    /**
     * Runs the callback code on the main thread, as every request and download result is handed on.
     */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
