/*
 * Keeps a sticker's package id, custom-image settings, cover, transform, flips, volume, audio
 * flag, animations and key frames next to the shared LClipInfo fields. Values are stored by
 * reference as passed in, and the two lists start empty.
 */
package com.veltatix.engine.local;

import com.veltatix.engine.bean.ClipTransform;
import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.StickerAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved form of a sticker.
 */
public class LMeicamStickerClip extends LClipInfo {
    private String packageId;
    private boolean customSticker;
    /**
     * This field is set through a setter whose parameter is named path. The getter and setter keep
     * the field's spelling, which Gson also uses as the JSON key.
     */
    private String customanimatedStickerImagePath;
    private String coverImagePath;
    private ClipTransform transform;
    private boolean horizontalFlip;
    private boolean verticalFlip;
    /**
     * Starts at 1 and the implicit constructor runs this initializer, so a sticker read from JSON
     * without this key keeps 1.
     */
    private float leftVolume = 1;
    private boolean hasAudio;
    /**
     * Both lists start empty. The setters replace them outright and may store null, after which
     * the getters return null too.
     */
    private List<StickerAnimation> animations = new ArrayList<>();
    private List<MeicamKeyFrame> keyFrames = new ArrayList<>();

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public boolean isCustomSticker() {
        return customSticker;
    }

    public void setCustomSticker(boolean customSticker) {
        this.customSticker = customSticker;
    }

    public String getCustomanimatedStickerImagePath() {
        return customanimatedStickerImagePath;
    }

    public void setCustomanimatedStickerImagePath(String path) {
        this.customanimatedStickerImagePath = path;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public ClipTransform getTransform() {
        return transform;
    }

    /**
     * The ClipTransform is kept by reference, so changing it after setTransform changes what is
     * saved.
     */
    public void setTransform(ClipTransform transform) {
        this.transform = transform;
    }

    public boolean isHorizontalFlip() {
        return horizontalFlip;
    }

    public void setHorizontalFlip(boolean horizontalFlip) {
        this.horizontalFlip = horizontalFlip;
    }

    public boolean isVerticalFlip() {
        return verticalFlip;
    }

    public void setVerticalFlip(boolean verticalFlip) {
        this.verticalFlip = verticalFlip;
    }

    public float getLeftVolume() {
        return leftVolume;
    }

    public void setLeftVolume(float leftVolume) {
        this.leftVolume = leftVolume;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public List<StickerAnimation> getAnimations() {
        return animations;
    }

    public void setAnimations(List<StickerAnimation> animations) {
        this.animations = animations;
    }

    public List<MeicamKeyFrame> getKeyFrames() {
        return keyFrames;
    }

    public void setKeyFrames(List<MeicamKeyFrame> keyFrames) {
        this.keyFrames = keyFrames;
    }
}
