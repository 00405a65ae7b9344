/*
 * Holds only an unchangeable theme package id. The timeline puts this same object into its saved
 * data.
 */
package com.veltatix.engine.bean;

import java.io.Serializable;

/**
 * The theme applied to a timeline, by its package id.
 */
public class MeicamTheme implements Serializable {
    private final String themePackageId;

    public MeicamTheme(String themePackageId) {
        this.themePackageId = themePackageId;
    }

    public String getThemePackageId() {
        return themePackageId;
    }
}
