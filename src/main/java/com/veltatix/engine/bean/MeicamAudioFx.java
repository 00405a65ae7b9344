/*
 * Records one sound effect by its desc together with its index in the clip's effect list. The
 * index and extra tag can be changed only from this package, and the desc never changes.
 */
package com.veltatix.engine.bean;

import java.io.Serializable;

/**
 * A sound effect on a clip (a voice change, say), by its effect id. The extra tag names the clip
 * it is on ("trackIndex|clipIndex"). The SDK stand-in plays no sound, so the effect lives here.
 */
public class MeicamAudioFx implements Serializable {
    private final String desc;
    /**
     * The effect's place in the clip's effect list; MeicamAudioClip removes effects by it.
     */
    private int index;
    private String extraTag;

    MeicamAudioFx(String desc, int index) {
        this.desc = desc;
        this.index = index;
    }

    public String getDesc() {
        return desc;
    }

    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    public String getExtraTag() {
        return extraTag;
    }

    void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }
}
