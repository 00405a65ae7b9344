/*
 * Splits YoneJsonCallback results into abstract onSuccess and onError callbacks that take a
 * YoneBaseResponse. A parsed response counts as success only when resultCode is exactly "200".
 * When no body was parsed, onError builds a YoneBaseResponse from the HTTP status or the
 * exception.
 */
package com.veltatix.net.custom;

import com.veltatix.net.model.Response;

public abstract class YoneRequestCallback<T> extends YoneJsonCallback<T> {

    @Override
    public void onSuccess(Response<YoneBaseResponse<T>> response) {
        if (response != null) {
            YoneBaseResponse<T> yoneBaseResponse = response.body();
            // Comparing from the literal avoids a NullPointerException on a null resultCode. An
            // empty resultCode from a parse failure goes to onError.
            if("200".equals(yoneBaseResponse.getResultCode())){
                onSuccess(yoneBaseResponse);
            }else {
                // This calls the abstract YoneBaseResponse overload, not the Response overload
                // below, so the parsed body reaches the subclass unchanged.
                onError(yoneBaseResponse);
            }
        }
    }

    @Override
    public void onError(Response<YoneBaseResponse<T>> response) {
        YoneBaseResponse<T> baseResponse = new YoneBaseResponse<T>();
        if (response != null) {
            if (response.body() != null) {
                baseResponse = response.body();

            } else {
                if (response.getRawResponse() != null) {
                    // The int status becomes text to match resultCode, for example 500 gives
                    // "500".
                    baseResponse.setResultCode(""+response.getRawResponse().code());
                    baseResponse.setMsg(response.getRawResponse().message());
                } else {
                    if (response.getException() != null) {
                        baseResponse = new YoneBaseResponse<T>();
                        // "-1" marks a failure that never got an HTTP response, with the exception
                        // message as msg.
                        baseResponse.setResultCode("-1");
                        baseResponse.setMsg(response.getException().getMessage());
                    } else {
                        // With neither a raw response nor an exception, only resultCode is set and
                        // msg stays unset.
                        baseResponse.setResultCode("-1");
                    }
                }

            }
        }
        onError(baseResponse);
    }

    public abstract void onSuccess(YoneBaseResponse<T> baseResponse);
    public abstract void onError(YoneBaseResponse<T> baseResponse);

}
