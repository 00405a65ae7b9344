/*
 * Subclasses supply onSuccess and the converter. onStart runs on the thread that calls execute,
 * before the request is built, and overriding onError is optional.
 */
package com.veltatix.net.callback;

import com.veltatix.net.convert.Converter;
import com.veltatix.net.model.Response;
import com.veltatix.net.request.base.Request;

/**
 * What a request reports to: onStart when it is sent, then onSuccess with the converted body or
 * onError, both on the main thread. A cancelled request reports neither.
 */
public abstract class AbsCallback<T> implements Converter<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }
}
