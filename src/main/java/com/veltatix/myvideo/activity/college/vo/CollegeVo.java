/*
 * Carries one feed item's text, author name, avatar address, creation time and media addresses,
 * exposed through getters only.
 */
package com.veltatix.myvideo.activity.college.vo;

import java.util.List;

/**
 * One college feed item: its text, author and time, and the media it carries (a video with its
 * cover, or pictures).
 */
public class CollegeVo {
    private String title;
    private String createTime;
    private String name;
    private String headUrl;
    /**
     * Nothing in this class sets these fields, so each keeps the value it was filled with, or
     * null.
     */
    private String videoUrl;
    private String coverUrl;
    private List<String> imageUrl;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }
}
