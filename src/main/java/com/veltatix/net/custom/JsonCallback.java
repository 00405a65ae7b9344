/*
 * Finds the data type from the generic superclass at runtime, builds the parameterized
 * BaseResponse type, and parses the body stream with the shared Gson.
 */
package com.veltatix.net.custom;

import com.google.gson.reflect.TypeToken;
import com.veltatix.net.OkGo;
import com.veltatix.net.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the body as a BaseResponse whose data has the type argument of the subclass (e.g. new
 * RequestCallback<Foo>(){} reads BaseResponse<Foo>); without one, data stays plain JSON values.
 */
public abstract class JsonCallback<T> extends AbsCallback<BaseResponse<T>> {

    @Override
    public BaseResponse<T> convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        // A null body yields a null result, which onSuccess receives as its body.
        if (body == null) {
            return null;
        }
        Type dataType = Object.class;
        // Only the direct superclass is examined. An anonymous subclass with a type argument
        // works, while a raw one falls back to Object.
        Type genType = getClass().getGenericSuperclass();
        if (genType instanceof ParameterizedType) {
            dataType = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        return OkGo.getInstance().getDefaultGson().fromJson(body.charStream(),
                TypeToken.getParameterized(BaseResponse.class, dataType).getType());
    }
}
