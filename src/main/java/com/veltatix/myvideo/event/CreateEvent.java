package com.veltatix.myvideo.event;

/**
 * Asks the home screen to start a new project (MainActivity opens the material picker).
 */
public class CreateEvent {
}
