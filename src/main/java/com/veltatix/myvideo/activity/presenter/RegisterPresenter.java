/*
 * Drives the register screen: it registers a user through the user plugin from YOnePluginManager,
 * reports login state, and requests a phone verification code over the network. The plugin is
 * fetched lazily and cached in userPlugin, so isLogin and register share one instance once it is
 * found. Results flow back to the caller's callback or to the RegisterView.
 */
package com.veltatix.myvideo.activity.presenter;

import com.veltatix.base.model.Presenter;
import com.veltatix.base.utils.Utils;
import com.veltatix.libplugin.user.YOneIUserPlugin;
import com.veltatix.libplugin.user.YOnePluginManager;
import com.veltatix.logic.utils.AppYOneNetAPi;
import com.veltatix.logic.utils.YOneServerClient;
import com.veltatix.myvideo.activity.iview.RegisterView;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends Presenter<RegisterView> {

    /**
     * Null until getUserPlugin finds a plugin; a null lookup is tried again on the next call.
     */
    YOneIUserPlugin userPlugin;

    public void initSDK(){
        YOneServerClient.get().initConfig(Utils.getApp(), "");
    }

    public boolean isLogin() {
        userPlugin=getUserPlugin();
        // With no plugin, the user counts as logged out.
        return userPlugin==null?false:userPlugin.isLogin();
    }

    public void register(YOneIUserPlugin.IRegisterCallBack iRegisterCallBack) {
        userPlugin=getUserPlugin();
        // With no plugin, register returns without calling either callback.
        if (userPlugin != null) {
            userPlugin.registerUser(getView().getRegisterData(), new YOneIUserPlugin.IRegisterCallBack() {
                @Override
                public void onRegisterSuccess(String resultMsg) {
                    if (iRegisterCallBack != null) {
                        iRegisterCallBack.onRegisterSuccess(resultMsg);
                    }
                }

                @Override
                public void onRegisterFailed(String errorMsg) {
                    if (iRegisterCallBack != null) {
                        iRegisterCallBack.onRegisterFailed(errorMsg);
                    }
                }
            });
        }
    }

    private YOneIUserPlugin getUserPlugin() {
        if (userPlugin == null) {
            userPlugin = YOnePluginManager.get().getUserPlugin();
        }
        return userPlugin;
    }

    public void verification(String phone){
        Map<String, String> map = new HashMap<>(1);
        map.put("phone", phone);
        AppYOneNetAPi.verificationCode(null, map, new YoneRequestCallback<String>() {
            @Override
            public void onSuccess(YoneBaseResponse<String> response) {
                // Only the result code "200" counts as sent; a null response or any other code
                // calls neither view method.
                if (response!=null&&response.getResultCode().equals("200")){
                    getView().sendCodeSucess(1);
                }
            }

            @Override
            public void onError(YoneBaseResponse<String> response) {
                getView().sendCodeError();
            }
        });
    }
}
