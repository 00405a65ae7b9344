/*
 * Subclasses choose the method and body in generateRequest, while this class keeps the shared
 * state and runs the call. execute calls onStart, builds the request and enqueues it. A failed
 * connection is retried up to retryCount more times with the same okhttp request. An HTTP error
 * status or a converter exception goes straight to onError, and every result is posted to the main
 * thread. Builder methods return R, the subclass type, so chained calls keep the subclass's own
 * methods.
 */
package com.veltatix.net.request.base;

import com.veltatix.net.OkGo;
import com.veltatix.net.callback.AbsCallback;
import com.veltatix.net.model.HttpHeaders;
import com.veltatix.net.model.Response;
import com.veltatix.net.utils.OkLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * A request being built: url, tag (for cancelling), parameters, headers (the common ones first)
 * and how often a failed connection is retried. execute sends it on okhttp's dispatcher.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
    protected final HttpHeaders headers;
    protected int retryCount;

    public Request(String url) {
        this.url = url;
        // Copies the common headers at construction, so headers added here stay local and common
        // headers added later do not reach this request.
        this.headers = OkGo.getInstance().getCommonHeaders();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(Map<String, String> params) {
        return params(params, true);
    }

    /**
     * With isReplace false a key already there keeps its values and gets one more.
     */
    public R params(Map<String, String> params, boolean isReplace) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Replacing starts a fresh list. If key k already holds [a], adding b with
                // isReplace true leaves [b]; with false it leaves [a, b].
                List<String> values = isReplace ? null : this.params.get(entry.getKey());
                if (values == null) {
                    values = new ArrayList<>();
                    this.params.put(entry.getKey(), values);
                }
                values.add(entry.getValue());
            }
        }
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * The okhttp request, with the url, tag and headers; subclasses add the method and body.
     */
    public abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder requestBuilder() {
        // OkGo.cancelTag matches against the tag set here. header() replaces any earlier value
        // under the same name.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }

    public void execute(AbsCallback<T> callback) {
        callback.onStart(this);
        okhttp3.Request request;
        // A build failure, such as a malformed url, is reported as onError on the main thread
        // instead of being thrown to the caller.
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliverError(callback, Response.error(null, e));
            return;
        }
        send(request, callback, retryCount);
    }

    private void send(okhttp3.Request request, AbsCallback<T> callback, int retriesLeft) {
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call reports nothing and is not retried.
                if (call.isCanceled()) {
                    return;
                }
                // Retries count down, so with retryCount 2 a request is tried up to three times
                // before onError.
                if (retriesLeft > 0) {
                    send(request, callback, retriesLeft - 1);
                    return;
                }
                deliverError(callback, Response.error(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    if (!rawResponse.isSuccessful()) {
                        deliverError(callback, Response.error(rawResponse,
                                new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message())));
                        return;
                    }
                    // Conversion runs here on okhttp's thread; only the result is posted to the
                    // main thread.
                    T body = callback.convertResponse(rawResponse);
                    OkGo.runOnUiThread(() -> callback.onSuccess(Response.success(body, rawResponse)));
                } catch (Throwable t) {
                    deliverError(callback, Response.error(rawResponse, t));
                } finally {
                    // Closing in finally releases the response on every path. The body must be
                    // read inside convertResponse, since it may already be closed when onSuccess
                    // runs.
                    rawResponse.close();
                }
            }
        });
    }

    private void deliverError(AbsCallback<T> callback, Response<T> response) {
        OkLogger.e("request to " + url + " failed", response.getException());
        OkGo.runOnUiThread(() -> callback.onError(response));
    }
}
