/*
 * A bean that Gson fills from the keys resultCode, msg and obj. resultCode is a string, so a
 * success check compares text, not a number. toString prints all three fields.
 */
package com.veltatix.net.custom;

/**
 * The envelope of the YOne server's replies: resultCode ("200" is success), msg and obj.
 */
public class YoneBaseResponse<T> {
    private String resultCode;
    private String msg;
    private T obj;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "YoneBaseResponse{resultCode='" + resultCode + "', msg='" + msg + "', obj=" + obj + "}";
    }
}
