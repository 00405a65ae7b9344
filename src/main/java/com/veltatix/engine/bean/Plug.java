/*
 * Value holder with getters only; its fields stay null unless something outside this class fills
 * them.
 */
package com.veltatix.engine.bean;

import java.io.Serializable;

/**
 * An atomic effect plug-in of the plug picker: its name, cover and the effect it applies.
 */
public class Plug implements Serializable {
    private String name;
    private String coverPath;
    private String effectId;

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    /** The built-in effect it puts on a clip. */
    public String getEffectId() {
        return effectId;
    }
}
