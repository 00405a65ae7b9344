package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's parameter names (no registry serves the SDK).
 * ASR_SOURCE_BEGIN and ASR_SOURCE_END belong to the stand-in only: they name the part of the source file to
 * listen to, in milliseconds of the file, the part the app would otherwise cut out of the file first.
 */
public class SpeechConstant {
    /** "-2": listen to the file set under ASR_SOURCE_PATH. */
    public static final String AUDIO_SOURCE = "audio_source";
    public static final String ASR_SOURCE_PATH = "asr_source_path";
    public static final String ASR_SOURCE_BEGIN = "asr_source_begin";
    public static final String ASR_SOURCE_END = "asr_source_end";
}
