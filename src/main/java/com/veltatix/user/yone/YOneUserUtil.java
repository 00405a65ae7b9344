/*
 * Drives the network side of the account flow and writes results into YOneUserState. Login takes
 * two requests: startLoginForToken posts phone and password and stores the returned token, then
 * loginForInfo fetches the profile with that token and saves it through setUserInfo before
 * reporting success. loginForToken starts this chain from the stored phone and the in-memory
 * password. Failures reach the caller's callback as a result code; when a response exists, a
 * "code:… tip:…" text is usually also posted on EventBus as a YOnePostMsgEvent. Logout and
 * registration each make one request and report through their own callbacks.
 */
package com.veltatix.user.yone;

import android.text.TextUtils;

import com.veltatix.base.utils.NetUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.libplugin.user.YOneIUserPlugin;
import com.veltatix.logic.manager.YOnePreferencesManager;
import com.veltatix.logic.utils.AppYOneNetAPi;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.net.event.YOnePostMsgEvent;
import com.veltatix.user.bean.LoginForTokenBean;
import com.veltatix.user.bean.YOneLoginInfoBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class YOneUserUtil {

    /**
     * Connectivity is checked first; with no network the callback gets the code "2" and no request
     * is made. The password field starts as null after a restart until setUserInfoForToken or
     * setUserInfo fills it.
     */
    public static void loginForToken(YOneIUserPlugin.ILoginCallBack callBack){
        if (NetUtils.isNetworkAvailable(Utils.getApp().getApplicationContext())) {
            startLoginForToken(YOnePreferencesManager.get().getString(YOneUserState.YOneUserDataKey.PHONE),YOneUserState.get().getPassword(),callBack);
        }else {
            if(callBack != null){
                callBack.onLoginFailed("2");
            }
        }
    }

    /**
     * 登出
     */
    public static void loginout(String token, YOneIUserPlugin.ILoginoutCallBack callBack) {
        // The local session is reset only on a non-null success response; an error leaves the
        // stored login as it was.
        AppYOneNetAPi.loginoutUser(null, null, token, new YoneRequestCallback<String>() {
            @Override
            public void onSuccess(YoneBaseResponse<String> response) {
                if (response!=null) {
                    logOut();
                    if(callBack != null){
                        callBack.onLoginoutSuccess();
                    }
                }else {
                    if(callBack != null){
                        callBack.onLoginoutFailed(null);
                    }
                }
            }

            @Override
            public void onError(YoneBaseResponse<String> response) {
                if(callBack != null){
                    callBack.onLoginoutFailed(response.getResultCode());
                }
            }
        });
    }

    /**
     * Resets the session by passing setUserInfo an empty bean: its zero id clears the token and
     * login flag, and the stored profile values are overwritten with whatever the empty bean
     * holds.
     */
    public static void logOut(){
        YOneUserState.get().setUserInfo(new YOneLoginInfoBean());
    }

    public static void startLoginForToken(String phone, String password,YOneIUserPlugin.ILoginCallBack callBack){
        Map<String,String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        AppYOneNetAPi.loginForToken(null, params, new YoneRequestCallback<LoginForTokenBean>() {
            @Override
            public void onSuccess(YoneBaseResponse<LoginForTokenBean> response) {
                // Success needs a non-empty token; a response without one takes the failure path
                // with that response's result code.
                if (response!=null&&response.getObj()!=null && !TextUtils.isEmpty(response.getObj().getToken())) {
                    // The token is persisted before the profile request, so getToken already
                    // returns it even if loginForInfo then fails.
                    YOneUserState.get().setToken(response.getObj().getToken());
                   loginForInfo(response.getObj().getToken(),callBack);
                }else {
                    if(callBack != null){
                        callBack.onLoginFailed(response != null ? response.getResultCode() : null);
                        if(response!=null){
                            // In this method the EventBus message is posted only when a callback
                            // was given, unlike loginForInfo, which posts regardless.
                            EventBus.getDefault().post(new YOnePostMsgEvent("code:" + response.getResultCode() + " tip:" + response.getMsg()));
                        }
                    }
                }
            }

            @Override
            public void onError(YoneBaseResponse<LoginForTokenBean> response) {
                if(callBack != null){
                    callBack.onLoginFailed(response != null ? response.getResultCode() : null);
                    if(response!=null){
                        EventBus.getDefault().post(new YOnePostMsgEvent("code:" + response.getResultCode() + " tip:" + response.getMsg()));
                    }
                }
            }
        });

    }

    public static void loginForInfo(String token, YOneIUserPlugin.ILoginCallBack callBack) {
        AppYOneNetAPi.loginUser(null, null, token, new YoneRequestCallback<YOneLoginInfoBean>() {
            @Override
            public void onSuccess(YoneBaseResponse<YOneLoginInfoBean> response) {
                if (response!=null&&response.getObj()!=null) {
                    YOneUserState.get().setUserInfo(response.getObj());
                    // setUserInfo already sets the login flag from the bean's id; this call marks
                    // the user logged in even when the returned id is 0.
                    YOneUserState.get().setLogin(true);
                    if(callBack != null){
                        // The caller receives the token, not the profile; the profile can be read
                        // back from YOneUserState.
                        callBack.onLoginSuccess(token);
                    }
                }else {
                    if(callBack != null){
                        callBack.onLoginFailed(response != null ? response.getResultCode() : null);
                    }
                    if(response!=null){
                        EventBus.getDefault().post(new YOnePostMsgEvent("code:" + response.getResultCode() + " tip:" + response.getMsg()));
                    }
                }
            }

            @Override
            public void onError(YoneBaseResponse<YOneLoginInfoBean> response) {
                if(callBack != null){
                    callBack.onLoginFailed(response != null ? response.getResultCode() : null);
                }
                if(response!=null){
                    EventBus.getDefault().post(new YOnePostMsgEvent("code:" + response.getResultCode() + " tip:" + response.getMsg()));
                }
            }
        });
    }

    public static boolean isLogin(){
        return YOneUserState.get().isLogin();
    }

    public static void registerUser(Map<String,String> map,YOneIUserPlugin.IRegisterCallBack iRegisterCallBack){

        AppYOneNetAPi.register(null, map, new YoneRequestCallback<LoginForTokenBean>() {
            @Override
            public void onSuccess(YoneBaseResponse<LoginForTokenBean> response) {
                // Only a non-null body whose result code equals "200" counts as success, and then
                // the success callback gets an empty string; any other response passes the server
                // message, or null with no response, to onRegisterFailed.
                if (response!=null&&response.getObj()!=null&& (response.getResultCode()!=null&&response.getResultCode().equals("200"))) {
                    if(iRegisterCallBack != null){
                        iRegisterCallBack.onRegisterSuccess("");
                    }else {
                        ToastUtils.showShort(response.getMsg());
                        if(iRegisterCallBack!=null){
                            iRegisterCallBack.onRegisterFailed(response.getMsg());
                        }
                    }
                }else {
                    if(iRegisterCallBack != null){
                        iRegisterCallBack.onRegisterFailed(response != null ? response.getMsg() : null);
                    }
                }
            }
            @Override
            public void onError(YoneBaseResponse<LoginForTokenBean> response) {
                if(iRegisterCallBack != null){
                    iRegisterCallBack.onRegisterFailed(response.getMsg());
                }
            }
        });
    }
}
