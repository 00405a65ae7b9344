/*
 * Adds to the shared media fields the values that only audio clips keep: two ints, a text, a float
 * array and a second file path, each stored as its setter receives it.
 */
package com.veltatix.engine.local;

/**
 * Saved form of a clip of an audio track.
 */
public class LMeicamAudioClip extends LMeicamMediaClip {
    private int addIndex;
    private int audioType;
    private String drawText;
    /**
     * The setter keeps the caller's array and the getter hands back that same array, so changes
     * made to it after setting show up in what is saved.
     */
    private float[] recordArray;
    private String leftChannelUrl;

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

    public String getLeftChannelUrl() {
        return leftChannelUrl;
    }

    public void setLeftChannelUrl(String leftChannelUrl) {
        this.leftChannelUrl = leftChannelUrl;
    }
}
