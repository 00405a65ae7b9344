/*
 * Parses response bodies of the form {resultCode, msg, obj} into a YoneBaseResponse<T>. The obj
 * part is deserialized with OkGo's default Gson into the resolved type. convertResponse resolves
 * that type once, from the constructor Type, the constructor Class or the subclass type argument,
 * and caches it in the type field. Read and parse failures are logged and produce a response with
 * an empty resultCode instead of an exception.
 */
package com.veltatix.net.custom;

import android.util.Log;

import com.veltatix.net.OkGo;
import com.veltatix.net.callback.AbsCallback;
import com.veltatix.net.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class YoneJsonCallback<T> extends AbsCallback<YoneBaseResponse<T>> {

    private Type type;
    private Class<T> clazz;

    public YoneJsonCallback() {
    }

    public YoneJsonCallback(Type type) {
        this.type = type;
    }

    public YoneJsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<YoneBaseResponse<T>, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public YoneBaseResponse<T> convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // For example, new YoneRequestCallback<List<Item>>(){} yields List<Item>. When
                // only a Class was passed, that Class is used as the type.
                Type genType = getClass().getGenericSuperclass();
                if (genType != null) {
                    type = ((ParameterizedType) genType).getActualTypeArguments()[0];
                }
            } else {
                // Copying clazz into type means later calls skip this resolution entirely.
                type = clazz;
            }
        }

        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }

        // The "" default stays when the body is not valid JSON, which YoneRequestCallback then
        // treats as a non-200 result.
        String resultCode = "";
        String msg = null;
        JSONObject jo = null;
        JSONArray ja = null;
        String body_res = null;

        // 直接返回json，非BaseResponse类，也只能把json全部转为object
        try {
            // The body can be read only once, so the text is kept in body_res for the whole-body
            // fallback below.
            body_res = body.string();
            Log.e("tell", "convertResponse: "+body_res);
            JSONObject token = new JSONObject(body_res);
            // optString gives "" for a missing key, so resultCode and msg are never null once the
            // JSON parses.
            resultCode = token.optString("resultCode");
            msg = token.optString("msg");
            // optJSONObject returns null when obj is missing, an array or a string, which sends
            // the array check next.
            jo = token.optJSONObject("obj");

            if (jo == null) {
                //容错处理
                try {
                    ja = token.optJSONArray("obj");
                } catch (Exception e) {
                    Log.e("YOneJsonCallback","obj是个空串，识别走到optJSONArray 以为是个数组，没有关系 Exception="+e);
                }
            }

        } catch (Exception e) {
            Log.e("YOneJsonCallback", "Exception=" + e);
        }

        YoneBaseResponse<T> res = new YoneBaseResponse<>();
        Object obj = null;
        if (jo != null) {
            // The obj value is turned back into text for Gson. For example, obj {"id":1} with type
            // Item gives an Item whose id is 1.
            obj = OkGo.getInstance().getDefaultGson().fromJson(jo.toString(), type);
        } else if (ja != null){
            obj = OkGo.getInstance().getDefaultGson().fromJson(ja.toString(), type);
        } else {
            //即便没有obj字段，也要是一个能观察的对象，这样子能看见resultCode 和msg
            try{
                obj = OkGo.getInstance().getDefaultGson().fromJson(body_res, type);
            }catch (Exception e){
                Log.e("YOneJsonCallback", "Exception=" + e);
            }
        }

        res.setResultCode(resultCode);
        res.setMsg(msg);
        // Unchecked cast: obj is null when every parse path failed.
        res.setObj((T) obj);

        return res;
    }
}
