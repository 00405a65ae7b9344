/*
 * Turns an OkHttp response into a value of type T. The target comes from a Type or a Class given
 * at construction, or else from the type argument of an anonymous subclass. convertResponse works
 * out the target once and keeps it in the type field. It then hands off by kind of type. Only
 * String, JSONObject and JSONArray class targets build a value from the body text.
 */
package com.veltatix.net.custom;

import com.google.gson.stream.JsonReader;
import com.veltatix.net.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * At most one of type and clazz is set by a constructor. A non-null type takes priority over clazz
 * in convertResponse.
 */
public class JsonConvert<T> implements Converter<T> {
    private Type type;
    private Class<T> clazz;

    public JsonConvert() { }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        T t = null;
        if (type == null) {
            if (clazz == null) {
                // With no constructor argument, the class must be an anonymous subclass. For
                // example, new JsonConvert<JSONObject>(){} yields JSONObject.class. A plain
                // instance has Object as superclass, so the ParameterizedType cast throws
                // ClassCastException.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                // A given Class is used directly on every call and is never copied into type.
                return parseClass(response, clazz);
            }
        }

        // After the first call the resolved type is cached, so later calls skip the reflection
        // above.
        if (type instanceof ParameterizedType) {
            t = parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class<?>) {
            t = parseClass(response, (Class<?>) type);
        } else {
            t = parseType(response, type);
        }
        return t;
    }

    @SuppressWarnings("unchecked")
    private T parseClass(Response response, Class<?> rowType) throws Exception {
        if (rowType == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        // body.string() reads the whole body and can be done once only, so each branch reads it at
        // most once.
        if (rowType == String.class) {
            return (T) body.string();
        } else if (rowType == JSONObject.class) {
            return (T) new JSONObject(body.string());
        } else if (rowType == JSONArray.class) {
            return (T) new JSONArray(body.string());
        } else {
            // Closing here releases the connection when no value is built from the body.
            response.close();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private T parseType(Response response, Type rowType) throws Exception {
        if (rowType == null) {
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader jsonReader = new JsonReader(body.charStream());
        response.close();
        return null;
    }

    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        return null;
    }

}
