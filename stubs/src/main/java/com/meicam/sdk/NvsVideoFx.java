package com.meicam.sdk;

/**
 * Stand-in for the video SDK: an effect on one video clip (NvsVideoClip.appendBuiltinFx or
 * appendPackagedFx). It applies to the whole clip.
 */
public class NvsVideoFx extends NvsFx {
    NvsVideoFx(boolean packaged, String name) {
        super(packaged, name, 0, 0);
    }

    @Override
    public String toString() {
        return "fx " + describe();
    }
}
