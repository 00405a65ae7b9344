package com.meicam.sdk;

/**
 * Stand-in for the video SDK: the sample rate and channel count of a timeline's sound.
 */
public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
