/*
 * Implements the YOneIUserPlugin contract by handing each call to the static helpers in
 * YOneUserUtil and reading the current session from the YOneUserState singleton. Logout sends
 * whatever token is currently stored. loginUserInfo refreshes profile data only when a token
 * exists and ignores the result.
 */
package com.veltatix.user.yone;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.veltatix.libplugin.user.YOneIUserPlugin;

import java.util.Map;

public class YOneUserPlugin implements YOneIUserPlugin {
    @Override
    public void loginout(ILoginoutCallBack callBack) {
        // The token is read when the call is made, so logout uses the value most recently set
        // through setToken or loaded from preferences.
        YOneUserUtil.loginout(getToken(), callBack);
    }
    @Override
    public void registerUser(Map<String,String> params, IRegisterCallBack iRegisterCallBack) {
        YOneUserUtil.registerUser(params,iRegisterCallBack);
    }

    @Override
    public boolean isLogin() {
        return YOneUserUtil.isLogin();
    }

    @Override
    public void loginForToken(ILoginCallBack callBack) {
        YOneUserUtil.loginForToken(callBack);
    }

    @Override
    public void showLoginOut(Context context, View loginoutView, ILoginCallBack callBack) {

    }

    @Override
    public void loginUserInfo() {
        String data = YOneUserState.get().getToken();
        // With no stored token the network call is skipped entirely. On success, loginForInfo
        // still saves the profile through setUserInfo, even though the callback here does nothing.
        if(!TextUtils.isEmpty(data))
            YOneUserUtil.loginForInfo(YOneUserState.get().getToken(), new ILoginCallBack() {
                @Override
                public void onLoginSuccess(String token) {
                }

                @Override
                public void onLoginFailed(String error) {

                }
            });
    }

    @Override
    public String getToken() {
        return YOneUserState.get().getToken();
    }

    @Override
    public int getUserId() {
        return YOneUserState.get().getUserID();
    }

    @Override
    public String getMsg(Context context, int loginCode) {
        return "";
    }

}
