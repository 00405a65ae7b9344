package com.veltatix.logic.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and the legacy account's data, kept in SharedPreferences. init must run
 * first (the Application does it).
 */
public class PreferencesManager {
    private static final String PREFERENCES_NAME = "veltatix_preferences";
    private static final String KEY_SETTING_PARAMS = "settingParams";
    private static final String KEY_AGREE_PRIVACY = "agreePrivacy";
    private static final String KEY_AUTHOR_END_TIME = "authorEndTime";
    private static final String KEY_AUTHOR_FILE_PATH = "authorFilePath";

    private SharedPreferences preferences;

    private PreferencesManager() {
    }

    private static final class Holder {
        private static final PreferencesManager INSTANCE = new PreferencesManager();
    }

    public static PreferencesManager get() {
        return Holder.INSTANCE;
    }

    public void init(Application application) {
        preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Data kept by older versions of the app would be moved to the current keys here; this code
     * base has only the current keys, so there is nothing to move.
     */
    public void adaptOldData(Context context) {
    }

    /**
     * The settings as JSON of SettingParameter, or null while none were saved.
     */
    public String getSettingParams() {
        return preferences.getString(KEY_SETTING_PARAMS, null);
    }

    public boolean isAgreePrivacy() {
        return preferences.getBoolean(KEY_AGREE_PRIVACY, false);
    }

    public void setAgreePrivacy(boolean agree) {
        putBoolean(KEY_AGREE_PRIVACY, agree);
    }

    public void setAuthorEndTime(long endTime) {
        preferences.edit().putLong(KEY_AUTHOR_END_TIME, endTime).apply();
    }

    public void setAuthorFilePath(String path) {
        putString(KEY_AUTHOR_FILE_PATH, path);
    }

    public String getAuthorFilePath() {
        return getString(KEY_AUTHOR_FILE_PATH);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Returns whether the value was written.
     */
    public boolean putBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }
}
