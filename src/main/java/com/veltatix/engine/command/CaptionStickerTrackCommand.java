/*
 * Records and applies edits on a caption and sticker track. Each method calls the track's own add,
 * remove or reSort method. When CommandUtil.needSaveOperate allows it, the method also passes
 * CommandUtil.saveOperate a command name, undo arguments, redo arguments, a track tag and a key.
 * The tag is TAG followed by the track index, and getItByTag turns such a tag back into a track on
 * the current timeline, creating the track if none sits at that index. Most methods record only
 * after the track call returns a result, while addClip and reSort record before calling the track.
 * Undo argument arrays end with a {false} flag array, so the replayed operation is handed a false
 * save flag.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamCompoundCaptionClip;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;
import com.veltatix.engine.bean.MeicamStickerClip;
import com.veltatix.engine.bean.MeicamTimeline;

/**
 * 字幕贴纸轨道的操作 命令集合
 */
public class CaptionStickerTrackCommand {

    /**
     * Prefix of every track tag. getItByTag strips it with replaceAll, which reads it as a regex,
     * so both methods rely on this exact text and it must not gain regex metacharacters.
     */
    private static String TAG = "captionStickerTrack";

    /**
     * Finds the clip at the given in point on the track, then delegates to the ClipInfo overload,
     * which does the removal and the recording.
     */
    public static boolean removeClip(MeicamStickerCaptionTrack captionTrack, boolean removeNvsObject, long inPointMs, boolean... needSavaOperate) {
        ClipInfo<?> clipInfo = captionTrack.getCaptionStickerClip(inPointMs);
        return removeClip(captionTrack, clipInfo, removeNvsObject, needSavaOperate);
    }

    /**
     * Same lookup and removal, with removeNvsObject fixed to true.
     */
    public static boolean removeClip(MeicamStickerCaptionTrack captionTrack, long inPointMs, boolean... needSavaOperate) {
        return removeClip(captionTrack, true, inPointMs, needSavaOperate);
    }

    public static boolean removeClip(MeicamStickerCaptionTrack captionTrack, ClipInfo<?> clipInfo, boolean removeNvsObject, boolean... needSavaOperate) {
        boolean isSuccess = captionTrack.removeStickerCaptionClip(clipInfo, removeNvsObject);
        // Nothing is recorded unless the track reports the removal succeeded. The key is the tag
        // plus the in point with no separator, so track 2 with in point 1500 gives
        // "captionStickerTrack21500".
        if (isSuccess && CommandUtil.needSaveOperate(needSavaOperate)) {
            String tag = getTag(captionTrack);
            String key = tag + clipInfo.getInPoint();
            // The undo and redo arrays each get their own clone(false) of the clip. The undo array
            // also carries a false boolean as its third element.
            CommandUtil.saveOperate("CaptionStickerRemoveCommand", new Object[]{clipInfo.clone(false), removeNvsObject, false},
                    new Object[]{clipInfo.clone(false), removeNvsObject},
                    tag, key);
        }
        return isSuccess;
    }

    /**
     * Creates a sticker from a package id through the track and returns null without recording
     * when the track returns null. Undo receives the in point and a {false} flag, and redo
     * receives every argument that was passed to track.addSticker.
     */
    public static MeicamStickerClip addSticker(MeicamStickerCaptionTrack track, long inPoint, long duration, String stickerPackageId,
                                               boolean isCustomAnimatedSticker, String customAnimatedStickerImagePath, boolean... needSavaOperate) {
        MeicamStickerClip stickerClip = track.addSticker(inPoint, duration, stickerPackageId, isCustomAnimatedSticker, customAnimatedStickerImagePath);
        if (stickerClip == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSavaOperate)) {
            String tag = getTag(track);
            String key = tag + inPoint;
            CommandUtil.saveOperate("StickerAddCommand",
                    new Object[]{inPoint, new boolean[]{false}},
                    new Object[]{inPoint, duration, stickerPackageId, isCustomAnimatedSticker, customAnimatedStickerImagePath}, tag, key);
        }
        return stickerClip;
    }

    /**
     * Adds an existing sticker clip object. The key uses the in point of the clip passed in, undo
     * uses the in point of the clip the track returned, and redo holds the returned object itself,
     * not a clone.
     */
    public static MeicamStickerClip addSticker(MeicamStickerCaptionTrack track, MeicamStickerClip stickerClip, boolean... needSavaOperate) {
        MeicamStickerClip result = track.addSticker(stickerClip);
        if (result == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSavaOperate)) {
            String tag = getTag(track);
            String key = tag + stickerClip.getInPoint();
            CommandUtil.saveOperate("StickerAddCommand1",
                    new Object[]{result.getInPoint(), new boolean[]{false}},
                    new Object[]{result}, tag, key);
        }
        return result;
    }

    /**
     * Compound caption version of the clip-object addSticker. It has the same null check, the same
     * key from the passed clip, and undo taken from the returned result.
     */
    public static MeicamCompoundCaptionClip addCompoundCaption(MeicamStickerCaptionTrack track, MeicamCompoundCaptionClip clip, boolean... needSavaOperate) {
        MeicamCompoundCaptionClip result = track.addCompoundCaption(clip);
        if (result == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSavaOperate)) {
            String tag = getTag(track);
            String key = tag + clip.getInPoint();
            CommandUtil.saveOperate("CompCaptionAddCommand",
                    new Object[]{result.getInPoint(), new boolean[]{false}},
                    new Object[]{result}, tag, key);
        }
        return result;
    }

    /**
     * Builds a compound caption from a package id. Undo takes the returned clip's in point, while
     * the key and redo arguments use the requested in point.
     */
    public static MeicamCompoundCaptionClip addCompoundCaption(MeicamStickerCaptionTrack track, long inPoint, long duration, String captionPackageId, boolean... needSavaOperate) {
        MeicamCompoundCaptionClip result = track.addCompoundCaption(inPoint, duration, captionPackageId);
        if (result == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSavaOperate)) {
            String tag = getTag(track);
            String key = tag + inPoint;
            CommandUtil.saveOperate("CompCaptionAddCommand1",
                    new Object[]{result.getInPoint(), new boolean[]{false}},
                    new Object[]{inPoint, duration, captionPackageId}, tag, key);
        }
        return result;
    }

    /**
     * Adds a modular caption from text. Undo and the key both use the requested in point, and redo
     * repeats text, in point and duration.
     */
    public static MeicamCaptionClip addModularCaption(MeicamStickerCaptionTrack track, String text,
                                                      long inPoint, long duration, boolean... needSavaOperate) {
        MeicamCaptionClip captionClip = track.addModularCaption(text, inPoint, duration);
        if (captionClip == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSavaOperate)) {
            String tag = getTag(track);
            String key = tag + inPoint;
            CommandUtil.saveOperate("CaptionAddModularCommand",
                    new Object[]{inPoint, new boolean[]{false}},
                    new Object[]{text, inPoint, duration}, tag, key);
        }
        return captionClip;
    }
    /**
     * Key, undo in point and redo all come from the passed clip, and redo holds that clip object
     * rather than the returned one.
     */
    public static MeicamCaptionClip addModularCaption(MeicamStickerCaptionTrack track, MeicamCaptionClip clip, boolean... needSavaOperate) {
        MeicamCaptionClip captionClip = track.addModularCaption(clip);
        if (captionClip == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSavaOperate)) {
            String tag = getTag(track);
            String key = tag + clip.getInPoint();
            CommandUtil.saveOperate("CaptionAddModularCommand1",
                    new Object[]{clip.getInPoint(), new boolean[]{false}},
                    new Object[]{clip}, tag, key);
        }
        return captionClip;
    }
    /**
     * Adds through track.addSign. The recorded arguments are text, in point and duration, with
     * undo holding the requested in point and a {false} flag.
     */
    public static MeicamCaptionClip addYoneSign(MeicamStickerCaptionTrack track, String text,
                                                long inPoint, long duration, boolean... needSavaOperate) {
        MeicamCaptionClip captionClip = track.addSign(text, inPoint, duration);
        if (captionClip == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSavaOperate)) {
            String tag = getTag(track);
            String key = tag + inPoint;
            CommandUtil.saveOperate("CaptionAddNormalCommand",
                    new Object[]{inPoint, new boolean[]{false}},
                    new Object[]{text, inPoint, duration}, tag, key);
        }
        return captionClip;
    }

    /**
     * Adds a plain text caption and returns null without recording when the track returns null.
     */
    public static MeicamCaptionClip addNormalCaption(MeicamStickerCaptionTrack track, String text,
                                                     long inPoint, long duration, boolean... needSavaOperate) {
        MeicamCaptionClip captionClip = track.addNormalCaption(text, inPoint, duration);
        if (captionClip == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSavaOperate)) {
            String tag = getTag(track);
            String key = tag + inPoint;
            CommandUtil.saveOperate("CaptionAddNormalCommand",
                    new Object[]{inPoint, new boolean[]{false}},
                    new Object[]{text, inPoint, duration}, tag, key);
        }
        return captionClip;
    }

    /**
     * Takes a plain boolean rather than varargs and records before calling the track, so an entry
     * is saved whatever addCaptionSticker returns. The clones are made before the add, so they
     * capture the clip as it was passed in.
     */
    public static ClipInfo<?> addClip(MeicamStickerCaptionTrack track, ClipInfo<?> clipInfo, boolean attachVideoClip, boolean needSaveOperate) {
        if (needSaveOperate) {
            String tag = getTag(track);
            String key = tag + clipInfo.getInPoint();
            CommandUtil.saveOperate("CaptionStickerAddCommand", new Object[]{clipInfo.clone(false), attachVideoClip, new boolean[]{false}},
                    new Object[]{clipInfo.clone(false), attachVideoClip},
                    tag, key);
        }
        return track.addCaptionSticker(clipInfo, attachVideoClip);
    }

    /**
     * Records before reordering, using the tag as both tag and key with an empty redo array. The
     * track's reSort runs whether or not anything is recorded.
     */
    public static void reSort(MeicamStickerCaptionTrack track, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(track);
            CommandUtil.saveOperate("CaptionStickerReSortCommand",
                    new Object[]{new boolean[]{false}}, new Object[0],
                    tag, tag);
        }
        track.reSort();
    }

    /**
     * A track at index 3 gives "captionStickerTrack3".
     */
    private static String getTag(MeicamStickerCaptionTrack captionTrack) {
        return TAG + captionTrack.getIndex();
    }

    /**
     * Reverses getTag, so "captionStickerTrack3" becomes 3, and a remainder that is not an integer
     * makes parseInt throw NumberFormatException. It returns null only when there is no current
     * timeline, and a track missing at that index is created there.
     */
    public static MeicamStickerCaptionTrack getItByTag(String tag) {
        int index = Integer.parseInt(tag.replaceAll(TAG, ""));
        MeicamTimeline timeline = EditorEngine.getInstance().getCurrentTimeline();
        if (timeline == null) {
            return null;
        }
        MeicamStickerCaptionTrack captionTrack = timeline.findStickCaptionTrack(index);
        if (captionTrack == null) {
            captionTrack = timeline.addStickCaptionTrack(index);
        }
        return captionTrack;
    }
}
