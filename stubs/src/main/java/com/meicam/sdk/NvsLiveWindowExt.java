package com.meicam.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the video SDK: the preview surface, a plain View showing its background colour
 * (the stand-in draws no video). It knows the timeline connected to it
 * (NvsStreamingContext.connectTimelineWithLiveWindowExt) so that it can map the timeline's
 * canonical coordinates (timeline pixels, origin at the centre of the picture, y upwards) to its
 * own: the picture is fitted inside the view, centred, keeping its aspect. The fill and HDR
 * display modes are kept.
 */
public class NvsLiveWindowExt extends View {
    NvsTimeline mTimeline;
    private int mFillMode;
    private int mHdrDisplayMode;

    public NvsLiveWindowExt(Context context) {
        super(context);
    }

    public NvsLiveWindowExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NvsLiveWindowExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Red, green and blue from 0 to 1. */
    public void setBackgroundColor(float r, float g, float b) {
        setBackgroundColor(Color.rgb(r, g, b));
    }

    public void setFillMode(int fillMode) {
        mFillMode = fillMode;
    }

    public void setHDRDisplayMode(int hdrDisplayMode) {
        mHdrDisplayMode = hdrDisplayMode;
    }

    public PointF mapCanonicalToView(PointF canonical) {
        float scale = 1;
        if (mTimeline != null) {
            NvsVideoResolution res = mTimeline.getVideoRes();
            // The mapping always fits the picture inside the view, whatever fill mode is kept
            // above; in the SDK the fill mode sets where the picture lies in the view, so it
            // changes this mapping.
            scale = Math.min(getWidth() / (float) res.imageWidth, getHeight() / (float) res.imageHeight);
        }
        return new PointF(getWidth() / 2f + canonical.x * scale, getHeight() / 2f - canonical.y * scale);
    }
}
