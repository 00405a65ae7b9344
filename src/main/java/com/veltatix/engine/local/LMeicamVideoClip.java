/*
 * Adds to the shared media fields what only a video clip keeps: opacity, curve speed and its name,
 * prop assets, raw-source mode, image motion settings, a rectangle size, a mask and the clip's own
 * video effects. Values are stored by reference as given, so the mask model stays shared with
 * whoever set it.
 */
package com.veltatix.engine.local;

import com.veltatix.engine.bean.NvMaskModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved form of a clip of a video track.
 */
public class LMeicamVideoClip extends LMeicamMediaClip {
    /**
     * Opacity starts at 1 through the initializer. Gson's use of the implicit constructor keeps
     * that value when the JSON lacks the key.
     */
    private float opacity = 1;
    /**
     * The curve speed and its name are two separate strings, set and saved independently.
     */
    private String curveSpeed;
    private String curveSpeedName;
    private String propAssetsPath;
    private String propPackageId;
    private boolean rawSourceMode;
    private int imageMotionMode;
    private int span;
    private int scan;
    private float rectWidth;
    private float rectHeight;
    private NvMaskModel maskModel;
    /**
     * There is no setter; effects are added to the list that the getter returns. Elements are read
     * back as LMeicamVideoFx because, unlike LClipInfo lists, this list stores no kind name that
     * could choose a subclass.
     */
    private List<LMeicamVideoFx> videoFxs = new ArrayList<>();

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public String getCurveSpeed() {
        return curveSpeed;
    }

    public void setCurveSpeed(String curveSpeed) {
        this.curveSpeed = curveSpeed;
    }

    public String getCurveSpeedName() {
        return curveSpeedName;
    }

    public void setCurveSpeedName(String curveSpeedName) {
        this.curveSpeedName = curveSpeedName;
    }

    public String getPropAssetsPath() {
        return propAssetsPath;
    }

    public void setPropAssetsPath(String propAssetsPath) {
        this.propAssetsPath = propAssetsPath;
    }

    public String getPropPackageId() {
        return propPackageId;
    }

    public void setPropPackageId(String propPackageId) {
        this.propPackageId = propPackageId;
    }

    public boolean isRawSourceMode() {
        return rawSourceMode;
    }

    public void setRawSourceMode(boolean rawSourceMode) {
        this.rawSourceMode = rawSourceMode;
    }

    public int getImageMotionMode() {
        return imageMotionMode;
    }

    public void setImageMotionMode(int imageMotionMode) {
        this.imageMotionMode = imageMotionMode;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public int getScan() {
        return scan;
    }

    public void setScan(int scan) {
        this.scan = scan;
    }

    public float getRectWidth() {
        return rectWidth;
    }

    public void setRectWidth(float rectWidth) {
        this.rectWidth = rectWidth;
    }

    public float getRectHeight() {
        return rectHeight;
    }

    public void setRectHeight(float rectHeight) {
        this.rectHeight = rectHeight;
    }

    public NvMaskModel getMaskModel() {
        return maskModel;
    }

    public void setMaskModel(NvMaskModel maskModel) {
        this.maskModel = maskModel;
    }

    public List<LMeicamVideoFx> getVideoFxs() {
        return videoFxs;
    }
}
