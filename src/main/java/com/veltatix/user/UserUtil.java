/*
 * Drives login and logout against the material-center server and records each outcome in
 * UserState. login re-authenticates with the saved credentials only when the saved login flag is
 * set and the network is available, and otherwise reports code 2. startLogin URL-encodes name and
 * password, posts them, and on a non-empty token stores flag, credentials and token before calling
 * onLoginSuccess. Every failure path clears flag and token through onFailed before the callback
 * hears of it.
 */
package com.veltatix.user;

import android.text.TextUtils;

import com.veltatix.base.utils.NetUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.logic.utils.NvsServerClient;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.user.bean.UserLoginToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UserUtil {

    public static void login(IUserPlugin.ILoginCallBack callBack) {
        // Checks the saved flag, not UserState's in-memory one that starts false in each process,
        // so a previous session can be restored after a restart.
        if (PreferencesManager.get().getBoolean(UserState.UserDataKey.IS_LOGIN, false) && NetUtils.isNetworkAvailable(Utils.getApp().getApplicationContext())) {
            String account = PreferencesManager.get().getString(UserState.UserDataKey.ACCOUNT);
            String password = PreferencesManager.get().getString(UserState.UserDataKey.PASSWORD);
            boolean isSubAccount = PreferencesManager.get().getBoolean(UserState.UserDataKey.IS_SUB_ACCOUNT);
            startLogin(account, password, isSubAccount, "YOUR_APP_ID", callBack);
        } else if (callBack != null) {
            callBack.onLoginFailed(2);
        }
    }

    public static void logOut() {
        // Each setter also writes preferences, so the cleared state survives a restart and a later
        // login call reports code 2 without contacting the server.
        UserState.get().setLogin(false);
        UserState.get().setToken(null);
        UserState.get().setUserInfo(null, null, false);
    }

    public static void startLogin(String userName, String passWord, boolean isSubAccount,
                                  String appId, IUserPlugin.ILoginCallBack callBack) {

        String encodeloginName = userName;
        String encodepassword = passWord;
        // If encoding throws, a variable keeps the raw value assigned above; the password is
        // encoded first, so it may be encoded while the name is not.
        try {
            /**对登录名和密码进行utf-8编码*/
            encodepassword = URLEncoder.encode(passWord, "utf-8");
            encodeloginName = URLEncoder.encode(userName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String materialCenterHost1 = NvsServerClient.getAssetsHost();
        String materialCenterHost = materialCenterHost1;
        //入参
        Map<String, String> param = new HashMap<>();
        param.put("loginName", encodeloginName);
        param.put("password", encodepassword);
        param.put("appId", appId);
        param.put("isSubAccount", String.valueOf(isSubAccount));

        NvsServerClient.get().requestPost(null, materialCenterHost
                , "materialcenter/myvideo/user/login", param, new RequestCallback<UserLoginToken>() {
                    @Override
                    public void onSuccess(BaseResponse<UserLoginToken> result) {
                        if (result != null && result.getData() != null) {
                            String token = result.getData().getToken();
                            // A reply with data but an empty token counts as failure and passes
                            // the server's code to the callback.
                            if (TextUtils.isEmpty(token)) {
                                onFailed();
                                if (callBack != null) {
                                    callBack.onLoginFailed(result.getCode());
                                }
                            } else {
                                // Stores the raw, unencoded name and password, because login later
                                // reads them back and passes them through startLogin, which
                                // encodes them again.
                                UserState.get().setLogin(true);
                                UserState.get().setUserInfo(userName, passWord, isSubAccount);
                                UserState.get().setToken(token);
                                if (callBack != null) {
                                    callBack.onLoginSuccess(token);
                                }
                            }
                        } else {
                            onFailed();
                            if (callBack != null) {
                                // -1 is reported when the response itself is null and carries no
                                // code.
                                callBack.onLoginFailed(result != null ? result.getCode() : -1);
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse<UserLoginToken> result) {
                        onFailed();
                        if (callBack != null) {
                            callBack.onLoginFailed(result.getCode());
                        }
                    }
                });

    }

    public static boolean isLogin() {
        return UserState.get().isLogin();
    }

    /**
     * Clears flag and token but keeps the saved account details, so getUserID still returns a
     * value after a failed login.
     */
    private static void onFailed() {
        UserState.get().setLogin(false);
        UserState.get().setToken(null);
    }
}
