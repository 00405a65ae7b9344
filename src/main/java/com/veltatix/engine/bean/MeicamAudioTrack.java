/*
 * Gives the audio track model its public clip operations, each passed to the shared
 * MeicamMediaTrack methods, and saves and rebuilds the track. A save writes the track fields, then
 * each clip in list order. A rebuild sets show and volume, then adds each saved clip at its saved
 * point before giving it its saved settings.
 */
package com.veltatix.engine.bean;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.veltatix.engine.adapter.TimelineDataParserAdapter;
import com.veltatix.engine.local.LMeicamAudioClip;
import com.veltatix.engine.local.LMeicamAudioTrack;

/**
 * An audio track: music, recordings and narration, each clip at its own point of the timeline.
 */
public class MeicamAudioTrack extends MeicamMediaTrack<NvsAudioTrack, NvsAudioClip, MeicamAudioClip>
        implements TimelineDataParserAdapter<LMeicamAudioTrack> {

    MeicamAudioTrack(NvsAudioTrack track, int index) {
        // Every audio track model has type audioTrack and keeps the index it is given.
        super(track, "audioTrack", index);
    }

    @Override
    MeicamAudioClip wrap(NvsAudioClip clip) {
        return new MeicamAudioClip(clip);
    }

    public MeicamAudioClip getAudioClip(int index) {
        return clipAt(index);
    }

    /** A clip of the file (trim in to trim out, a trim out below 0 for its end) at the point. */
    public MeicamAudioClip addAudioClip(String filePath, long inPoint, long trimIn, long trimOut) {
        return addAt(filePath, inPoint, trimIn, trimOut);
    }

    /** The clip (a copy with its settings, other trims) at the point. */
    public MeicamAudioClip addAudioClip(MeicamAudioClip clip, long inPoint, long trimIn, long trimOut) {
        // Like copyClip, but with the trims given and false, not true, as the last addCopyAt
        // argument.
        return addCopyAt(clip, inPoint, trimIn, trimOut, false);
    }

    /** A new clip like the given one at the point; null when it cannot be made. */
    public MeicamAudioClip copyClip(long inPoint, MeicamAudioClip from) {
        // The copy keeps the source's trims, so it is as long as the source; a null source changes
        // nothing.
        return from == null ? null : addCopyAt(from, inPoint, from.getTrimIn(), from.getTrimOut(), true);
    }

    public MeicamAudioClip removeAudioClip(int index, boolean keepSpace) {
        return remove(index, keepSpace);
    }

    public boolean splitClip(int index, long splitPoint) {
        // True when split gives a clip, false when it gives null.
        return split(index, splitPoint) != null;
    }

    /** Joins the clip after the one at the index back to it. */
    public void mergeVideoClip(int leftIndex) {
        merge(leftIndex);
    }

    @Override
    public LMeicamAudioTrack parseToLocalData() {
        LMeicamAudioTrack data = new LMeicamAudioTrack(getIndex());
        // Track fields first, then each clip in the order of clips.
        setCommondData(data);
        for (MeicamAudioClip clip : clips) {
            data.getClipInfoList().add(clip.parseToLocalData());
        }
        return data;
    }

    @Override
    public void recoverFromLocalData(LMeicamAudioTrack data) {
        setShow(data.isShow());
        setVolume(data.getVolume());
        for (LMeicamAudioClip local : data.getClipInfoList()) {
            // Each clip is made from its saved file, in point and trims; a null result skips that
            // clip along with its saved settings.
            MeicamAudioClip clip = addAt(local.getFilePath(), local.getInPoint(), local.getTrimIn(), local.getTrimOut());
            if (clip != null) {
                // Settings are applied only once the clip exists, and loadClips runs before the
                // next saved clip is added.
                clip.recoverFromLocalData(local);
                loadClips();
            }
        }
    }
}
