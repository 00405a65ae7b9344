/*
 * Adds the mask type to the menu item data held by BaseInfo.
 */
package com.veltatix.engine.bean;

/**
 * An item of the mask menu: a mask type (0 for none) with its name and icon.
 */
public class MaskInfoData extends BaseInfo {
    private int maskType;

    public void setMaskType(int maskType) {
        this.maskType = maskType;
    }
}
