/*
 * Plain holder with a getter and setter per field; being Serializable, it can go into an Intent or
 * Bundle as a Serializable extra.
 */
package com.veltatix.myvideo.bean;

import java.io.Serializable;

/**
 * A music file picked for a video: where it is, its title and artist, its length and the part of
 * it that is used (trim in/out). Times in microseconds.
 */
public class MusicInfo implements Serializable {
    private String filePath;
    private String title;
    private String artist;
    private long duration;
    /**
     * The setters check nothing: trimIn, trimOut and duration are stored as given, and the part
     * used is trimOut minus trimIn, e.g. trim in 10,000,000 and out 40,000,000 use 30,000,000 of
     * the file.
     */
    private long trimIn;
    private long trimOut;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }
}
