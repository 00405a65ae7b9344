/*
 * Keeps one mixed list of clips plus two ints that start at -1.
 */
package com.veltatix.engine.local;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved form of a caption-and-sticker track: captions, compound captions and stickers.
 */
public class LMeicamStickerCaptionTrack extends LTrackInfo {
    /**
     * The list is typed LClipInfo, so each element is written with its localClass name and read
     * back as its own kind; captions, compound captions and stickers can share this list.
     */
    private List<LClipInfo> clipInfoList = new ArrayList<>();
    private int yoneTrackIndex = -1;
    private int yoneSign = -1;

    public LMeicamStickerCaptionTrack(int index) {
        super(index);
    }

    public List<LClipInfo> getClipInfoList() {
        return clipInfoList;
    }

    public int getYoneTrackIndex() {
        return yoneTrackIndex;
    }

    public void setYoneTrackIndex(int yoneTrackIndex) {
        this.yoneTrackIndex = yoneTrackIndex;
    }

    public int getYoneSign() {
        return yoneSign;
    }

    public void setYoneSign(int yoneSign) {
        this.yoneSign = yoneSign;
    }
}
