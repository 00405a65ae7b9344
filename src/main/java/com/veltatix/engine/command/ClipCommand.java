/*
 * Clip-level edits shared by every clip kind. Each setter records an undoable operation through
 * CommandUtil.saveOperate before changing the ClipInfo, using the tag from getTag as both tag and
 * key. getTag asks the command class for the concrete clip type and appends "[" and the clip's
 * type. getItByTag splits that string at the last "[" and sends the prefix to the matching command
 * class's getItByTag. Undo arrays hold the old value and a {false} flag array, and redo arrays
 * hold the new value.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.MeicamAudioClip;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamCompoundCaptionClip;
import com.veltatix.engine.bean.MeicamStickerClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamVideoClip;

import java.security.InvalidParameterException;

/**
 * 片段的通用操作 命令集合
 */

public class ClipCommand {

    public static void setInPoint(ClipInfo<?> clipInfo, long inPoint, boolean... needSavaOperate) {
        if (CommandUtil.needSaveOperate(needSavaOperate)) {
            String tag = getTag(clipInfo);
            // The old in point is read before setInPoint runs, so undo restores the value the clip
            // had when the edit was recorded.
            CommandUtil.saveOperate("ClipSetInPointCommand", new Object[]{clipInfo.getInPoint(), new boolean[]{false}},
                    new Object[]{inPoint}, tag, tag);
        }
        clipInfo.setInPoint(inPoint);
    }

    public static void setOutPoint(ClipInfo<?> clipInfo, long outPoint, boolean... needSavaOperate) {
        if (CommandUtil.needSaveOperate(needSavaOperate)) {
            String tag = getTag(clipInfo);
            CommandUtil.saveOperate("ClipSetOutPointCommand", new Object[]{clipInfo.getOutPoint(), new boolean[]{false}},
                    new Object[]{outPoint}, tag, tag);
        }
        clipInfo.setOutPoint(outPoint);
    }

    public static void changeInAndOutPoint(ClipInfo<?> clipInfo, long inPoint, long outPoint, boolean... needSavaOperate) {
        // Both old times are captured before any change, because the recording and the setter
        // order below both need them.
        long selfInPoint = clipInfo.getInPoint();
        long selfOutPoint = clipInfo.getOutPoint();
        if (CommandUtil.needSaveOperate(needSavaOperate)) {
            String tag = getTag(clipInfo);
            CommandUtil.saveOperate("ClipChangeInAndOutPointCommand", new Object[]{selfInPoint, selfOutPoint, new boolean[]{false}},
                    new Object[]{inPoint, outPoint}, tag, tag);

        }
        // Moving later sets the out point first, and moving earlier or staying sets the in point
        // first. When both the current and target pairs have in before out, the clip never holds
        // an in point past its out point in between. For example, moving 0–1000 to 2000–3000 gives
        // 0–3000 and then 2000–3000, whereas setting in first would give 2000–1000. Moving
        // 2000–3000 to 0–1000 sets in first, giving 0–3000 and then 0–1000.
        if (selfInPoint < inPoint) {
            clipInfo.setOutPoint(outPoint);
            clipInfo.setInPoint(inPoint);
        } else {
            clipInfo.setInPoint(inPoint);
            clipInfo.setOutPoint(outPoint);
        }
    }

    /**
     * Same pattern as the other setters, recording the old z value and then setting the new one.
     */
    public static void setZValue(ClipInfo<?> clipInfo, float zValue, boolean... needSavaOperate) {
        if (CommandUtil.needSaveOperate(needSavaOperate)) {
            String tag = getTag(clipInfo);
            CommandUtil.saveOperate("ClipSetZCommand", new Object[]{clipInfo.getZValue(), new boolean[]{false}},
                    new Object[]{zValue}, tag, tag);
        }
        clipInfo.setZValue(zValue);
    }

    /**
     * Only the seven listed clip classes are handled, and any other ClipInfo throws
     * InvalidParameterException. That exception reaches callers of the recording setters only when
     * saving is on, since getTag is called only then. For example, a caption whose caption tag is
     * T and whose getType() is "caption" gives "T[caption".
     */
    private static String getTag(ClipInfo<?> clipInfo) {
        String tag;
        if (clipInfo instanceof MeicamAudioClip) {
            tag = AudioCommand.getTag((MeicamAudioClip) clipInfo);
        } else if (clipInfo instanceof MeicamStickerClip) {
            tag = StickerCommand.getTag((MeicamStickerClip) clipInfo);
        } else if (clipInfo instanceof MeicamCaptionClip) {
            tag = CaptionCommand.getTag((MeicamCaptionClip) clipInfo);
        } else if (clipInfo instanceof MeicamCompoundCaptionClip) {
            tag = CompCaptionCommand.getTag((MeicamCompoundCaptionClip) clipInfo);
        } else if (clipInfo instanceof MeicamVideoClip) {
            tag = VideoClipCommand.getTag((MeicamVideoClip) clipInfo);
        } else if (clipInfo instanceof MeicamTimelineVideoFilterAndAdjustClip) {
            tag = FilterAndAdjustClipCommand.getTag((MeicamTimelineVideoFilterAndAdjustClip) clipInfo);
        } else if (clipInfo instanceof MeicamTimelineVideoFxClip) {
            tag = TimelineFxCommand.getTag((MeicamTimelineVideoFxClip) clipInfo);
        } else {
            throw new InvalidParameterException("Please support the class of ClipInfo");
        }
        return tag + "[" + clipInfo.getType();
    }

    public static ClipInfo<?> getItByTag(String tag) {
        // lastIndexOf splits at the final "[", so the prefix may itself contain "[". With no "["
        // (offset −1) or a "[" at position 0, realTag stays empty and the type is everything after
        // that point. For example, "T[caption" gives realTag "T" and type "caption".
        int offset = tag.lastIndexOf("[");
        String realTag = "";
        if (offset > 0) {
            realTag = tag.substring(0, offset);
        }
        String type = tag.substring(offset + 1);
        // These case strings must equal what getType returns for getTag's output to round-trip.
        // The two filter types share one resolver, "video" and "image" share another, and any
        // other type returns null.
        switch (type) {
            case "audio":
                return AudioCommand.getItByTag(realTag);
            case "sticker":
                return StickerCommand.getItByTag(realTag);
            case "caption":
                return CaptionCommand.getItByTag(realTag);
            case "compound_caption":
                return CompCaptionCommand.getItByTag(realTag);
            case "timelineFilter":
            case "timelineAdjust":
                return FilterAndAdjustClipCommand.getItByTag(realTag);
            case "timelineVideoFx":
                return TimelineFxCommand.getItByTag(realTag);
            case "video":
            case "image":
                return VideoClipCommand.getItByTag(realTag);
            default:
                return null;

        }
    }
}
