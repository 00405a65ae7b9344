/*
 * Checks and starts login through the user plugin. The plugin is looked up lazily and cached in
 * userPlugin, so isLogin and loginForToken share one instance. If no plugin is registered, isLogin
 * reports false and loginForToken does nothing, and neither callback fires.
 */
package com.veltatix.myvideo.activity.presenter;

import com.veltatix.base.model.Presenter;
import com.veltatix.base.utils.Utils;
import com.veltatix.libplugin.user.YOneIUserPlugin;
import com.veltatix.libplugin.user.YOnePluginManager;
import com.veltatix.logic.utils.YOneServerClient;
import com.veltatix.myvideo.activity.iview.LoginView;

public class LoginPresenter extends Presenter<LoginView> {
    /**
     * Cached plugin, filled by getUserPlugin on first use and reused afterwards.
     */
    YOneIUserPlugin userPlugin;

    public void initSDK() {
        YOneServerClient.get().initConfig(Utils.getApp(), "");
    }

    public boolean isLogin() {
        userPlugin = getUserPlugin();
        if (userPlugin == null)
            return false;
        return userPlugin.isLogin();
    }

    /**
     * Wraps the caller's callback so the view hears the result first. If the view has been
     * detached, the caller's callback is also skipped, so iLoginCallBack is only invoked while a
     * view exists.
     */
    public void loginForToken(YOneIUserPlugin.ILoginCallBack iLoginCallBack) {
        userPlugin = getUserPlugin();
        if (userPlugin != null)
            userPlugin.loginForToken(new YOneIUserPlugin.ILoginCallBack() {
                @Override
                public void onLoginSuccess(String userID) {
                    if (getView() != null) {
                        getView().onLoginBack(true);
                        iLoginCallBack.onLoginSuccess(userID);
                    }
                }

                @Override
                public void onLoginFailed(String errorInfo) {
                    if (getView() != null) {
                        getView().onLoginBack(false);
                        iLoginCallBack.onLoginFailed(errorInfo);
                    }
                }
            });
    }

    private YOneIUserPlugin getUserPlugin() {
        // The lookup is retried while the plugin is null, so a plugin registered later is still
        // picked up.
        if (userPlugin == null) {
            userPlugin = YOnePluginManager.get().getUserPlugin();
        }
        return userPlugin;
    }
}
