package com.veltatix.libplugin;

import com.veltatix.libplugin.user.IUserPlugin;

/**
 * Hands on the user plugin (cloud drafts and cloud compile), found by its class name: null while
 * the module that holds it is not in the program.
 */
public class PluginManager {
    private static final String USER_PLUGIN_CLASS = "com.veltatix.user.UserPlugin";

    private IUserPlugin userPlugin;

    private PluginManager() {
    }

    private static final class Holder {
        private static final PluginManager INSTANCE = new PluginManager();
    }

    public static PluginManager get() {
        return Holder.INSTANCE;
    }

    public synchronized IUserPlugin getUserPlugin() {
        if (userPlugin == null) {
            userPlugin = PluginLoader.load(USER_PLUGIN_CLASS, IUserPlugin.class);
        }
        return userPlugin;
    }
}
