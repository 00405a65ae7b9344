/*
 * Adapts an engine audio clip to the BaseUIClip form the track view uses, and keeps working when
 * no clip is attached. With a clip, most getters read straight from it, and setters write both to
 * it and to the base fields, with trim edits routed through AudioCommand. The base fields are
 * seeded from the clip whenever one is attached. Without a clip, values come from the base class
 * or from the local record array and recording duration, and subtype and index fall back to fixed
 * defaults.
 */
package com.veltatix.myvideo.ui.trackview.bean;

import com.veltatix.engine.bean.MeicamAudioClip;
import com.veltatix.engine.command.AudioCommand;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.ui.bean.BaseUIClip;

public class AudioClipProxy extends BaseUIClip {
    private MeicamAudioClip mAudioClip;
    /**
     * Waveform samples held locally; getRecordArray returns them only while no clip is attached.
     */
    private float[] mtRecordArray = new float[0];
    /**
     * Duration reported while no clip is attached; only setDuration writes it.
     */
    private long mRecordingDuration;

    /**
     * Copies the clip's timing and speed into the base fields so they match the clip from the
     * start; a null clip leaves the base defaults in place.
     */
    public AudioClipProxy(MeicamAudioClip audioClip, int index) {
        super("audio", index);
        this.mAudioClip = audioClip;
        if (mAudioClip != null) {
            super.setInPoint(audioClip.getInPoint());
            super.setOutPoint(audioClip.getOutPoint());
            super.setTrimOut(audioClip.getTrimOut());
            super.setTrimIn(audioClip.getTrimIn());
            super.setSpeed(audioClip.getSpeed());
        }
    }

    /**
     * Attaches or replaces the clip and reseeds the base fields from it. Passing null detaches the
     * clip but keeps the last copied base values, which the getters then return.
     */
    public void setAudioClip(MeicamAudioClip audioClip) {
        this.mAudioClip = audioClip;
        if (mAudioClip != null) {
            super.setInPoint(audioClip.getInPoint());
            super.setOutPoint(audioClip.getOutPoint());
            super.setTrimOut(audioClip.getTrimOut());
            super.setTrimIn(audioClip.getTrimIn());
            super.setSpeed(audioClip.getSpeed());
        }
    }

    @Override
    public int getSubType() {
        // Without a clip the subtype falls back to 2.
        return mAudioClip != null ? mAudioClip.getAudioType() : 2;
    }

    @Override
    public int getClipIndexInTrack() {
        // -1 marks a proxy with no clip, and so no position in a track.
        return mAudioClip != null ? mAudioClip.getIndex() : -1;
    }

    @Override
    public void setInPoint(long inPoint) {
        if (mAudioClip != null) {
            mAudioClip.setInPoint(inPoint);
        }
        super.setInPoint(inPoint);
    }

    @Override
    public void setOutPoint(long outPoint) {
        if (mAudioClip != null) {
            mAudioClip.setOutPoint(outPoint);
        }
        super.setOutPoint(outPoint);
    }

    @Override
    public long getInPoint() {
        return mAudioClip != null ? mAudioClip.getInPoint() : super.getInPoint();
    }

    @Override
    public long getOutPoint() {
        return mAudioClip != null ? mAudioClip.getOutPoint() : super.getOutPoint();
    }

    @Override
    public double getSpeed() {
        if (mAudioClip != null) {
            return mAudioClip.getSpeed();
        }
        return super.getSpeed();
    }

    /**
     * Updates only the base value; while a clip is attached, getSpeed keeps returning the clip's
     * own speed.
     */
    public void setSpeed(long speed) {
        super.setSpeed(speed);
    }

    @Override
    public String getFilePath() {
        return mAudioClip != null ? mAudioClip.getFilePath() : super.getFilePath();
    }

    @Override
    public long getTrimIn() {
        return mAudioClip != null ? mAudioClip.getTrimIn() : super.getTrimIn();
    }

    @Override
    public void setTrimIn(long trimIn) {
        if (mAudioClip != null) {
            AudioCommand.setTrimIn(mAudioClip,trimIn);
        }
        super.setTrimIn(trimIn);
    }

    @Override
    public long getTrimOut() {
        return mAudioClip != null ? mAudioClip.getTrimOut() : super.getTrimOut();
    }

    @Override
    public void setTrimOut(long trimOut) {
        if (mAudioClip != null) {
            AudioCommand.setTrimOut(mAudioClip,trimOut);
        }
        super.setTrimOut(trimOut);
    }

    @Override
    public float[] getRecordArray() {
        return mAudioClip != null ? mAudioClip.getRecordArray() : mtRecordArray;
    }

    @Override
    public void setRecordArray(float[] recordArray) {
        // The array is also stored locally, so it is still returned after the clip is detached.
        if (mAudioClip != null) {
            mAudioClip.setRecordArray(recordArray);
        }
        mtRecordArray = recordArray;
    }

    @Override
    public int getBackGroundColor() {
        return R.color.track_background_color_audio;
    }

    @Override
    public void setDuration(long duration) {
        // Sets both the no-clip duration and the clip's original duration. With a clip attached,
        // getDuration computes out minus in, so this call does not change what getDuration
        // returns.
        mRecordingDuration = duration;

        if (mAudioClip != null) {
            mAudioClip.setOriginalDuration(duration);
        }
    }
    @Override
    public long getOriginalDuration() {
        if (mAudioClip != null) {
            return mAudioClip.getOriginalDuration();
        }
        return 0;
    }

    @Override
    public void setOriginalDuration(long originalDuration) {
        if (mAudioClip != null) {
            mAudioClip.setOriginalDuration(originalDuration);
        }
    }

    @Override
    public long getDuration() {
        if (mAudioClip != null) {
            // Timeline length of the clip: for example, in point 2000000 and out point 5000000
            // give 3000000.
            return mAudioClip.getOutPoint() - mAudioClip.getInPoint();
        }
        return mRecordingDuration;
    }

    @Override
    public long getFadeIn() {
        if (mAudioClip != null) {
            return mAudioClip.getFadeInDuration();
        }
        return 0;
    }

    @Override
    public long getFadeOut() {
        if (mAudioClip != null) {
            return mAudioClip.getFadeOutDuration();
        }
        return 0;
    }

    @Override
    public String getIconFilePath() {
        return "";
    }

    @Override
    public String getDisplayName() {
        return mAudioClip != null ? mAudioClip.getDrawText() : super.getDisplayName();
    }


    @Override
    public void setDisplayName(String displayName) {
        if (mAudioClip != null) {
            mAudioClip.setDrawText(displayName);
        }
        super.setDisplayName(displayName);
    }

    @Override
    public String getLeftChannelDataPath() {
       return mAudioClip != null ? mAudioClip.getLeftChannelUrl() : super.getLeftChannelDataPath();
    }

    @Override
    public void setTrackIndex(int trackIndex) {
        // Only the base index changes; with a clip attached, getTrackIndex returns the clip's
        // index instead.
        super.setTrackIndex(trackIndex);
    }

    @Override
    public int getTrackIndex() {
        return mAudioClip != null ? mAudioClip.getTrackIndex() : super.getTrackIndex();
    }

    @Override
    public boolean canDrag() {
        // Audio clips can be dragged and lengthened unconditionally.
        return true;
    }

    @Override
    public boolean canExceedLength() {
        return true;
    }


}
