/*
 * Wraps one private SharedPreferences file, opened by name at construction, for reading and
 * writing strings.
 */
package com.veltatix.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, by name.
 */
public class SpUtils {
    private final SharedPreferences mPreferences;

    public SpUtils(Context context, String spName) {
        mPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * "" when the key is not set.
     */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so no result or error
        // comes back.
        mPreferences.edit().putString(key, value).apply();
    }
}
