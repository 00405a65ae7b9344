package com.veltatix.logic.bean;

/**
 * The app's settings as saved in PreferencesManager (JSON). compileResolution: 2 is 720p,
 * 4 is 2160p, anything else 1080p.
 */
public class SettingParameter {
    private int compileResolution;

    public int getCompileResolution() {
        return compileResolution;
    }
}
