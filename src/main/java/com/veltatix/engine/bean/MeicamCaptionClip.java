/*
 * Models one caption. The text is set on the SDK caption when there is one, while everything in
 * Style lives only in this object and its saved data. Most setters write one Style field and
 * return, and transform changes go to the style's ClipTransform. Key frames live in the caption's
 * own KeyFrameProcessor, which parseToLocalData and recoverFromLocalData pass to and from saved
 * data.
 */
package com.veltatix.engine.bean;

import android.graphics.PointF;

import com.meicam.sdk.NvsTimelineCaption;
import com.veltatix.engine.interf.IKeyFrameProcessor;
import com.veltatix.engine.local.LMeicamCaptionClip;

import java.io.Serializable;

/**
 * A caption on a caption-and-sticker track, "modular" or "normal", with its text and its look
 * (style package, font, colours, outline, background, spacing, alignment, transform and
 * animations). The text, times and z value are set on the SDK caption too; the rest of the look
 * is kept here.
 */
public class MeicamCaptionClip extends TimelineItemClip<NvsTimelineCaption> implements IKeyFrameProcessor<NvsTimelineCaption> {
    /**
     * A caption built without an SDK caption counts as modular.
     */
    public static final String CAPTION_TYPE_MODULAR = "modular";
    public static final String CAPTION_TYPE_NORMAL = "normal";

    private String captionType;
    private String text;
    private Style style = new Style();
    /**
     * -1 means none, as for yoneIndexId, which only saved data sets.
     */
    private int cutTxtIndex = -1;
    private int yoneIndexId = -1;
    private final KeyFrameProcessor<NvsTimelineCaption> keyFrameProcessor = new KeyFrameProcessor<>();

    public MeicamCaptionClip(NvsTimelineCaption caption, String text, long inPoint, long outPoint) {
        super(caption, "caption", inPoint, outPoint);
        this.text = text;
        // Only a non-modular SDK caption gives normal. The create tag set next replaces the random
        // one: in 0 and out 3000000 give caption:0:3000000, so two captions made with the same
        // times share a tag until saved data replaces it.
        captionType = caption == null || caption.isModular() ? CAPTION_TYPE_MODULAR : CAPTION_TYPE_NORMAL;
        // Steps recorded on a caption find it by its create tag; made from where the caption was
        // made, it is the same for the caption a redo makes again.
        setCreateTag("caption:" + inPoint + ":" + outPoint);
    }

    /**
     * Set in the constructor and from saved data; setCaptionType overrides both.
     */
    public String getCaptionType() {
        return captionType;
    }

    public void setCaptionType(String captionType) {
        this.captionType = captionType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // With no SDK caption the text is kept here only; when there is one, loadData later
        // replaces the field with the SDK caption's text.
        if (getObject() != null) {
            getObject().setText(text);
        }
    }

    /** The index of the text line of a text-to-video script this caption shows, or -1. */
    public int getCutTxtIndex() {
        return cutTxtIndex;
    }

    public void setCutTxtIndex(int cutTxtIndex) {
        this.cutTxtIndex = cutTxtIndex;
    }

    /** The text-to-video slice this caption belongs to, or -1. */
    public int getYoneIndexId() {
        return yoneIndexId;
    }

    public String getStyleId() {
        // The Style getters and setters from here on change only the Style object, not the SDK
        // caption.
        return style.styleId;
    }

    public void setStyleId(String styleId) {
        style.styleId = styleId;
    }

    public String getFont() {
        return style.font;
    }

    public void setFont(String font) {
        style.font = font;
    }

    public String getFontPath() {
        return style.fontPath;
    }

    public void setFontByFilePath(String fontPath) {
        style.fontPath = fontPath;
    }

    public float getLetterSpacing() {
        return style.letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        style.letterSpacing = letterSpacing;
    }

    public float getLineSpacing() {
        return style.lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        style.lineSpacing = lineSpacing;
    }

    /** RGBA, each 0 to 1. */
    public float[] getTextColor() {
        return style.textColor;
    }

    public void setTextColor(float[] textColor) {
        // The array is stored as given, so the caller's later changes to it show in the caption's
        // colour; the outline and background colour setters do the same.
        style.textColor = textColor;
    }

    public float[] getOutlineColor() {
        return style.outlineColor;
    }

    public void setOutlineColor(float[] outlineColor) {
        style.outlineColor = outlineColor;
    }

    public float[] getBackgroundColor() {
        return style.backgroundColor;
    }

    public void setBackgroundColor(float[] backgroundColor) {
        style.backgroundColor = backgroundColor;
    }

    public float getOutlineWidth() {
        return style.outlineWidth;
    }

    public void setOutlineWidth(float outlineWidth) {
        style.outlineWidth = outlineWidth;
    }

    public float getBackgroundRadius() {
        return style.backgroundRadius;
    }

    public void setBackgroundRadius(float backgroundRadius) {
        style.backgroundRadius = backgroundRadius;
    }

    public boolean isBold() {
        return style.bold;
    }

    public void setBold(boolean bold) {
        style.bold = bold;
    }

    public boolean isItalic() {
        return style.italic;
    }

    public void setItalic(boolean italic) {
        style.italic = italic;
    }

    public boolean isShadow() {
        return style.shadow;
    }

    public void setShadow(boolean shadow) {
        style.shadow = shadow;
    }

    public boolean isOutline() {
        return style.outline;
    }

    public void setOutline(boolean outline) {
        style.outline = outline;
    }

    public boolean isUnderLine() {
        return style.underLine;
    }

    public void setUnderLine(boolean underLine) {
        style.underLine = underLine;
    }

    public int getTextAlignment() {
        return style.textAlignment;
    }

    public void setTextAlignment(int textAlignment) {
        style.textAlignment = textAlignment;
    }

    public int getOperationType() {
        return style.operationType;
    }

    public void setOperationType(int operationType) {
        style.operationType = operationType;
    }

    public String getRichWordUuid() {
        return style.richWordUuid;
    }

    /** The SDK takes any package id, so the rich-word package is always applied. */
    public boolean setRichWordUuid(String uuid) {
        style.richWordUuid = uuid;
        return true;
    }

    public String getBubbleUuid() {
        return style.bubbleUuid;
    }

    public boolean setBubbleUuid(String uuid) {
        // Like setRichWordUuid and the animation setters below, this always returns true.
        style.bubbleUuid = uuid;
        return true;
    }

    public String getCombinationAnimationUuid() {
        return style.combinationAnimationUuid;
    }

    public boolean setCombinationAnimationUuid(String uuid) {
        style.combinationAnimationUuid = uuid;
        return true;
    }

    /** In milliseconds. */
    public int getCombinationAnimationDuration() {
        return style.combinationAnimationDuration;
    }

    public void setCombinationAnimationDuration(int duration) {
        style.combinationAnimationDuration = duration;
    }

    public String getMarchInAnimationUuid() {
        return style.marchInAnimationUuid;
    }

    public boolean setMarchInAnimationUuid(String uuid) {
        style.marchInAnimationUuid = uuid;
        return true;
    }

    public int getMarchInAnimationDuration() {
        return style.marchInAnimationDuration;
    }

    public void setMarchInAnimationDuration(int duration) {
        style.marchInAnimationDuration = duration;
    }

    public String getMarchOutAnimationUuid() {
        return style.marchOutAnimationUuid;
    }

    public boolean setMarchOutAnimationUuid(String uuid) {
        style.marchOutAnimationUuid = uuid;
        return true;
    }

    public int getMarchOutAnimationDuration() {
        return style.marchOutAnimationDuration;
    }

    public void setMarchOutAnimationDuration(int duration) {
        style.marchOutAnimationDuration = duration;
    }

    public float getScaleX() {
        // Scale, rotation and translation are the ClipTransform's own fields, read and written
        // directly.
        return style.transform.scaleX;
    }

    public void setScaleX(float scaleX) {
        style.transform.scaleX = scaleX;
    }

    public float getScaleY() {
        return style.transform.scaleY;
    }

    public void setScaleY(float scaleY) {
        style.transform.scaleY = scaleY;
    }

    public float getRotation() {
        return style.transform.rotation;
    }

    public void setRotation(float rotation) {
        style.transform.rotation = rotation;
    }

    public float getTranslationX() {
        return style.transform.translationX;
    }

    public void setTranslationX(float translationX) {
        style.transform.translationX = translationX;
    }

    public float getTranslationY() {
        return style.transform.translationY;
    }

    public void setTranslationY(float translationY) {
        style.transform.translationY = translationY;
    }

    /** The caption's centre. */
    public PointF getAnchorForScale() {
        // A new PointF each call, so changing it does not move the caption.
        return style.transform.center();
    }

    public void scaleCaption(float scale, PointF anchor) {
        // A null anchor changes the scale only; otherwise the centre also moves about the anchor,
        // as in ClipTransform.scale.
        style.transform.scale(scale, anchor);
    }

    /** Rotates about the caption's centre. */
    public void rotateCaption(float angle) {
        // With no anchor only the angle changes and the translation stays, which is turning about
        // the caption's own centre.
        style.transform.rotate(angle, null);
    }

    public void translateCaption(PointF offset) {
        // offset must not be null.
        style.transform.translate(offset);
    }

    @Override
    void loadData() {
        // Base fields are read first; then, when there is an SDK caption, the text is taken from
        // it.
        super.loadData();
        if (getObject() != null) {
            text = getObject().getText();
        }
    }

    @Override
    public void recoverFromTimelineData(com.meicam.sdk.NvsObject obj) {
        // Any other SDK object is ignored, leaving this caption as it was.
        if (obj instanceof NvsTimelineCaption) {
            setObject((NvsTimelineCaption) obj);
            loadData();
        }
    }

    @Override
    public KeyFrameProcessor<NvsTimelineCaption> keyFrameProcessor() {
        return keyFrameProcessor;
    }

    @Override
    public LMeicamCaptionClip parseToLocalData() {
        LMeicamCaptionClip data = new LMeicamCaptionClip();
        setCommonData(data);
        data.setCaptionType(captionType);
        data.setText(text);
        data.setCutTxtIndex(cutTxtIndex);
        data.setYoneIndexId(yoneIndexId);
        // The style is passed through NvsObject.deepCopy, here and in recoverFromLocalData, rather
        // than handed over as it is.
        data.setStyle(NvsObject.deepCopy(style));
        // getKeyFrames gives a new list of the live key frames, so the saved data and this caption
        // share those key frame objects.
        data.setKeyFrames(keyFrameProcessor.getKeyFrames());
        return data;
    }

    /** Takes the look and key frames of a saved caption (its text and times made it). */
    public void recoverFromLocalData(LMeicamCaptionClip data) {
        // The saved tag replaces the one made from the times unless it is null.
        setCommonRecoverData(data);
        captionType = data.getCaptionType();
        cutTxtIndex = data.getCutTxtIndex();
        yoneIndexId = data.getYoneIndexId();
        // Saved data without a style keeps the current one.
        if (data.getStyle() != null) {
            style = NvsObject.deepCopy(data.getStyle());
        }
        // Replaces all key frames with the saved ones themselves; a null list leaves none.
        keyFrameProcessor.setKeyFrames(data.getKeyFrames());
        // bindToTimeline runs only once the look and key frames are back.
        bindToTimeline();
    }

    /**
     * The look of a caption.
     */
    public static class Style implements Serializable {
        private String styleId;
        private String font;
        private String fontPath;
        private float letterSpacing;
        private float lineSpacing;
        /**
         * Text defaults to opaque white, outline to opaque black and background to fully
         * transparent, each as RGBA from 0 to 1.
         */
        private float[] textColor = {1, 1, 1, 1};
        private float[] outlineColor = {0, 0, 0, 1};
        private float[] backgroundColor = {0, 0, 0, 0};
        private float outlineWidth;
        private float backgroundRadius;
        private boolean bold;
        private boolean italic;
        private boolean shadow;
        private boolean outline;
        private boolean underLine;
        private int textAlignment;
        private int operationType;
        private String richWordUuid;
        private String bubbleUuid;
        private String combinationAnimationUuid;
        private int combinationAnimationDuration;
        private String marchInAnimationUuid;
        private int marchInAnimationDuration;
        private String marchOutAnimationUuid;
        private int marchOutAnimationDuration;
        /**
         * Each style has its own transform, starting at scale 1, with no rotation, centred.
         */
        private ClipTransform transform = new ClipTransform();
    }
}
