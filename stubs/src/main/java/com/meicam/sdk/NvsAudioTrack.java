package com.meicam.sdk;

/**
 * Stand-in for the video SDK: an audio track of a timeline. It takes sound files and the sound
 * of video files; a picture makes no clip.
 */
public class NvsAudioTrack extends NvsTrack<NvsAudioClip> {
    NvsAudioTrack() {
    }

    @Override
    NvsAudioClip createClip(String filePath, NvsAVFileInfo info, long trimIn, long trimOut) {
        if (info.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_IMAGE) {
            return null;
        }
        return new NvsAudioClip(filePath, info.getDuration(), trimIn, trimOut);
    }
}
