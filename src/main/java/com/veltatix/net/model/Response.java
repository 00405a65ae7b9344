/*
 * Built only through success and error: success leaves the exception null, and error leaves the
 * body null. The raw response is null when none arrived, as on a connection failure or a request
 * that could not be built. Request closes the raw response after converting it, so its body may
 * already be closed when a callback sees it.
 */
package com.veltatix.net.model;

/**
 * The outcome of one request: the converted body on success; on failure the exception, and the
 * server's raw response when one arrived.
 */
public final class Response<T> {
    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse);
    }

    public static <T> Response<T> error(okhttp3.Response rawResponse, Throwable exception) {
        return new Response<>(null, exception, rawResponse);
    }

    public T body() {
        return body;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    public Throwable getException() {
        return exception;
    }
}
