package com.veltatix.myvideo.event;

/**
 * Closes the login screen.
 */
public class FinishLoginEvent {
}
