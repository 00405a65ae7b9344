/*
 * Request calls it on okhttp's thread for a successful response, and anything it throws becomes
 * onError.
 */
package com.veltatix.net.convert;

/**
 * Turns the server's response into the type a callback wants. It runs off the main thread.
 */
public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
