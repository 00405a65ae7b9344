package com.veltatix.myvideo.event;

/**
 * Posted when the home screen is left (me tab, stop): draft manage mode ends.
 */
public class ExitManagerActEvent {
}
