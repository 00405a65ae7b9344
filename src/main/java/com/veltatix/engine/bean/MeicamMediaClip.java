/*
 * Keeps a media clip's file, trims, speed, volume, fades and sound effects. Trims, speed and
 * volume are written to the SDK clip when one is bound and only stored when none is. A change of
 * length goes through the SDK first and then through refresh, which has the owning track reload
 * every clip because the SDK moves the clips after this one. loadData copies in and out points,
 * trims, speed and volume back. Sound effects are tagged with this clip's track and clip indexes,
 * so tagEffects runs again whenever either index or the effect list changes.
 */
package com.veltatix.engine.bean;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsStreamingContext;
import com.veltatix.engine.local.LMeicamMediaClip;

import java.util.ArrayList;

/**
 * What video and audio clips share: a file shown or heard from trim in to trim out at a speed,
 * its volume and fades, and its sound effects. Trims, speed and volume are set on the SDK clip;
 * changing the clip's length moves the clips after it, and the track then reads every clip's in
 * and out points back from the SDK.
 *
 * @param <S> the SDK clip
 */
public abstract class MeicamMediaClip<S extends NvsClip> extends ClipInfo<S> {
    private final String filePath;
    private long trimIn;
    private long trimOut;
    private long originalDuration;
    /**
     * The speed and volume defaults are overwritten by loadData in the constructor.
     */
    private double speed = 1;
    private boolean keepAudioPitch = true;
    private float volume = 1;
    private long fadeInDuration;
    private long fadeOutDuration;
    /**
     * An effect's position in this list is its index, which tagEffects stamps again after every
     * change.
     */
    final ArrayList<MeicamAudioFx> audioFxs = new ArrayList<>();
    /**
     * Transient, so the track link is not serialized; without an owner, refresh reads back only
     * this clip.
     */
    private transient MeicamMediaTrack<?, S, ?> owner;

    MeicamMediaClip(S clip, String type) {
        super(clip, type);
        filePath = clip.getFilePath();
        loadData();
        // The duration is 0 when the SDK has no file info for the path.
        NvsAVFileInfo info = NvsStreamingContext.getInstance().getAVFileInfo(filePath);
        originalDuration = info == null ? 0 : info.getDuration();
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    /** Changes both trims; with affectSibling the clips after this one follow its new end. */
    public void changeTrimInAndOut(long trimIn, long trimOut, boolean affectSibling) {
        S clip = getObject();
        // Without an SDK clip the trims are only stored: no sibling moves and no refresh.
        if (clip == null) {
            this.trimIn = trimIn;
            this.trimOut = trimOut;
            return;
        }
        // The order keeps trim in before trim out at every step.
        if (trimIn >= clip.getTrimOut()) {
            clip.changeTrimOutPoint(trimOut, affectSibling);
            clip.changeTrimInPoint(trimIn, affectSibling);
        } else {
            clip.changeTrimInPoint(trimIn, affectSibling);
            clip.changeTrimOutPoint(trimOut, affectSibling);
        }
        // Reads the values back rather than keeping the arguments, so the fields hold what the SDK
        // actually applied.
        refresh();
    }

    /** Length of the file (0 for a picture). */
    public long getOriginalDuration() {
        return originalDuration;
    }

    public void setOriginalDuration(long originalDuration) {
        this.originalDuration = originalDuration;
    }

    public double getSpeed() {
        return speed;
    }

    public boolean isKeepAudioPitch() {
        return keepAudioPitch;
    }

    /** Plays the clip faster or slower; the clips after it follow its new end. */
    public void setSpeed(double speed, boolean keepAudioPitch) {
        this.keepAudioPitch = keepAudioPitch;
        // keepAudioPitch is stored either way; the speed field is set directly only when unbound,
        // and refresh reads it back when bound.
        if (getObject() == null) {
            this.speed = speed;
            return;
        }
        getObject().changeSpeed(speed, keepAudioPitch);
        refresh();
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (getObject() != null) {
            getObject().setVolume(volume);
        }
    }

    public long getFadeInDuration() {
        return fadeInDuration;
    }

    /**
     * Fades are only stored on this clip; no SDK call is made here.
     */
    public void setFadeInDuration(long fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
    }

    public long getFadeOutDuration() {
        return fadeOutDuration;
    }

    public void setFadeOutDuration(long fadeOutDuration) {
        this.fadeOutDuration = fadeOutDuration;
    }

    /**
     * An out-of-range index gives null.
     */
    public MeicamAudioFx getAudioFx(int index) {
        return index >= 0 && index < audioFxs.size() ? audioFxs.get(index) : null;
    }

    /** A sound effect at the end; the stand-in plays no sound, so it is kept here only. */
    public MeicamAudioFx appendAudioFx(String desc) {
        // The index is the list size before adding, i.e. the effect's position.
        MeicamAudioFx fx = new MeicamAudioFx(desc, audioFxs.size());
        audioFxs.add(fx);
        tagEffects();
        return fx;
    }

    public MeicamAudioFx removeAudioFx(int index) {
        MeicamAudioFx fx = getAudioFx(index);
        if (fx != null) {
            // Removing shifts later effects down, and tagEffects renumbers them: removing index 1
            // from three effects gives the third one index 1.
            audioFxs.remove(index);
            tagEffects();
        }
        return fx;
    }

    @Override
    public void setTrackIndex(int trackIndex) {
        // Runs after super so the new index goes into the tag.
        super.setTrackIndex(trackIndex);
        tagEffects();
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        tagEffects();
    }

    /** Gives the effects their places and the tag of this clip ("trackIndex|clipIndex"). */
    void tagEffects() {
        for (int i = 0; i < audioFxs.size(); i++) {
            // Track 2, clip 3 gives "2|3"; every effect of a clip gets the same tag.
            audioFxs.get(i).setExtraTag(getTrackIndex() + "|" + getIndex());
            audioFxs.get(i).setIndex(i);
        }
    }

    /** Reads the in and out points, trims, speed and volume back from the SDK clip. */
    public void updateInAndOutPoint() {
        loadData();
    }

    void setOwner(MeicamMediaTrack<?, S, ?> owner) {
        this.owner = owner;
    }

    /** After a change of length: the track reads every clip back (this clip alone without one). */
    void refresh() {
        // The whole track reloads because the in and out points of the following clips may have
        // moved with this clip's new length.
        if (owner != null) {
            owner.loadClips();
        } else {
            loadData();
        }
    }

    @Override
    void loadData() {
        S clip = getObject();
        // Without an SDK clip every field keeps its stored value.
        if (clip != null) {
            inPoint = clip.getInPoint();
            outPoint = clip.getOutPoint();
            trimIn = clip.getTrimIn();
            trimOut = clip.getTrimOut();
            speed = clip.getSpeed();
            volume = clip.getVolume();
        }
    }

    /** Sets volume and speed on a new SDK clip made from this clip's file and trims. */
    void bindToTimeline() {
        S clip = getObject();
        if (clip != null) {
            // Fades and sound effects are not pushed here; only volume and speed are.
            clip.setVolume(volume);
            clip.changeSpeed(speed, keepAudioPitch);
        }
    }

    @Override
    public void recoverFromTimelineData(com.meicam.sdk.NvsObject obj) {
        // Only the same SDK object triggers a reload; any other object is ignored.
        if (getObject() != null && obj == getObject()) {
            loadData();
        }
    }

    protected void setCommonData(LMeicamMediaClip data) {
        super.setCommonData(data);
        data.setFilePath(filePath);
        data.setTrimIn(trimIn);
        data.setTrimOut(trimOut);
        data.setOriginalDuration(originalDuration);
        data.setSpeed(speed);
        data.setKeepAudioPitch(keepAudioPitch);
        data.setVolume(volume);
        data.setFadeInDuration(fadeInDuration);
        data.setFadeOutDuration(fadeOutDuration);
        // Only descriptions are appended; indexes and tags are rebuilt on restore.
        for (MeicamAudioFx fx : audioFxs) {
            data.getAudioFxs().add(fx.getDesc());
        }
    }

    /** Takes the settings of a saved clip (its file and trims made it). */
    protected void setCommonRecoverData(LMeicamMediaClip data) {
        super.setCommonRecoverData(data);
        originalDuration = data.getOriginalDuration();
        // Speed and volume are only stored here; nothing in this method calls the SDK clip.
        speed = data.getSpeed();
        keepAudioPitch = data.isKeepAudioPitch();
        volume = data.getVolume();
        fadeInDuration = data.getFadeInDuration();
        fadeOutDuration = data.getFadeOutDuration();
        // Cleared before rebuilding so a second restore doesn't double the effects; each effect
        // gets its position as its index before tagEffects stamps the tag.
        audioFxs.clear();
        for (String desc : data.getAudioFxs()) {
            audioFxs.add(new MeicamAudioFx(desc, audioFxs.size()));
        }
        tagEffects();
    }
}
