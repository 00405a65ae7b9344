/*
 * Starts the app in a fixed order: the platform's onCreate, then Utils.init, then the subclass's
 * initApplication.
 */
package com.veltatix.base.model;

import android.app.Application;

import com.veltatix.base.utils.Utils;

/**
 * Application base: it sets up the utilities (and with them the activity stack of AppManager)
 * before the app's own setup in initApplication(true).
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before initApplication, so the subclass's setup finds the utilities already
        // initialised.
        Utils.init(this);
        initApplication(true);
    }

    /**
     * The app's own setup; bCreate is true when called from onCreate.
     */
    public abstract void initApplication(boolean bCreate);
}
