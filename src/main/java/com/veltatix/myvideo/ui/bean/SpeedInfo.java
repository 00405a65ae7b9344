package com.veltatix.myvideo.ui.bean;

/**
 * The speed change of a clip on a track (ITrackClip.getSpeedInfo); nothing in the app reads a
 * part of it yet.
 */
public class SpeedInfo {
}
