/*
 * Keeps a compound caption's texts, colours and fonts as a list of items, and its scale, rotation
 * and position in a ClipTransform. When an SDK caption is bound, each text or colour change is
 * also written to it. loadData rebuilds the item list from the SDK caption, and bindToTimeline
 * does the reverse by pushing the items onto a newly made caption. parseToLocalData saves by
 * deep-copying the items and the transform. recoverFromLocalData restores by taking the saved
 * items, transform and key frames and then binding them. Items are looked up by list position,
 * which matches each item's index because loadData numbers them in order.
 */
package com.veltatix.engine.bean;

import android.graphics.PointF;

import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsTimelineCompoundCaption;
import com.veltatix.engine.interf.IKeyFrameProcessor;
import com.veltatix.engine.local.LMeicamCompoundCaptionClip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A compound caption on a caption-and-sticker track: several texts laid out by a compound caption
 * style package, each with its colour and font, drawn with one transform. Texts, colours, fonts,
 * times and z value are set on the SDK caption too.
 */
public class MeicamCompoundCaptionClip extends TimelineItemClip<NvsTimelineCompoundCaption>
        implements IKeyFrameProcessor<NvsTimelineCompoundCaption> {
    /**
     * Fixed at construction and saved as the style desc; nothing here changes it.
     */
    private final String styleDesc;
    /**
     * Not final because recoverFromLocalData replaces the whole list, while loadData clears and
     * refills it in place.
     */
    private ArrayList<MeicamCompoundCaptionItem> compoundCaptionItems = new ArrayList<>();
    /**
     * The transform setters below write only its fields; none of them calls the SDK caption.
     */
    private ClipTransform transform = new ClipTransform();
    private final KeyFrameProcessor<NvsTimelineCompoundCaption> keyFrameProcessor = new KeyFrameProcessor<>();

    public MeicamCompoundCaptionClip(NvsTimelineCompoundCaption caption, long inPoint, long outPoint, String styleId) {
        super(caption, "compound_caption", inPoint, outPoint);
        this.styleDesc = styleId;
    }

    /** The compound caption style package id. */
    public String getStyleDesc() {
        return styleDesc;
    }

    /**
     * Returns the live list, so changes made through it never reach the SDK caption.
     */
    public List<MeicamCompoundCaptionItem> getCompoundCaptionItems() {
        return compoundCaptionItems;
    }

    /**
     * Looks up by list position; an out-of-range or negative index gives null, so callers need no
     * separate bounds check.
     */
    public MeicamCompoundCaptionItem getCaptionItem(int index) {
        return index >= 0 && index < compoundCaptionItems.size() ? compoundCaptionItems.get(index) : null;
    }

    public String getText(int index) {
        MeicamCompoundCaptionItem item = getCaptionItem(index);
        return item == null ? null : item.getText();
    }

    /**
     * An unknown index changes nothing; otherwise the item and, if one is bound, the SDK caption
     * get the same text at the same index.
     */
    public void setText(int index, String text) {
        MeicamCompoundCaptionItem item = getCaptionItem(index);
        if (item != null) {
            item.setText(text);
            if (getObject() != null) {
                getObject().setText(index, text);
            }
        }
    }

    /** The colour of a text as "#AARRGGBB", or null when there is no such text. */
    public String getTextColor(int index) {
        MeicamCompoundCaptionItem item = getCaptionItem(index);
        if (item == null || item.getTextColor() == null) {
            return null;
        }
        // Channels are stored r, g, b, a and printed alpha first: {1, 0.5, 0, 1} gives FF, then
        // FF, then round(127.5)=128 as 80, then 00, i.e. "#FFFF8000".
        float[] rgba = item.getTextColor();
        return String.format(Locale.US, "#%02X%02X%02X%02X", Math.round(rgba[3] * 255), Math.round(rgba[0] * 255),
                Math.round(rgba[1] * 255), Math.round(rgba[2] * 255));
    }

    public void setTextColor(int index, NvsColor color) {
        MeicamCompoundCaptionItem item = getCaptionItem(index);
        // A null colour is ignored just like an unknown index; the array is built in the r, g, b,
        // a order that getTextColor and bindToTimeline read.
        if (item != null && color != null) {
            item.setTextColor(new float[]{color.r, color.g, color.b, color.a});
            if (getObject() != null) {
                getObject().setTextColor(index, color);
            }
        }
    }

    public float getScaleX() {
        return transform.scaleX;
    }

    public void setScaleX(float scaleX) {
        transform.scaleX = scaleX;
    }

    public float getScaleY() {
        return transform.scaleY;
    }

    public void setScaleY(float scaleY) {
        transform.scaleY = scaleY;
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

    /** The caption's centre. */
    public PointF getAssetAnchor() {
        return transform.center();
    }

    /**
     * Unlike translateCaption, scaling and rotating hand the anchor on to the transform.
     */
    public void scaleCaption(float scale, PointF anchor) {
        transform.scale(scale, anchor);
    }

    public void rotateCaption(float angle, PointF anchor) {
        transform.rotate(angle, anchor);
    }

    /** Moves by the offset; the anchor does not change a move. */
    public void translateCaption(PointF offset, PointF anchor) {
        transform.translate(offset);
    }

    /** Sets texts, colours, fonts and z value on the SDK caption (made again from this clip). */
    @Override
    void bindToTimeline() {
        // The common binding runs first; the rest needs the bound SDK caption and stops when there
        // is none.
        super.bindToTimeline();
        NvsTimelineCompoundCaption caption = getObject();
        if (caption == null) {
            return;
        }
        // Uses each item's own index, not its list position; after loadData the two are equal.
        for (MeicamCompoundCaptionItem item : compoundCaptionItems) {
            caption.setText(item.getIndex(), item.getText());
            float[] rgba = item.getTextColor();
            // A null colour leaves the caption's colour as it is, but the font is set either way,
            // even when it is null.
            if (rgba != null) {
                caption.setTextColor(item.getIndex(), new NvsColor(rgba[0], rgba[1], rgba[2], rgba[3]));
            }
            caption.setFontFamily(item.getIndex(), item.getFont());
        }
    }

    @Override
    void loadData() {
        super.loadData();
        NvsTimelineCompoundCaption caption = getObject();
        if (caption == null) {
            return;
        }
        // Cleared first so items from an earlier state don't linger beyond the SDK caption's
        // count.
        compoundCaptionItems.clear();
        // Items get indexes 0 to count-1 in order, which keeps list position and index equal for
        // getCaptionItem.
        for (int i = 0; i < caption.getCaptionCount(); i++) {
            MeicamCompoundCaptionItem item = new MeicamCompoundCaptionItem(i, caption.getText(i));
            NvsColor color = caption.getTextColor(i);
            item.setTextColor(new float[]{color.r, color.g, color.b, color.a});
            item.setFont(caption.getFontFamily(i));
            compoundCaptionItems.add(item);
        }
    }

    @Override
    public void recoverFromTimelineData(com.meicam.sdk.NvsObject obj) {
        // Any other kind of SDK object is ignored, and the clip stays as it is.
        if (obj instanceof NvsTimelineCompoundCaption) {
            setObject((NvsTimelineCompoundCaption) obj);
            loadData();
        }
    }

    @Override
    public KeyFrameProcessor<NvsTimelineCompoundCaption> keyFrameProcessor() {
        return keyFrameProcessor;
    }

    @Override
    public LMeicamCompoundCaptionClip parseToLocalData() {
        LMeicamCompoundCaptionClip data = new LMeicamCompoundCaptionClip();
        setCommonData(data);
        data.setStyleDesc(styleDesc);
        // Deep copies, so later edits of this clip don't alter the saved data.
        data.setItems(NvsObject.deepCopy(compoundCaptionItems));
        data.setTransform(NvsObject.deepCopy(transform));
        data.setKeyFrames(keyFrameProcessor.getKeyFrames());
        return data;
    }

    /** Takes the texts, look and key frames of a saved compound caption. */
    public void recoverFromLocalData(LMeicamCompoundCaptionClip data) {
        setCommonRecoverData(data);
        // A null item list or transform keeps the current one; key frames are passed on whether or
        // not they are null.
        if (data.getItems() != null) {
            compoundCaptionItems = new ArrayList<>(data.getItems());
        }
        if (data.getTransform() != null) {
            // The saved transform object itself is used, not a copy.
            transform = data.getTransform();
        }
        keyFrameProcessor.setKeyFrames(data.getKeyFrames());
        // Runs last so the SDK caption gets the restored texts, colours and fonts.
        bindToTimeline();
    }
}
