/*
 * Carries one selectable media item between screens as a Parcelable. The Parcel constructor reads
 * the fields back in exactly the order writeToParcel writes them, and CREATOR is what Android
 * calls to rebuild the object or an array of them. The getters and setters are plain field access
 * with no checks.
 */
package com.veltatix.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media item that can be picked: its file, kind (1 = video), length, and whether and in
 * which place it is selected.
 */
public class MediaData implements Parcelable {
    private String path;
    private String thumbPath;
    private String displayName;
    private int type;
    private long duration;
    /**
     * Selected flag; it travels through the parcel as one byte, 1 for true and 0 for false.
     */
    private boolean state;
    /**
     * Place of the item among the selected ones; it is written and read as a plain int, and
     * nothing here checks its range.
     */
    private int position;

    public MediaData() {
    }

    /**
     * Must read the same fields in the same order as writeToParcel; a new field has to be added to
     * both at the same spot, or every later value is read into the wrong field.
     */
    protected MediaData(Parcel in) {
        path = in.readString();
        thumbPath = in.readString();
        displayName = in.readString();
        type = in.readInt();
        duration = in.readLong();
        state = in.readByte() != 0;
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(thumbPath);
        dest.writeString(displayName);
        dest.writeInt(type);
        dest.writeLong(duration);
        dest.writeByte((byte) (state ? 1 : 0));
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel in) {
            return new MediaData(in);
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
