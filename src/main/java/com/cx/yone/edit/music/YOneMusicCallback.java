package com.cx.yone.edit.music;

/**
 * Single-method interface, so it can be a lambda. The adapter calls addMusic when the add-music
 * area is tapped.
 */
public interface YOneMusicCallback {
    void addMusic();
}
