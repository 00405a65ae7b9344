/*
 * Track clip for a region on a line, with constants for caption, compound caption, sticker and
 * picture-in-picture types. It carries drawing data: a lazily created Rect, a Bitmap, a BitmapDesc
 * with a file path and trim point, and a task id. The Bitmap, BitmapDesc and task id are set
 * separately. BitmapDesc compares by value, so two descs with the same file and trim point are
 * equal.
 */
package com.veltatix.myvideo.ui.bean;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Objects;

public class LineRegionClip extends BaseTrackClip {

    public static final int REGION_TYPE_CAPTION = 1;

    public static final int REGION_TYPE_COMPOUND_CAPTION = 2;

    public static final int REGION_TYPE_STICKER = 3;

    public static final int REGION_TYPE_PIP = 4;
    public Rect getRect() {
        // Created on first read, so callers can write into it without a null check; after
        // setRect(null) the next read creates a new one.
        if (rect == null) {
            rect = new Rect();
        }
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    private Rect rect;


    private Bitmap bitmap;
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean bitmapAvailable() {
        // A recycled Bitmap can no longer be drawn, so it counts as unavailable just like a
        // missing one.
        return bitmap != null && !bitmap.isRecycled();
    }

    private BitmapDesc bitmapDesc;

    private long bitmapTaskId;

    public void setBitmapDesc(BitmapDesc bitmapDesc) {
        this.bitmapDesc = bitmapDesc;
    }

    public BitmapDesc getBitmapDesc() {
        return bitmapDesc;
    }

    public void setBitmapTaskId(long bitmapTaskId) {
        this.bitmapTaskId = bitmapTaskId;
    }

    public long getBitmapTaskId() {
        return bitmapTaskId;
    }

    public static class BitmapDesc {

        public String filePath;

        public long trimIn;

        public BitmapDesc(String filePath, long trimIn) {
            this.filePath = filePath;
            this.trimIn = trimIn;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // instanceof also accepts subclasses, and Objects.equals lets a null filePath equal
            // another null.
            if (!(o instanceof BitmapDesc)) return false;
            BitmapDesc that = (BitmapDesc) o;
            return trimIn == that.trimIn &&
                    Objects.equals(filePath, that.filePath);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal descs produce equal hash
            // codes.
            return Objects.hash(filePath, trimIn);
        }
    }
}
