package com.veltatix.myvideo.adapter;

/**
 * The mixed-mode menu's modes.
 */
public class MixedModeAdapter extends MenuItemAdapter {
}
