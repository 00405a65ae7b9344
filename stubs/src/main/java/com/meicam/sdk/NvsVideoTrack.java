package com.meicam.sdk;

/**
 * Stand-in for the video SDK: a video track of a timeline. It takes video files and pictures;
 * a sound-only file makes no clip.
 */
public class NvsVideoTrack extends NvsTrack<NvsVideoClip> {
    NvsVideoTrack() {
    }

    @Override
    NvsVideoClip createClip(String filePath, NvsAVFileInfo info, long trimIn, long trimOut) {
        if (info.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_AUDIO) {
            return null;
        }
        return new NvsVideoClip(filePath, info, trimIn, trimOut);
    }
}
