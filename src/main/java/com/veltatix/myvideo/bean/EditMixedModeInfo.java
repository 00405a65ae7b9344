/*
 * Adds one int, the mixed mode, to BaseInfo; the setter stores any value as given, with no range
 * check.
 */
package com.veltatix.myvideo.bean;

import com.veltatix.engine.bean.BaseInfo;

/**
 * An item of the mixed-mode menu: how a clip's picture mixes with the tracks below it.
 */
public class EditMixedModeInfo extends BaseInfo {
    private int mixedMode;

    public int getMixedMode() {
        return mixedMode;
    }

    public void setMixedMode(int mixedMode) {
        this.mixedMode = mixedMode;
    }
}
