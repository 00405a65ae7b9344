/*
 * Immutable value for one voice: four fields set once in the constructor and read back by getters;
 * the locale is kept as a tag string and parsed only when asked for.
 */
package com.veltatix.net.tts.vo;

import java.util.Locale;

/**
 * A voice for speech synthesis: the name shown, the engine's voice name, its language and whether
 * it is a woman's voice.
 */
public class TtsActor {
    private final String name;
    private final String shortName;
    private final String localeTag;
    private final boolean female;

    public TtsActor(String name, String shortName, String localeTag, boolean female) {
        this.name = name;
        this.shortName = shortName;
        this.localeTag = localeTag;
        this.female = female;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public Locale getLocale() {
        // Parsed on each call; a tag such as zh-CN gives the locale zh_CN.
        return Locale.forLanguageTag(localeTag);
    }

    /**
     * True for a woman's voice.
     */
    public boolean getGender() {
        return female;
    }
}
