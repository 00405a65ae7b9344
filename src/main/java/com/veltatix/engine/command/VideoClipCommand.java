/*
 * Changes one clip per call and, when CommandUtil.needSaveOperate allows, records a named command
 * through record with the values its undo and redo need. Setters read the old values for the
 * record before changing the clip. Where the change itself yields what must be saved, such as a
 * new effect and its index, recording follows the change. Steps name their clip by a tag built
 * from track and clip index, so they reach whatever clip sits at that place when they run.
 */
package com.veltatix.engine.command;

import android.text.TextUtils;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamAudioFx;
import com.veltatix.engine.bean.MeicamMaskRegionInfo;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;
import com.veltatix.engine.constant.NvsConstants;

import java.util.List;
import java.util.UUID;

/**
 * Edits of a video clip (effects, filters, sound effects, beauty and shape, speed, volume, trims,
 * mask, crop mode) that record their undo step when the flags allow. A clip's tag is
 * "videoClip<trackIndex>|<clipIndex>". Repeated settings of one value of a clip are one step;
 * effects added or taken off are a step each.
 */
public class VideoClipCommand {
    private static final String TAG = "videoClip";
    /** setParam: whether the clip shows its source without its raw effects (a Boolean). */
    public static final int PARAM_RAW_SOURCE_MODE = 14;
    private static final String SUB_TYPE_CLIP_FILTER = "clipFilter";
    private static final String SUB_TYPE_TIMELINE_FILTER = "timelineFilter";

    /**
     * Example: a clip at track 1, index 3 gets the tag "videoClip1|3".
     */
    public static String getTag(MeicamVideoClip clip) {
        return TAG + clip.getTrackIndex() + "|" + clip.getIndex();
    }

    /** The clip of the current timeline the tag names ("videoClip" may be left out); null when there is none. */
    public static MeicamVideoClip getItByTag(String tag) {
        // Every "videoClip" is removed, then the string is split on the escaped bar, so
        // "videoClip1|3" gives ["1","3"]. A tag lacking either index, or with non-digits, throws
        // instead of returning null.
        String[] parts = tag.replaceAll(TAG, "").split("\\|");
        return EditorEngine.getInstance().getVideoClip(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }

    private static void record(String commandName, MeicamVideoClip clip, Object[] undoArgs, Object[] redoArgs, String group) {
        String tag = getTag(clip);
        // The key is the tag plus the group, or plus a random UUID when group is null. So every
        // opacity change of clip 1|3 gets the key "videoClip1|3opacity", while two effect appends
        // get different keys.
        CommandUtil.saveOperate(commandName, undoArgs, redoArgs, tag, tag + (group == null ? UUID.randomUUID() : group));
    }

    /** A new effect (build type, sub type, effect name or package id) at the end of its list. */
    public static MeicamVideoFx appendFx(MeicamVideoClip clip, String buildType, String subType, String fxId, boolean... needSaveOperate) {
        MeicamVideoFx fx = clip.appendVideoFx(buildType, subType, fxId);
        if (fx != null && CommandUtil.needSaveOperate(needSaveOperate)) {
            record("AppendFxCommand", clip, new Object[]{buildType, subType, fxId, fx.getIndex(), new boolean[]{false}},
                    new Object[]{buildType, subType, fxId}, null);
        }
        return fx;
    }

    /** A copy of the effect at the end of its list; with deleteSameType the effects of its kind go first. */
    public static MeicamVideoFx appendFx(MeicamVideoClip clip, MeicamVideoFx videoFx, boolean deleteSameType, boolean... needSaveOperate) {
        // Integer.MAX_VALUE as the index puts the effect at the end of the list.
        MeicamVideoFx fx = addFx(clip, videoFx, Integer.MAX_VALUE, deleteSameType);
        if (fx != null && CommandUtil.needSaveOperate(needSaveOperate)) {
            // Clones are stored, not the live objects: undo gets the inserted effect, redo the
            // source effect with deleteSameType.
            record("AppendFxCommandExt", clip, new Object[]{fx.clone(), new boolean[]{false}},
                    new Object[]{videoFx.clone(), deleteSameType}, null);
        }
        return fx;
    }

    /**
     * Works like the overload above, but with the arguments in another order; it is recorded under
     * another command name whose redo values follow that order.
     */
    public static MeicamVideoFx appendFx(MeicamVideoClip clip, boolean deleteSameType, MeicamVideoFx videoFx, boolean... needSaveOperate) {
        MeicamVideoFx fx = addFx(clip, videoFx, Integer.MAX_VALUE, deleteSameType);
        if (fx != null && CommandUtil.needSaveOperate(needSaveOperate)) {
            record("AppendFxCommandExtDeleteOrNot", clip, new Object[]{fx.clone(), new boolean[]{false}},
                    new Object[]{deleteSameType, videoFx.clone()}, null);
        }
        return fx;
    }

    /** A copy of the effect at the index of its list. */
    public static MeicamVideoFx insertVideoFxFromFx(MeicamVideoClip clip, MeicamVideoFx videoFx, int index, boolean deleteSameType,
                                                    boolean... needSaveOperate) {
        MeicamVideoFx fx = addFx(clip, videoFx, index, deleteSameType);
        if (fx != null && CommandUtil.needSaveOperate(needSaveOperate)) {
            record("InsertFxCommandExt", clip, new Object[]{fx.clone(), new boolean[]{false}},
                    new Object[]{videoFx.clone(), index, deleteSameType}, null);
        }
        return fx;
    }

    private static MeicamVideoFx addFx(MeicamVideoClip clip, MeicamVideoFx videoFx, int index, boolean deleteSameType) {
        if (videoFx == null) {
            // A null effect adds nothing, so callers see null and record no step.
            return null;
        }
        if (deleteSameType) {
            // Effects with the same type and sub type are removed before the insert, so the new
            // effect is not among them.
            clip.removeVideoFx(videoFx.getType(), videoFx.getSubType());
        }
        return clip.insertVideoFx(videoFx, index);
    }

    /** Takes the effect off (the clip's one at its place with its build type, sub type and desc). */
    public static MeicamVideoFx removeFx(MeicamVideoClip clip, MeicamVideoFx videoFx, boolean... needSaveOperate) {
        // A null effect, or a null result from removeVideoFx, records no step.
        MeicamVideoFx fx = videoFx == null ? null : clip.removeVideoFx(videoFx);
        if (fx != null && CommandUtil.needSaveOperate(needSaveOperate)) {
            // Undo gets a clone and the removed effect's index, which RemoveFxCommandExt passes to
            // insertVideoFxFromFx; redo gets a clone to remove again.
            record("RemoveFxCommandExt", clip, new Object[]{fx.clone(), fx.getIndex(), new boolean[]{false}},
                    new Object[]{fx.clone()}, null);
        }
        return fx;
    }

    public static MeicamVideoFx removeFx(MeicamVideoClip clip, String buildType, String subType, String fxId, int index,
                                        boolean... needSaveOperate) {
        // The effect is looked up first by build type, sub type, id and index; if none matches,
        // nothing is removed or recorded.
        MeicamVideoFx fx = clip.getVideoFx(buildType, subType, fxId, index);
        MeicamVideoFx removed = fx == null ? null : clip.removeVideoFx(fx);
        if (removed != null && CommandUtil.needSaveOperate(needSaveOperate)) {
            record("RemoveFxCommandExt", clip, new Object[]{removed.clone(), removed.getIndex(), new boolean[]{false}},
                    new Object[]{removed.clone()}, null);
        }
        return removed;
    }

    /** Puts a copy of the filter in place of the clip's filter (of the clip, or of the timeline); null takes it off. */
    public static MeicamVideoFx appendFilter(MeicamVideoClip clip, MeicamVideoFx filter, boolean isTimeline, boolean... needSaveOperate) {
        // Picks the filter slot: the timeline filter on this clip, or the clip's own filter.
        String subType = isTimeline ? SUB_TYPE_TIMELINE_FILTER : SUB_TYPE_CLIP_FILTER;
        MeicamVideoFx old = clip.getVideoFxByType(subType);
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            // Recorded whether or not a filter was there: undo gets a clone of the old filter, or
            // null when there was none. The group "filter" plus isTimeline keys each slot apart.
            record("AppendFilterCommand", clip, new Object[]{old == null ? null : old.clone(), isTimeline, new boolean[]{false}},
                    new Object[]{filter == null ? null : filter.clone(), isTimeline}, "filter" + isTimeline);
        }
        // Clears the slot by sub type alone before any new filter goes in.
        clip.removeVideoFx(null, subType);
        // Inserted at the end of the list; a null filter leaves the slot empty.
        return filter == null ? null : clip.insertVideoFx(filter, Integer.MAX_VALUE);
    }

    /** A filter (build type, effect name or package id) in place of the clip's filter; an empty id takes it off. */
    public static MeicamVideoFx appendFilter(MeicamVideoClip clip, String buildType, String fxId, boolean isTimeline,
                                             boolean... needSaveOperate) {
        String subType = isTimeline ? SUB_TYPE_TIMELINE_FILTER : SUB_TYPE_CLIP_FILTER;
        MeicamVideoFx old = clip.getVideoFxByType(subType);
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            // Without an old filter, undo gets the new build type and a null desc; otherwise it
            // gets the old filter's type and desc.
            record("AppendFilterCommandExt", clip, new Object[]{old == null ? buildType : old.getType(), old == null ? null : old.getDesc(),
                    isTimeline, new boolean[]{false}}, new Object[]{buildType, fxId, isTimeline}, "filter" + isTimeline);
        }
        clip.removeVideoFx(null, subType);
        // TextUtils.isEmpty treats null and "" alike: either one leaves the slot empty.
        return TextUtils.isEmpty(fxId) ? null : clip.appendVideoFx(buildType, subType, fxId);
    }

    public static MeicamAudioFx appendAudioFx(MeicamVideoClip clip, String fxId, boolean... needSaveOperate) {
        MeicamAudioFx fx = clip.appendAudioFx(fxId);
        if (fx != null && CommandUtil.needSaveOperate(needSaveOperate)) {
            // Undo needs only the new effect's index; redo needs the fx id to append again.
            record("AppendAudioFxCommand", clip, new Object[]{fx.getIndex(), new boolean[]{false}}, new Object[]{fxId}, null);
        }
        return fx;
    }

    public static MeicamAudioFx removeAudioFx(MeicamVideoClip clip, int index, boolean... needSaveOperate) {
        MeicamAudioFx fx = clip.removeAudioFx(index);
        if (fx != null && CommandUtil.needSaveOperate(needSaveOperate)) {
            // Undo gets the removed effect's desc, and redo gets the index.
            record("RemoveAudioFxCommand", clip, new Object[]{fx.getDesc(), new boolean[]{false}}, new Object[]{index}, null);
        }
        return fx;
    }

    /** Sets a beauty value (NvsConstants.getBeautyParam) and switches beauty on; false without an AR effect. */
    public static boolean applyBeautyVideoFx(MeicamVideoClip clip, String key, float value, boolean... needSaveOperate) {
        // Beauty and shape values all live on the clip's AR scene effect; without one, nothing is
        // set or recorded.
        MeicamVideoFx fx = clip.getArSceneFxEx();
        if (fx == null) {
            return false;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            // A value never set reads as null and is saved as 0. The group "beauty" plus the key
            // gives each value its own key.
            Float old = clip.getBeautyOrShapeFxValue(key);
            record("SetBeautyParamCommand", clip, new Object[]{key, old == null ? 0f : old, new boolean[]{false}},
                    new Object[]{key, value}, "beauty" + key);
        }
        // Beauty is switched on at every call, whatever its state before.
        fx.setBooleanVal(NvsConstants.BEAUTY_EFFECT, true);
        fx.setFloatVal(key, value);
        return true;
    }

    /** Shapes a face part: its shape package and its degree (-1 to 1); false without an AR effect. */
    public static boolean applyShapeVideoFx(MeicamVideoClip clip, String faceID, String packageID, String degreeName, float value,
                                            boolean... needSaveOperate) {
        MeicamVideoFx fx = clip.getArSceneFxEx();
        if (fx == null) {
            return false;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            Float old = clip.getBeautyOrShapeFxValue(degreeName);
            // Undo gets the face part's old package and its old degree (0 when unset); the group
            // "shape" plus degreeName keys each degree apart.
            record("SetShapeParamCommand", clip, new Object[]{faceID, fx.getStringVal(faceID), degreeName, old == null ? 0f : old,
                    new boolean[]{false}}, new Object[]{faceID, packageID, degreeName, value}, "shape" + degreeName);
        }
        fx.setStringVal(faceID, packageID);
        fx.setFloatVal(degreeName, value);
        return true;
    }

    /** Switches face shaping on; false when it was on already or there is no AR effect. */
    public static boolean openShapeFx(MeicamVideoClip clip, boolean... needSaveOperate) {
        MeicamVideoFx fx = clip.getArSceneFxEx();
        // Returning before the record when shaping is already on means only a real switch is
        // recorded.
        if (fx == null || fx.getBooleanVal(NvsConstants.BEAUTY_SHAPE)) {
            return false;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            record("OpenShapeCommand", clip, new Object[]{new boolean[]{false}}, new Object[0], null);
        }
        fx.setBooleanVal(NvsConstants.BEAUTY_SHAPE, true);
        return true;
    }

    /** Switches face shaping off; false when it was off already. */
    public static boolean closeShapeFx(MeicamVideoClip clip, boolean... needSaveOperate) {
        // Only a clip whose shaping is on gets a step and a switch off.
        if (!clip.hasBeautyShape()) {
            return false;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            record("CloseShapeCommand", clip, new Object[]{new boolean[]{false}}, new Object[0], null);
        }
        clip.getArSceneFxEx().setBooleanVal(NvsConstants.BEAUTY_SHAPE, false);
        return true;
    }

    /** Puts the beauty values (or, with isShape, the shape degrees) back to 0. */
    public static void resetBeautyOrShapeFx(MeicamVideoClip clip, boolean isShape, boolean... needSaveOperate) {
        MeicamVideoFx fx = clip.getArSceneFxEx();
        if (fx == null) {
            return;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            // The whole AR effect is cloned as undo state, since the reset touches many values at
            // once; restoreBeautyShape reads such a clone back.
            record("ResetBeautyShapeCommand", clip, new Object[]{fx.clone()}, new Object[]{isShape}, null);
        }
        // In each entry, the first item names the kind and the second the key; only "float"
        // entries go to 0, so string values stay as they are.
        for (String[] param : isShape ? NvsConstants.getShapeParam() : NvsConstants.getBeautyParam()) {
            if ("float".equals(param[0])) {
                fx.setFloatVal(param[1], 0);
            }
        }
    }

    /** Gives the clip's AR effect the beauty and shape settings of a copy taken before. */
    static void restoreBeautyShape(MeicamVideoClip clip, MeicamVideoFx snapshot) {
        MeicamVideoFx fx = clip.getArSceneFxEx();
        // Nothing happens without an AR effect on the clip or without a snapshot.
        if (fx == null || snapshot == null) {
            return;
        }
        // The two switches are restored first, then every beauty and shape value.
        fx.setBooleanVal(NvsConstants.BEAUTY_EFFECT, snapshot.getBooleanVal(NvsConstants.BEAUTY_EFFECT));
        fx.setBooleanVal(NvsConstants.BEAUTY_SHAPE, snapshot.getBooleanVal(NvsConstants.BEAUTY_SHAPE));
        // Beauty and shape entries together cover every value resetBeautyOrShapeFx can change.
        List<String[]> params = NvsConstants.getBeautyParam();
        params.addAll(NvsConstants.getShapeParam());
        for (String[] param : params) {
            // "float" entries are copied as floats; any other kind is copied as a string.
            if ("float".equals(param[0])) {
                fx.setFloatVal(param[1], snapshot.getFloatVal(param[1]));
            } else {
                fx.setStringVal(param[1], snapshot.getStringVal(param[1]));
            }
        }
    }

    public static void setCurveSpeed(MeicamVideoClip clip, String curveSpeed, String name, boolean... needSaveOperate) {
        // Here and in the setters below, the old values go into the record before the clip
        // changes; setting first would save the new value as the undo.
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            record("SetCurveSpeedCommand", clip, new Object[]{clip.getCurveSpeed(), clip.getCurveSpeedName(), new boolean[]{false}},
                    new Object[]{curveSpeed, name}, "curveSpeed");
        }
        clip.setCurveSpeed(curveSpeed, name);
    }

    public static void setOpacity(MeicamVideoClip clip, float opacity, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            record("SetOpacityCommand", clip, new Object[]{clip.getOpacity(), new boolean[]{false}}, new Object[]{opacity}, "opacity");
        }
        clip.setOpacity(opacity);
    }

    public static void setProp(MeicamVideoClip clip, String assetsPath, String packageId, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            record("SetPropCommand", clip, new Object[]{clip.getPropAssetsPath(), clip.getPropPackageId(), new boolean[]{false}},
                    new Object[]{assetsPath, packageId}, "prop");
        }
        clip.setProp(assetsPath, packageId);
    }

    public static void setSpeed(MeicamVideoClip clip, double speed, boolean keepAudioPitch, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            // Speed and pitch keeping are saved together, as setSpeed takes both.
            record("SetSpeedCommand", clip, new Object[]{clip.getSpeed(), clip.isKeepAudioPitch(), new boolean[]{false}},
                    new Object[]{speed, keepAudioPitch}, "speed");
        }
        clip.setSpeed(speed, keepAudioPitch);
    }

    public static void setVolume(MeicamVideoClip clip, float volume, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            record("SetVolumeCommand", clip, new Object[]{clip.getVolume(), false}, new Object[]{volume}, "volume");
        }
        clip.setVolume(volume);
    }

    public static void changeTrimInAndOut(MeicamVideoClip clip, long trimIn, long trimOut, boolean affectSibling, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            // Trim in and out form one step under the group "trim", keyed apart from the "trimIn"
            // and "trimOut" groups of the single setters below.
            record("TrimInCommand", clip, new Object[]{clip.getTrimIn(), clip.getTrimOut(), affectSibling, new boolean[]{false}},
                    new Object[]{trimIn, trimOut, affectSibling}, "trim");
        }
        clip.changeTrimInAndOut(trimIn, trimOut, affectSibling);
    }

    public static void setTrimIn(MeicamVideoClip clip, long trimIn, boolean affectSibling, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            // affectSibling goes into both the undo and the redo values.
            record("VideoSetTrimInCommand", clip, new Object[]{clip.getTrimIn(), affectSibling, new boolean[]{false}},
                    new Object[]{trimIn, affectSibling}, "trimIn");
        }
        clip.setTrimIn(trimIn, affectSibling);
    }

    public static void setTrimOut(MeicamVideoClip clip, long trimOut, boolean affectSibling, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            record("VideoSetTrimOutCommand", clip, new Object[]{clip.getTrimOut(), affectSibling, new boolean[]{false}},
                    new Object[]{trimOut, affectSibling}, "trimOut");
        }
        clip.setTrimOut(trimOut, affectSibling);
    }

    /** Sets a value of the clip's mask: "lastScale" (a Float) or "region" (a MeicamMaskRegionInfo). */
    public static void updateMaskModel(MeicamVideoClip clip, String key, Object value, boolean... needSaveOperate) {
        Object old;
        // The old value is read and the new one set in the same branch; an unknown key changes
        // nothing and records nothing.
        if ("lastScale".equals(key)) {
            old = clip.maskModel.transform.lastScale;
            // The cast throws for a value that is not a Float, before anything is recorded.
            clip.maskModel.transform.lastScale = (Float) value;
        } else if ("region".equals(key)) {
            old = clip.maskModel.regionInfo;
            clip.maskModel.regionInfo = (MeicamMaskRegionInfo) value;
        } else {
            return;
        }
        // Recording after the change still saves the old value, because old was read before the
        // assignment.
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            record("UpdateMaskModelCommand", clip, new Object[]{key, old, new boolean[]{false}}, new Object[]{key, value}, "mask" + key);
        }
    }

    /** Sets a parameter of the clip (PARAM_RAW_SOURCE_MODE); false for another one. */
    public static boolean setParam(MeicamVideoClip clip, int paramType, Object param, boolean... needSaveOperate) {
        // Only the raw source mode parameter is handled; any other type returns false with no
        // step.
        if (paramType != PARAM_RAW_SOURCE_MODE) {
            return false;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            record("VideoSetParamCommand", clip, new Object[]{paramType, clip.isRawSourceMode(), new boolean[]{false}},
                    new Object[]{paramType, param}, "param" + paramType);
        }
        // param must be a non-null Boolean.
        clip.enableRawSourceMode((Boolean) param);
        return true;
    }

    /** Reads the clip's in and out points back from the SDK. */
    public static void updateInAndOutPoint(MeicamVideoClip clip, boolean... needSaveOperate) {
        // The points are read back first; the step carries no values, only the command name, under
        // the group "inAndOut".
        clip.updateInAndOutPoint();
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            record("InAndOutPointCommand", clip, new Object[]{new boolean[]{false}}, new Object[0], "inAndOut");
        }
    }
}
