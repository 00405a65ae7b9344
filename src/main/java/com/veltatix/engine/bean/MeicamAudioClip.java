/*
 * Wraps an SDK audio clip as a media clip model along with the display data the editor keeps for
 * it. Trims go through changeTrimInAndOut with the other end kept as it is. Audio effects are
 * looked up and removed by their desc. parseToLocalData and recoverFromLocalData carry the display
 * data into and out of saved data, around the shared fields that ClipInfo writes.
 */
package com.veltatix.engine.bean;

import android.text.TextUtils;

import com.meicam.sdk.NvsAudioClip;
import com.veltatix.engine.local.LMeicamAudioClip;

/**
 * A clip of an audio track (music, a recording, a narration). Besides what every media clip has it
 * keeps what the editor shows for it: its kind, the text drawn on it, its place in the order it
 * was added and its sound wave.
 */
public class MeicamAudioClip extends MeicamMediaClip<NvsAudioClip> {
    private int addIndex;
    private int audioType;
    private String drawText;
    private float[] recordArray;
    /**
     * Has no setter; it changes only when recoverFromLocalData reads saved data.
     */
    private String leftChannelUrl;

    MeicamAudioClip(NvsAudioClip clip) {
        // Every audio clip model has type audio.
        super(clip, "audio");
    }

    /** Trims the start; the other clips of the track stay where they are. */
    public void setTrimIn(long trimIn) {
        // Passes the current trim out, so only the start changes; setTrimOut likewise keeps the
        // current trim in.
        changeTrimInAndOut(trimIn, getTrimOut(), false);
    }

    public void setTrimOut(long trimOut) {
        changeTrimInAndOut(getTrimIn(), trimOut, false);
    }

    public int getAddIndex() {
        return addIndex;
    }

    public void setAddIndex(int addIndex) {
        this.addIndex = addIndex;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public String getDrawText() {
        return drawText;
    }

    public void setDrawText(String drawText) {
        this.drawText = drawText;
    }

    public float[] getRecordArray() {
        return recordArray;
    }

    public void setRecordArray(float[] recordArray) {
        this.recordArray = recordArray;
    }

    /** Where the sound wave data of the left channel is kept, or null. */
    public String getLeftChannelUrl() {
        return leftChannelUrl;
    }

    @Override
    public MeicamAudioFx appendAudioFx(String desc) {
        // An empty or null desc adds nothing and gives null.
        return TextUtils.isEmpty(desc) ? null : super.appendAudioFx(desc);
    }

    public MeicamAudioFx getAudioFxById(String desc) {
        for (MeicamAudioFx fx : audioFxs) {
            // Compares desc, the effect id; the first match wins.
            if (fx.getDesc().equals(desc)) {
                return fx;
            }
        }
        return null;
    }

    public MeicamAudioFx removeAudioFx(String desc) {
        MeicamAudioFx fx = getAudioFxById(desc);
        // Removes by the effect's current index through the inherited removeAudioFx(int); gives
        // null when no effect has this desc.
        return fx == null ? null : removeAudioFx(fx.getIndex());
    }

    @Override
    public LMeicamAudioClip parseToLocalData() {
        LMeicamAudioClip data = new LMeicamAudioClip();
        // Shared clip fields first, then this clip's own.
        setCommonData(data);
        data.setAddIndex(addIndex);
        data.setAudioType(audioType);
        data.setDrawText(drawText);
        // The array is passed on as it is, not copied here.
        data.setRecordArray(recordArray);
        data.setLeftChannelUrl(leftChannelUrl);
        return data;
    }

    /** Takes the settings of a saved clip (its file and trims made it). */
    void recoverFromLocalData(LMeicamAudioClip data) {
        // Called once the track has made the clip from the saved file, in point and trims; the
        // create tag and z value come back first.
        setCommonRecoverData(data);
        addIndex = data.getAddIndex();
        audioType = data.getAudioType();
        drawText = data.getDrawText();
        recordArray = data.getRecordArray();
        leftChannelUrl = data.getLeftChannelUrl();
        // bindToTimeline runs only once every saved field is back in place.
        bindToTimeline();
    }
}
