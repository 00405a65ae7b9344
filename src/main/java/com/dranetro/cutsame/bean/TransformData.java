/*
 * Holds one 2D transform (translation, scale, rotation) together with a region rectangle, a
 * two-element size array and a ratio, and lets it cross process or component boundaries as an
 * Android Parcelable. The Parcel constructor and writeToParcel must handle the seven fields in the
 * same order, because a Parcel has no field names. The getters and setters pass the stored
 * references straight through.
 */
package com.dranetro.cutsame.bean;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class TransformData implements Parcelable {
    private float transX;
    private float transY;
    /**
     * Defaults to 1 so a fresh instance leaves size unchanged.
     */
    private float scale = 1;
    private float rotation;
    /**
     * Default spans -1 to 1 on both axes with top (1) above bottom (-1), so RectF.height() here
     * reports -2, not 2.
     */
    private RectF region = new RectF(-1,1,1,-1);
    /**
     * Default holds two entries, both 1; setRectSize accepts an array of any length.
     */
    private float[]rectSize ={1,1};

    private float rectRatio = 1;

    public TransformData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side shifts every later
     * value.
     */
    protected TransformData(Parcel in) {
        transX = in.readFloat();
        transY = in.readFloat();
        scale = in.readFloat();
        rotation = in.readFloat();
        // Passing RectF's class loader lets the Parcel rebuild the rectangle written by
        // writeParcelable.
        region = in.readParcelable(RectF.class.getClassLoader() );
        rectSize = in.createFloatArray();
        rectRatio = in.readFloat();
    }

    public float getTransX() {
        return transX;
    }

    public void setTransX(float transX) {
        this.transX = transX;
    }

    public float getTransY() {
        return transY;
    }

    public void setTransY(float transY) {
        this.transY = transY;
    }

    /**
     * Returns the stored RectF itself, so changes to it alter this object.
     */
    public RectF getRegion() {
        return region;
    }

    public void setRegion(RectF region) {
        this.region = region;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Exposes rectSize under a different name than its setter, returning the array itself rather
     * than a copy.
     */
    public float[] getRectViewSize() {
        return rectSize;
    }

    public void setRectSize(float[] rectSize) {
        this.rectSize = rectSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(transX);
        dest.writeFloat(transY);
        dest.writeFloat(scale);
        dest.writeFloat(rotation);
        dest.writeParcelable(region,flags);
        // writeFloatArray writes the length before the elements, which createFloatArray relies on
        // to rebuild the array.
        dest.writeFloatArray(rectSize);
        dest.writeFloat(rectRatio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransformData> CREATOR = new Creator<TransformData>() {
        @Override
        public TransformData createFromParcel(Parcel in) {
            return new TransformData(in);
        }

        @Override
        public TransformData[] newArray(int size) {
            return new TransformData[size];
        }
    };


    public float getRectRatio() {
        return rectRatio;
    }


    public void setRectRatio(float rectRatio) {
        this.rectRatio = rectRatio;
    }

}
