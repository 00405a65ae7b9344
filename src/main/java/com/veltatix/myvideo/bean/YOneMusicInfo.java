/*
 * Adds one public MusicInfo field to BaseInfo, with no other state.
 */
package com.veltatix.myvideo.bean;

import com.veltatix.engine.bean.BaseInfo;

/**
 * The row of the YOne music menu: the music it shows, or null for the one kept in the editing
 * context.
 */
public class YOneMusicInfo extends BaseInfo {
    public MusicInfo musicInfo;
}
