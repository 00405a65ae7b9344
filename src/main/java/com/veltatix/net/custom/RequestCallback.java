/*
 * Turns JsonCallback's Response-level callbacks into two abstract callbacks that take a
 * BaseResponse. onError always passes a non-null BaseResponse, filled from the parsed body, else
 * the HTTP status, else the exception.
 */
package com.veltatix.net.custom;

import com.veltatix.net.model.Response;

public abstract class RequestCallback<T> extends JsonCallback<T> {

    @Override
    public void onSuccess(Response<BaseResponse<T>> response) {
        if (response != null) {
            onSuccess(response.body() );
        }
    }

    @Override
    public void onError(Response<BaseResponse<T>> response) {
        // This default is what a null response produces, with code and msg left unset.
        BaseResponse<T> baseResponse = new BaseResponse<T>();
        if (response != null) {
            if (response.body() != null) {
                baseResponse = response.body();

            } else {
                // Uses the HTTP status line, such as code 404 and its reason phrase.
                if (response.getRawResponse() != null) {
                    baseResponse.setCode(response.getRawResponse().code());
                    baseResponse.setMsg(response.getRawResponse().message());
                } else {
                    if (response.getException() != null) {
                        baseResponse = new BaseResponse<T>();
                        // -1 marks a failure that never got an HTTP response.
                        baseResponse.setCode(-1);
                        baseResponse.setMsg(response.getException().getMessage());
                    } else {
                        baseResponse.setCode(-1);
                    }
                }

            }
        }
        onError(baseResponse);
    }

    public abstract void onSuccess(BaseResponse<T> baseResponse);
    public abstract void onError(BaseResponse<T> baseResponse);

}
