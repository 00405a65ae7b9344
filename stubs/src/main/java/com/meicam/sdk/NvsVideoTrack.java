package com.meicam.sdk;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the video SDK: a video track of a timeline. It takes video files and pictures;
 * a sound-only file makes no clip. A transition is set after a clip (by that clip's index) and
 * stays at that index; an empty name takes it off.
 */
public class NvsVideoTrack extends NvsTrack<NvsVideoClip> {
    private final Map<Integer, NvsVideoTransition> mTransitions = new TreeMap<>();

    NvsVideoTrack() {
    }

    public NvsVideoTransition setBuiltinTransition(int srcClipIndex, String transitionName) {
        return setTransition(srcClipIndex, false, transitionName);
    }

    public NvsVideoTransition setPackagedTransition(int srcClipIndex, String packageId) {
        return setTransition(srcClipIndex, true, packageId);
    }

    private NvsVideoTransition setTransition(int srcClipIndex, boolean packaged, String name) {
        if (name == null || name.isEmpty()) {
            mTransitions.remove(srcClipIndex);
            return null;
        }
        if (srcClipIndex < 0 || srcClipIndex >= getClipCount() - 1) {
            return null;
        }
        NvsVideoTransition transition = new NvsVideoTransition(packaged, name);
        mTransitions.put(srcClipIndex, transition);
        return transition;
    }

    @Override
    void describe(StringBuilder out, String kind) {
        super.describe(out, kind);
        for (Map.Entry<Integer, NvsVideoTransition> entry : mTransitions.entrySet()) {
            out.append("  after clip ").append(entry.getKey()).append(' ').append(entry.getValue()).append('\n');
        }
    }

    @Override
    NvsVideoClip createClip(String filePath, NvsAVFileInfo info, long trimIn, long trimOut) {
        if (info.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_AUDIO) {
            return null;
        }
        return new NvsVideoClip(filePath, info, trimIn, trimOut);
    }
}
