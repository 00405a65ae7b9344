package com.veltatix.myvideo.util;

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
     * This is the consumer (to-C) build of the app.
     */
    public static boolean isToC() {
        return true;
    }

    /**
     * The asset menus use the server's categories and kinds (tabs from AssetUtils.getTabList)
     * rather than fixed tabs.
     */
    public static boolean isNewAssets() {
        return true;
    }
}
