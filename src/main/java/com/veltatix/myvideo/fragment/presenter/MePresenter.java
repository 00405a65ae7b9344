/*
 * Signs the user out through the user plugin that YOnePluginManager provides, and passes the
 * caller's callback through.
 */
package com.veltatix.myvideo.fragment.presenter;

import com.veltatix.base.model.Presenter;
import com.veltatix.libplugin.user.YOneIUserPlugin;
import com.veltatix.libplugin.user.YOnePluginManager;
import com.veltatix.myvideo.fragment.iview.MeView;

/**
 * Presenter of the me tab: signs the user out through the YOne user plugin.
 */
public class MePresenter extends Presenter<MeView> {

    /**
     * Nothing happens when no user plugin is available.
     */
    public void loginout(YOneIUserPlugin.ILoginoutCallBack callBack) {
        YOneIUserPlugin userPlugin = YOnePluginManager.get().getUserPlugin();
        // Without a plugin the callback is never called, so a caller waiting on it gets no answer.
        if (userPlugin != null) {
            userPlugin.loginout(callBack);
        }
    }
}
