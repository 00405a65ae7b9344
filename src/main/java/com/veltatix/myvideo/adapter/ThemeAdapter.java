package com.veltatix.myvideo.adapter;

/**
 * The theme menu's themes ("more", "none", then the downloaded ones).
 */
public class ThemeAdapter extends MenuItemAdapter {
}
