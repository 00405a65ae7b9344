/*
 * Wraps either a header title or one MediaData for a sectioned list; each constructor leaves the
 * other half null or false.
 */
package com.veltatix.base.bean;

/**
 * A row of the media list: a header with its title, or one media item.
 */
public class MediaSection {
    public boolean isHeader;
    public String header;
    public MediaData t;

    public MediaSection(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public MediaSection(MediaData t) {
        this.t = t;
    }
}
