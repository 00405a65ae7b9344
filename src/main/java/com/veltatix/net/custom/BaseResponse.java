/*
 * A plain bean that Gson fills by field name from the JSON keys code, message and data. The type
 * of data comes from the callback's type argument.
 */
package com.veltatix.net.custom;

/**
 * The envelope of the second host's replies: code (0 is success), message and data.
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMsg(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
