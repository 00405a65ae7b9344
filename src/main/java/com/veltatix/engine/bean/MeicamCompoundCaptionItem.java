/*
 * Holds one text slot of a compound caption: its fixed index in the caption, its text, an RGBA
 * colour array and a font name, all plain fields with no SDK link.
 */
package com.veltatix.engine.bean;

import java.io.Serializable;

/**
 * One text of a compound caption, with its colour (RGBA, each 0 to 1) and font.
 */
public class MeicamCompoundCaptionItem implements Serializable {
    private final int index;
    private String text;
    /**
     * All four channels at 1 means opaque white until a colour is set.
     */
    private float[] textColor = {1, 1, 1, 1};
    private String font;

    public MeicamCompoundCaptionItem(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    /**
     * Package-private, so outside code changes the text through the clip, which also updates the
     * SDK caption.
     */
    void setText(String text) {
        this.text = text;
    }

    public float[] getTextColor() {
        return textColor;
    }

    public void setTextColor(float[] textColor) {
        // Keeps the array it is given, so later writes to that array change this colour.
        this.textColor = textColor;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }
}
