package com.veltatix.libplugin.user;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * The YOne account plugin: phone and password login with a token, account info, logout,
 * registration.
 */
public interface YOneIUserPlugin {

    void loginout(ILoginoutCallBack callBack);

    void registerUser(Map<String, String> params, IRegisterCallBack callBack);

    boolean isLogin();

    void loginForToken(ILoginCallBack callBack);

    void showLoginOut(Context context, View loginoutView, ILoginCallBack callBack);

    void loginUserInfo();

    String getToken();

    int getUserId();

    String getMsg(Context context, int loginCode);

    interface ILoginCallBack {
        void onLoginSuccess(String token);

        void onLoginFailed(String error);
    }

    interface ILoginoutCallBack {
        void onLoginoutSuccess();

        void onLoginoutFailed(String error);
    }

    interface IRegisterCallBack {
        void onRegisterSuccess(String msg);

        void onRegisterFailed(String msg);
    }
}
