package com.veltatix.logic.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The YOne account's data and the app version, kept in SharedPreferences. init must run first
 * (the Application does it).
 */
public class YOnePreferencesManager {
    private static final String PREFERENCES_NAME = "yone_preferences";

    private SharedPreferences preferences;

    private YOnePreferencesManager() {
    }

    private static final class Holder {
        private static final YOnePreferencesManager INSTANCE = new YOnePreferencesManager();
    }

    public static YOnePreferencesManager get() {
        return Holder.INSTANCE;
    }

    public void init(Application application) {
        preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * A null value removes the key, so the getters give their default again.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
