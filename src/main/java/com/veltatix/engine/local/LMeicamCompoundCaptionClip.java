/*
 * Keeps a compound caption's style description, items, transform and key frames alongside the
 * fields every LClipInfo has; every value is stored by reference as the setters receive it.
 */
package com.veltatix.engine.local;

import com.veltatix.engine.bean.ClipTransform;
import com.veltatix.engine.bean.MeicamCompoundCaptionItem;
import com.veltatix.engine.bean.MeicamKeyFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved form of a compound caption.
 */
public class LMeicamCompoundCaptionClip extends LClipInfo {
    private String styleDesc;
    /**
     * Unlike keyFrames, this list has no initializer, so it is null until setItems runs or the
     * JSON supplies it.
     */
    private ArrayList<MeicamCompoundCaptionItem> items;
    private ClipTransform transform;
    private List<MeicamKeyFrame> keyFrames = new ArrayList<>();

    public String getStyleDesc() {
        return styleDesc;
    }

    public void setStyleDesc(String styleDesc) {
        this.styleDesc = styleDesc;
    }

    public ArrayList<MeicamCompoundCaptionItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<MeicamCompoundCaptionItem> items) {
        this.items = items;
    }

    public ClipTransform getTransform() {
        return transform;
    }

    public void setTransform(ClipTransform transform) {
        this.transform = transform;
    }

    public List<MeicamKeyFrame> getKeyFrames() {
        return keyFrames;
    }

    public void setKeyFrames(List<MeicamKeyFrame> keyFrames) {
        this.keyFrames = keyFrames;
    }
}
