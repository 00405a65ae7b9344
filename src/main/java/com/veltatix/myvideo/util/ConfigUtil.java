/*
 * Static answers on the licence path, the build flavour and the asset menus. The first two are
 * read afresh from PreferencesManager and PluginManager on every call, so nothing is cached here.
 */
package com.veltatix.myvideo.util;

import com.veltatix.libplugin.PluginManager;
import com.veltatix.logic.manager.PreferencesManager;

/**
 * Build and licence settings of the app.
 */
public class ConfigUtil {
    /**
     * The video SDK's licence file: the one downloaded from the server, or "" while there is none.
     */
    public static String getLicPath() {
        return PreferencesManager.get().getAuthorFilePath();
    }

    /**
     * The consumer (to-C) build: the one without the user plugin (the legacy account's cloud drafts
     * and cloud compile), whose local drafts offer no cloud upload or cloud compile.
     */
    public static boolean isToC() {
        // Read on each call, so the answer follows whether a user plugin is present at that
        // moment.
        return PluginManager.get().getUserPlugin() == null;
    }

    /**
     * The asset menus use the server's categories and kinds (tabs from AssetUtils.getTabList)
     * rather than fixed tabs.
     */
    public static boolean isNewAssets() {
        return true;
    }
}
