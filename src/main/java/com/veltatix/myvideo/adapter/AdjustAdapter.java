package com.veltatix.myvideo.adapter;

/**
 * The adjust menu's parameters.
 */
public class AdjustAdapter extends MenuItemAdapter {
}
