/*
 * Skips parsing and returns the raw response body text in a HashMap, so callers can read it
 * unchanged.
 */
package com.veltatix.net.custom;

import android.util.Log;

import com.veltatix.net.callback.AbsCallback;
import com.veltatix.net.request.base.Request;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class YoneJsonMapCallback extends AbsCallback<HashMap> {

    @Override
    public void onStart(Request<HashMap, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public HashMap convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }

        // The map is created before the read, so a failed read returns an empty map. null is
        // returned only when there is no body.
        HashMap hashMap = new HashMap();

        // 原始响应文本放在 "res" 键下
        try {
            String body_res = body.string();
            Log.e("tell", "convertResponse: "+body_res);
            hashMap.put("res",body_res);
        } catch (Exception e) {
            Log.e("YOneJsonCallback", "Exception=" + e);
        }
        return hashMap;
    }
}
