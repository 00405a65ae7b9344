/*
 * Packs a page's media type and an index into a Parcelable pair that can travel in Intents or
 * Bundles. The Parcel constructor reads the two ints in the order writeToParcel writes them. There
 * are no setters, so the pair does not change once built.
 */
package com.veltatix.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a media item sits: the media type of its page and its index in that page's list.
 */
public class MediaTag implements Parcelable {
    private int type;
    private int index;

    public MediaTag(int type, int index) {
        this.type = type;
        this.index = index;
    }

    /**
     * Order must match writeToParcel: type first, then index.
     */
    protected MediaTag(Parcel in) {
        type = in.readInt();
        index = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaTag> CREATOR = new Creator<MediaTag>() {
        @Override
        public MediaTag createFromParcel(Parcel in) {
            return new MediaTag(in);
        }

        @Override
        public MediaTag[] newArray(int size) {
            return new MediaTag[size];
        }
    };

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
