/*
 * Keeps a sticker's settings in fields of its own: a ClipTransform, flips, volume, an audio flag,
 * a cover path, and a list of animations. setAnimation keeps that list at one entry per type.
 * parseToLocalData copies these into an LMeicamStickerClip, and recoverFromLocalData takes them
 * back and then calls bindToTimeline. Key frames live in a KeyFrameProcessor that is handed to
 * IKeyFrameProcessor callers. The package id and the custom image path are fixed at construction,
 * and recovery from saved data leaves them unchanged.
 */
package com.veltatix.engine.bean;

import android.graphics.PointF;
import android.text.TextUtils;

import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.veltatix.engine.interf.IKeyFrameProcessor;
import com.veltatix.engine.local.LMeicamStickerClip;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker on a caption-and-sticker track: from a sticker package, or a custom sticker drawn from
 * an image with a package's animation. It keeps its transform, flips, sound and animations (at
 * most one per type); its times and z value are set on the SDK sticker too.
 */
public class MeicamStickerClip extends TimelineItemClip<NvsTimelineAnimatedSticker> implements IKeyFrameProcessor<NvsTimelineAnimatedSticker> {
    private final String packageId;
    private boolean isCustomSticker;
    private final String customAnimatedStickerImagePath;
    private String coverImagePath;
    /**
     * Not final, because recoverFromLocalData replaces it with the saved transform when there is
     * one.
     */
    private ClipTransform transform = new ClipTransform();
    private boolean horizontalFlip;
    private boolean verticalFlip;
    /**
     * Starts at 1; saved data overwrites it on recovery.
     */
    private float leftVolume = 1;
    private boolean hasAudio;
    /**
     * Holds at most one entry per type as long as changes go through setAnimation and
     * changeAnimationDuration.
     */
    private ArrayList<StickerAnimation> animations = new ArrayList<>();
    private final KeyFrameProcessor<NvsTimelineAnimatedSticker> keyFrameProcessor = new KeyFrameProcessor<>();

    public MeicamStickerClip(NvsTimelineAnimatedSticker sticker, long inPoint, long outPoint, String packageId,
                             boolean isCustomSticker, String customAnimatedStickerImagePath) {
        super(sticker, "sticker", inPoint, outPoint);
        this.packageId = packageId;
        this.isCustomSticker = isCustomSticker;
        this.customAnimatedStickerImagePath = customAnimatedStickerImagePath;
    }

    public String getPackageId() {
        return packageId;
    }

    public boolean getIsCustomSticker() {
        return isCustomSticker;
    }

    public void setIsCustomSticker(boolean isCustomSticker) {
        this.isCustomSticker = isCustomSticker;
    }

    public String getCustomAnimatedStickerImagePath() {
        return customAnimatedStickerImagePath;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public float getScale() {
        // Only scaleX is read; setScale keeps both axes equal, so the two agree.
        return transform.scaleX;
    }

    public void setScale(float scale) {
        transform.scaleX = scale;
        transform.scaleY = scale;
    }

    public float getRotation() {
        return transform.rotation;
    }

    public void setRotation(float rotation) {
        transform.rotation = rotation;
    }

    public float getTranslationX() {
        return transform.translationX;
    }

    public void setTranslationX(float translationX) {
        transform.translationX = translationX;
    }

    public float getTranslationY() {
        return transform.translationY;
    }

    public void setTranslationY(float translationY) {
        transform.translationY = translationY;
    }

    /** The sticker's centre. */
    public PointF getAnchorForScale() {
        return transform.center();
    }

    public void scaleAnimatedSticker(float scale, PointF anchor) {
        transform.scale(scale, anchor);
    }

    /** Rotates about the sticker's centre. */
    public void rotateAnimatedSticker(float angle) {
        transform.rotate(angle, null);
    }

    public void translateAnimatedSticker(PointF offset) {
        transform.translate(offset);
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

    /**
     * A copy of the animations now set, and one with no package for each type (in, out, loop) not
     * set: StickerCommand's undo sets them back, which takes off one set since.
     */
    public List<StickerAnimation> getAllAnimation() {
        // For example, with only an in animation set, the list holds that animation plus out and
        // loop entries with a null package and duration 0.
        List<StickerAnimation> all = new ArrayList<>(animations);
        for (String type : new String[]{StickerAnimation.TYPE_IN, StickerAnimation.TYPE_OUT, StickerAnimation.TYPE_LOOP}) {
            if (getAnimation(type) == null) {
                all.add(new StickerAnimation(null, type, 0));
            }
        }
        return all;
    }

    public StickerAnimation getAnimation(String type) {
        for (StickerAnimation animation : animations) {
            if (animation.getType().equals(type)) {
                return animation;
            }
        }
        return null;
    }

    /** Sets the animation of the type; an empty package id takes it off. */
    public void setAnimation(String packageId, String type, long duration) {
        // When no animation of the type is set, the remove is passed null, which the list does not
        // hold, so nothing is taken off. Removing first keeps one entry per type.
        animations.remove(getAnimation(type));
        if (!TextUtils.isEmpty(packageId)) {
            animations.add(new StickerAnimation(packageId, type, duration));
        }
    }

    public void changeAnimationDuration(String type, long duration) {
        StickerAnimation animation = getAnimation(type);
        if (animation != null) {
            // The entry is replaced rather than changed, so lists handed out earlier by
            // getAllAnimation or parseToLocalData keep the old duration. A type with no animation
            // is ignored.
            animations.set(animations.indexOf(animation), new StickerAnimation(animation.getPackageId(), type, duration));
        }
    }

    public void clearAllAnimation() {
        animations.clear();
    }

    @Override
    public void recoverFromTimelineData(com.meicam.sdk.NvsObject obj) {
        // Any other kind of SDK object is ignored and leaves the sticker as it was.
        if (obj instanceof NvsTimelineAnimatedSticker) {
            setObject((NvsTimelineAnimatedSticker) obj);
            loadData();
        }
    }

    @Override
    public KeyFrameProcessor<NvsTimelineAnimatedSticker> keyFrameProcessor() {
        return keyFrameProcessor;
    }

    @Override
    public LMeicamStickerClip parseToLocalData() {
        LMeicamStickerClip data = new LMeicamStickerClip();
        setCommonData(data);
        data.setPackageId(packageId);
        data.setCustomSticker(isCustomSticker);
        data.setCustomanimatedStickerImagePath(customAnimatedStickerImagePath);
        data.setCoverImagePath(coverImagePath);
        // The transform goes through NvsObject.deepCopy, so later edits here don't reach the saved
        // object.
        data.setTransform(NvsObject.deepCopy(transform));
        data.setHorizontalFlip(horizontalFlip);
        data.setVerticalFlip(verticalFlip);
        data.setLeftVolume(leftVolume);
        data.setHasAudio(hasAudio);
        // This is a new list, but its StickerAnimation entries are shared with this sticker.
        // Because durations change only by replacing entries, the saved list keeps its values.
        data.setAnimations(new ArrayList<>(animations));
        data.setKeyFrames(keyFrameProcessor.getKeyFrames());
        return data;
    }

    /** Takes the look, sound, animations and key frames of a saved sticker. */
    public void recoverFromLocalData(LMeicamStickerClip data) {
        setCommonRecoverData(data);
        coverImagePath = data.getCoverImagePath();
        // A missing transform keeps the current one rather than clearing it; the animation list
        // below is treated the same way.
        if (data.getTransform() != null) {
            transform = data.getTransform();
        }
        horizontalFlip = data.isHorizontalFlip();
        verticalFlip = data.isVerticalFlip();
        leftVolume = data.getLeftVolume();
        hasAudio = data.isHasAudio();
        if (data.getAnimations() != null) {
            animations = new ArrayList<>(data.getAnimations());
        }
        keyFrameProcessor.setKeyFrames(data.getKeyFrames());
        // Runs after every field has been set, so binding works from the recovered values.
        bindToTimeline();
    }
}
