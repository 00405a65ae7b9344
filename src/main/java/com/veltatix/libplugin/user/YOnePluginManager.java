package com.veltatix.libplugin.user;

import com.veltatix.libplugin.PluginLoader;

/**
 * Hands on the YOne user plugin (phone account: login, info, logout, register), found by its class
 * name: null while the module that holds it is not in the program.
 */
public class YOnePluginManager {
    private static final String USER_PLUGIN_CLASS = "com.veltatix.user.yone.YOneUserPlugin";

    private YOneIUserPlugin userPlugin;

    private YOnePluginManager() {
    }

    private static final class Holder {
        private static final YOnePluginManager INSTANCE = new YOnePluginManager();
    }

    public static YOnePluginManager get() {
        return Holder.INSTANCE;
    }

    public synchronized YOneIUserPlugin getUserPlugin() {
        if (userPlugin == null) {
            userPlugin = PluginLoader.load(USER_PLUGIN_CLASS, YOneIUserPlugin.class);
        }
        return userPlugin;
    }
}
