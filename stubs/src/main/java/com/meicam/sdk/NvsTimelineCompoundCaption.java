package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video SDK: a compound caption, several texts laid out by a compound caption
 * style package. The stand-in reads no package, so each one starts with a single empty white
 * text in the default font; its text, colour and font can be changed.
 */
public class NvsTimelineCompoundCaption extends NvsTimelineItem {
    private final String mStylePackageId;
    private final List<String> mTexts = new ArrayList<>();
    private final List<NvsColor> mColors = new ArrayList<>();
    private final List<String> mFonts = new ArrayList<>();

    NvsTimelineCompoundCaption(long inPoint, long duration, String stylePackageId) {
        super(inPoint, duration);
        mStylePackageId = stylePackageId;
        mTexts.add("");
        mColors.add(new NvsColor(1, 1, 1, 1));
        mFonts.add("");
    }

    public String getCaptionStylePackageId() {
        return mStylePackageId;
    }

    public int getCaptionCount() {
        return mTexts.size();
    }

    public String getText(int captionIndex) {
        return itemAt(mTexts, captionIndex);
    }

    public void setText(int captionIndex, String text) {
        setAt(mTexts, captionIndex, text);
    }

    public NvsColor getTextColor(int captionIndex) {
        NvsColor color = itemAt(mColors, captionIndex);
        return color == null ? null : new NvsColor(color.r, color.g, color.b, color.a);
    }

    public void setTextColor(int captionIndex, NvsColor color) {
        setAt(mColors, captionIndex, color == null ? null : new NvsColor(color.r, color.g, color.b, color.a));
    }

    public String getFontFamily(int captionIndex) {
        return itemAt(mFonts, captionIndex);
    }

    public void setFontFamily(int captionIndex, String fontFamily) {
        setAt(mFonts, captionIndex, fontFamily);
    }

    @Override
    public String toString() {
        return "compound caption " + range() + " style " + mStylePackageId + " texts " + mTexts + " colors " + mColors + " fonts " + mFonts;
    }
}
