/*
 * Applies key-frame edits to any IKeyFrameProcessor and can record each edit as an undoable
 * command. The objects covered are video fx, timeline fx clips, caption clips, sticker clips and
 * compound caption clips. Each public method checks needSaveOperate through CommandUtil. When that
 * check passes, it builds a tag with getTag and snapshots what undo needs, often a cloned map of
 * every key frame. It then either reuses a command cached in CommandManager under a group tag or
 * saves one through CommandUtil.saveOperate. The matching KeyFrameProcessor call does the real
 * work, and getItByTag turns a saved tag back into the live object on the current timeline.
 */
package com.veltatix.engine.command;

import android.text.TextUtils;
import android.util.Pair;

import com.veltatix.base.bean.FloatPoint;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.KeyFrameProcessor;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamCompoundCaptionClip;
import com.veltatix.engine.bean.MeicamFxParam;
import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.MeicamMaskRegionInfo;
import com.veltatix.engine.bean.MeicamPosition2D;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;
import com.veltatix.engine.bean.MeicamStickerClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxTrack;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;
import com.veltatix.engine.interf.IKeyFrameProcessor;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeyFrameHolderCommand {
    private final static String TAG = "KeyFrameHolder";
    private final static String TYPE_VIDEO_FX = "videoFx";
    private final static String TYPE_TIME_LINE_FX = "timelineFx";
    private final static String TYPE_CAPTION_STICKER = "captionSticker";

    /**
     * The group tag is the tag with the position appended, so repeated adds at one position share
     * one AddKeyFrameCommand. For example, "timelineFx|0|2" at 1000 gives "timelineFx|0|21000".
     * Its undo keys and position are fixed by the first call, while the redo parameter is replaced
     * on every call with the latest kvMap.
     */
    public static MeicamKeyFrame addKeyFrame(IKeyFrameProcessor<?> keyFrameProcessor, List<MeicamFxParam<?>> kvMap, long timelinePos, long currentKeyFrameTime, boolean... needSaveOperate) {
        KeyFrameProcessor<?> holder = keyFrameProcessor.keyFrameProcessor();
        String tag = getTag(keyFrameProcessor);
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String groupTag = tag + timelinePos;
            String[] keyArr = new String[kvMap.size()];
            for (int i = 0; i < kvMap.size(); i++) {
                MeicamFxParam<?> fx = kvMap.get(i);
                keyArr[i] = fx.getKey();
            }
            AddKeyFrameCommand addKeyFrameCommand = CommandManager.getInstance().getCommand(groupTag, AddKeyFrameCommand.class);
            if (addKeyFrameCommand == null) {
                addKeyFrameCommand = new AddKeyFrameCommand(tag, new AddKeyFrameCommand.UndoParam(keyArr, timelinePos, false));
                CommandManager.getInstance().putCommand(groupTag, addKeyFrameCommand);
            }
            addKeyFrameCommand.setRedoParam(new AddKeyFrameCommand.RedoParam(kvMap, timelinePos, currentKeyFrameTime));
        }
        // The command is already recorded at this point. If the holder returns null, no values are
        // written and null is returned.
        MeicamKeyFrame addKeyFrame = holder.addKeyFrame(timelinePos);
        if (addKeyFrame != null) {
            addKeyFrame.setOffsetTime(currentKeyFrameTime);
            // Only caption and sticker clips also get their current key-frame time set to the
            // timeline position; other types keep just the offset.
            if (keyFrameProcessor instanceof MeicamCaptionClip || keyFrameProcessor instanceof MeicamStickerClip) {
                addKeyFrame.setCurrentKeyFrameTime(timelinePos);
            }
            for (int i = 0; i < kvMap.size(); i++) {
                MeicamFxParam<?> keyVal = kvMap.get(i);
                String type = keyVal.getType();
                String key = keyVal.getKey();
                Object value = keyVal.getValue();
                // Values are stored according to their declared type string. A type that matches
                // no branch is skipped silently, and an "Object" value is kept only when it is a
                // MeicamMaskRegionInfo.
                if ("boolean".equals(type)) {
                    addKeyFrame.setBooleanVal(key, (Boolean) value);
                } else if ("float".equals(type)) {
                    // A "float" entry may hold a Double or a Float. Any other value type makes the
                    // cast throw.
                    float val = value instanceof Double ? ((Double) value).floatValue() : ((Float)value).floatValue();
                    addKeyFrame.setFloatVal(key, val);
                } else if ("Object".equals(type)) {
                    if (value instanceof MeicamMaskRegionInfo) {
                        addKeyFrame.setArbDataVal(key, (MeicamMaskRegionInfo) value);
                    }
                } else if ("int".equals(type)) {
                    addKeyFrame.setIntVal(key, (Integer) value);
                } else if ("color".equals(type)) {
                    addKeyFrame.setColor(key, (String) value);
                } else if ("Position2D".equals(type)) {
                    addKeyFrame.setPosition2DVal(key, (MeicamPosition2D) value);
                }
            }
            // Stamping the frame with the processor's tag lets the frame be linked back to its
            // owner.
            addKeyFrame.setExtraTag(tag);
        }

        return addKeyFrame;
    }

    /**
     * If keys are given, the frame is looked up by the first key; otherwise it is looked up by
     * position alone. When nothing is found, the method returns false and records nothing.
     */
    public static boolean removeKeyFrame(IKeyFrameProcessor<?> keyFrameProcessor, String[] keyArr, long timelinePos, boolean... needSaveOperate) {
        KeyFrameProcessor<?> holder = keyFrameProcessor.keyFrameProcessor();
        MeicamKeyFrame keyFrame = null;
        if (keyArr != null && keyArr.length > 0) {
            keyFrame = holder.getKeyFrame(keyArr[0], timelinePos);
        } else {
            keyFrame = holder.getKeyFrame(timelinePos);
        }
        if (keyFrame == null) {
            return false;
        }
        // The clone is taken before removal so undo can rebuild the frame's params and offset time
        // after the original is gone.
        MeicamKeyFrame keyFrameClone = keyFrame.clone();
        boolean removeKeyFrame = holder.removeKeyFrame(keyArr, timelinePos);
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(keyFrameProcessor);
            String groupTag = tag + timelinePos;
            Object[] redoParams = new Object[2];
            redoParams[0] = keyArr;
            redoParams[1] = timelinePos;

            // The undo array holds four entries in this order: the params, the position, the
            // offset time and a one-element false flag array. The command that replays it reads
            // them in this same order.
            Object[] undoParams = new Object[4];
            undoParams[0] = keyFrameClone.getParams();
            undoParams[1] = timelinePos;
            undoParams[2] = keyFrameClone.getOffsetTime();
            undoParams[3] = new boolean[]{false};

            CommandUtil.saveOperate("RemoveKeyFrameCommand", undoParams, redoParams, tag, groupTag);
        }
        return removeKeyFrame;
    }

    /**
     * A null processor returns false before anything is recorded.
     */
    public static boolean cutKeyFrameCurve(IKeyFrameProcessor<?> keyFrameProcessor, long timelinePos, String key, boolean... needSaveOperate) {
        if (null == keyFrameProcessor) {
            return false;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(keyFrameProcessor);
            // The key is part of the group tag here, so cuts on different keys at the same
            // position get separate commands.
            String groupTag = tag + key + timelinePos;
            CutKeyFrameCurveCommand cutKeyFrameCurveCommand = CommandManager.getInstance().getCommand(groupTag, CutKeyFrameCurveCommand.class);
            if (cutKeyFrameCurveCommand == null) {
                cutKeyFrameCurveCommand = new CutKeyFrameCurveCommand(tag, new CutKeyFrameCurveCommand.UndoParam(timelinePos, key));
                CommandManager.getInstance().putCommand(groupTag, cutKeyFrameCurveCommand);
            }
            cutKeyFrameCurveCommand.setRedoParam(new CutKeyFrameCurveCommand.RedoParam(timelinePos, key));
        }
        return keyFrameProcessor.keyFrameProcessor().cutKeyFrameCurve(timelinePos, key);
    }

    public static boolean addKeyFrameCurve(IKeyFrameProcessor<?> keyFrameProcessor, String key,long timelightPos,
                                           FloatPoint leftControlPoint, FloatPoint rightControlPoint, int curveType, boolean... needSaveOperate) {
        if (keyFrameProcessor == null) return false;

        KeyFrameProcessor<?> holder = keyFrameProcessor.keyFrameProcessor();

        // The curve needs the pair of frames that EditorEngine finds around the position for this
        // key. Without that pair, the method returns false and nothing is recorded.
        Pair<MeicamKeyFrame, MeicamKeyFrame> framePair = EditorEngine.getInstance().getFramePair(keyFrameProcessor, key, timelightPos);
        if (framePair == null) {
            return false;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(keyFrameProcessor);
            // Unlike the other group tags, this one is only key plus position and leaves out the
            // processor tag.
            String groupTag = key + timelightPos;
            Object[] undoParams = new Object[1];
            // Undo stores a snapshot of all key frames taken before the curve is added, so undo
            // restores the whole set rather than reversing a single curve.
            Map<Long, MeicamKeyFrame> oldValue = findAndCloneKeyFrame(holder);
            undoParams[0] = oldValue;
            Object[] redoParams = new Object[5];
            redoParams[0] = key;
            redoParams[1] = timelightPos;
            redoParams[2] = leftControlPoint;
            redoParams[3] = rightControlPoint;
            redoParams[4] = curveType;
            CommandUtil.saveOperate("AddKeyFrameCurveCommand", undoParams, redoParams, tag, groupTag);
        }
        return holder.addKeyFrameCurve(framePair, leftControlPoint, rightControlPoint, curveType);
    }

    /**
     * This is the package-level merge used by command replay. It records nothing.
     */
    static boolean mergeKeyFrameCurve(IKeyFrameProcessor<?> keyFrameProcessor,long timelinePos,String key) {
        return keyFrameProcessor.keyFrameProcessor().mergeKeyFrame(timelinePos, key);
    }

    public static void resetKeyFrame(IKeyFrameProcessor<?> keyFrameProcessor, boolean changeKeyBezier, boolean... needSaveOperate) {
        KeyFrameProcessor<?> holder = keyFrameProcessor.keyFrameProcessor();

        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(keyFrameProcessor);
            // The cached command is keyed by the tag alone. The snapshot is taken only when the
            // command is first created, so a run of resets undoes back to the state before the
            // first reset, while the redo flag follows the latest call.
            ResetKeyFrameCommand resetKeyFrameCommand = CommandManager.getInstance().getCommand(tag, ResetKeyFrameCommand.class);
            if (resetKeyFrameCommand == null) {
                Map<Long, MeicamKeyFrame> oldValue = findAndCloneKeyFrame(holder);
                resetKeyFrameCommand = new ResetKeyFrameCommand(tag, new ResetKeyFrameCommand.UndoParam(oldValue));
                CommandManager.getInstance().putCommand(tag, resetKeyFrameCommand);
            }

            resetKeyFrameCommand.setRedoParam(new ResetKeyFrameCommand.RedoParam(changeKeyBezier));
        }
        holder.resetKeyFrame(changeKeyBezier);
    }

    /**
     * Builds a map from position to a clone of each key frame held by the holder, skipping null
     * entries. Later edits to the live frames therefore do not alter the saved copy.
     */
    private static Map<Long, MeicamKeyFrame> findAndCloneKeyFrame(KeyFrameProcessor<?> holder) {
        Map<Long, MeicamKeyFrame> oldValue = new HashMap<>();
        Set<Map.Entry<Long, MeicamKeyFrame>> entrySets = holder.getKeyFrameMap(null).entrySet();
        if (!entrySets.isEmpty()) {
            for (Map.Entry<Long, MeicamKeyFrame> entry : entrySets) {
                MeicamKeyFrame meicamKeyFrame = entry.getValue();
                if (meicamKeyFrame != null) {
                    oldValue.put(entry.getKey(), meicamKeyFrame.clone());
                }
            }
        }
        return oldValue;
    }

    public static void reverseKeyFrame(IKeyFrameProcessor<?> keyFrameProcessor, boolean... needSaveOperate) {
        KeyFrameProcessor<?> holder = keyFrameProcessor.keyFrameProcessor();

        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(keyFrameProcessor);
            Object[] undoParams = new Object[1];
            // The snapshot must be taken before reverseKeyFrame runs, or undo would capture the
            // already reversed frames.
            Map<Long, MeicamKeyFrame> oldValue = findAndCloneKeyFrame(holder);
            undoParams[0] = oldValue;

            Object[] redoParams = new Object[0];
            CommandUtil.saveOperate("ReverseKeyFrameCommand", undoParams, redoParams, tag, tag);
        }
        holder.reverseKeyFrame();
    }

    public static void updateKeyFrameControlPoints(IKeyFrameProcessor<?> keyFrameProcessor, boolean... needSaveOperate) {
        KeyFrameProcessor<?> holder = keyFrameProcessor.keyFrameProcessor();

        // The control points are updated before recording, and undo stores only a false flag
        // array. The redo array is empty.
        holder.updateKeyFrameControlPoints();

        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(keyFrameProcessor);
            Object[] undoParams = new Object[1];
            undoParams[0] = new boolean[]{false};

            Object[] redoParams = new Object[0];
            CommandUtil.saveOperate("UpdateKeyFrameControlPointsCommand", undoParams, redoParams, tag, tag);
        }
    }

    public static void postChangeKeyFrame(IKeyFrameProcessor<?> keyFrameProcessor, Map<Long, MeicamKeyFrame> oldKeyValue, boolean... needSaveOperate) {
        KeyFrameProcessor<?> holder = keyFrameProcessor.keyFrameProcessor();

        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(keyFrameProcessor);
            // Appending the current time in milliseconds gives each call its own group, so
            // separate edits are never merged into one command.
            String groupTag = tag + System.currentTimeMillis();
            Object[] undoParams;
            // When recording, the current frames become the redo state and oldKeyValue is not
            // used. This pairs with preChangeKeyFrame, which saves the earlier snapshot as undo
            // state.
            Map<Long, MeicamKeyFrame> oldValue = findAndCloneKeyFrame(holder);
            undoParams = new Object[1];
            undoParams[0] = new boolean[]{false};

            Object[] redoParams;
            redoParams = new Object[1];
            redoParams[0] = oldValue;

            CommandUtil.saveOperate("PostChangeKeyFrame", undoParams, redoParams, tag, groupTag);
        } else {
            // Without recording, the frames are reset directly to oldKeyValue.
            holder.restoreKeyFrame(oldKeyValue);
        }
    }

    public static void preChangeKeyFrame(IKeyFrameProcessor<?> keyFrameProcessor, boolean... needSaveOperate) {
        KeyFrameProcessor<?> holder = keyFrameProcessor.keyFrameProcessor();

        //保存数据到map中
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(keyFrameProcessor);
            String groupTag = tag + System.currentTimeMillis();

            Object[] undoParams = new Object[2];
            // The snapshot taken before the change is what undo will restore.
            Map<Long, MeicamKeyFrame> oldValue = findAndCloneKeyFrame(holder);
            undoParams[0] = oldValue;
            undoParams[1] = new boolean[]{false};

            Object[] redoParams = new Object[0];

            CommandUtil.saveOperate("PreChangeKeyFrame", undoParams, redoParams, tag, groupTag);
        } else {
            // Without recording, this branch clears every key frame instead of saving a snapshot.
            holder.removeAllKeyFrame();
        }
    }

    /**
     * Restores the given map with no recording. Command replay and the public overload both go
     * through here.
     */
    static void restoreKeyFrame(IKeyFrameProcessor<?> keyFrameProcessor, Map<Long, MeicamKeyFrame> properties) {
        KeyFrameProcessor<?> holder = keyFrameProcessor.keyFrameProcessor();

        holder.restoreKeyFrame(properties);
    }

    public static void restoreKeyFrame(IKeyFrameProcessor<?> keyFrameProcessor, Map<Long, MeicamKeyFrame> properties, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(keyFrameProcessor);
            Object[] undoParams = new Object[1];
            // The frames present before the restore become the undo state, and the incoming map
            // becomes the redo state.
            Map<Long, MeicamKeyFrame> oldValue = findAndCloneKeyFrame(keyFrameProcessor.keyFrameProcessor());
            undoParams[0] = oldValue;

            Object[] redoParams = new Object[1];
            redoParams[0] = properties;

            CommandUtil.saveOperate("RestoreKeyFrameCommand", undoParams, redoParams, tag, tag);
        }
        // Java picks the two-argument non-varargs overload here before it considers varargs, so
        // this calls the package-level method and does not recurse.
        restoreKeyFrame(keyFrameProcessor, properties);
    }

    /**
     * Builds the identity string that getItByTag parses. A video fx gives extraTag +
     * "[videoFx|type|subType|desc", with no closing bracket. A timeline fx clip gives
     * "timelineFx|track|index". Caption, sticker and compound caption clips all give
     * "captionSticker|track|index", and any other type gives an empty string.
     */
    static String getTag(IKeyFrameProcessor<?> keyFrameProcessor) {
        StringBuilder outputString = new StringBuilder();
        if (keyFrameProcessor instanceof MeicamVideoFx) {
            MeicamVideoFx fx = (MeicamVideoFx) keyFrameProcessor;
            String extraTag = fx.getExtraTag();
            // A video fx cannot be found again without its clip's extra tag, so an empty one
            // throws InvalidParameterException.
            if (TextUtils.isEmpty(extraTag)) {
                throw new InvalidParameterException("The extra tag is null! You need set the extraTag of MeicamVideoFx.");
            }
            outputString.append(extraTag);
            outputString.append("[");
            outputString.append(TYPE_VIDEO_FX);
            outputString.append("|");
            outputString.append(fx.getType());
            outputString.append("|");
            outputString.append(fx.getSubType());
            outputString.append("|");
            outputString.append(fx.getDesc());
        } else if (keyFrameProcessor instanceof MeicamTimelineVideoFxClip) {
            MeicamTimelineVideoFxClip fx = (MeicamTimelineVideoFxClip)keyFrameProcessor;
            outputString.append(TYPE_TIME_LINE_FX);
            outputString.append("|");
            outputString.append(fx.getTrackIndex());
            outputString.append("|");
            outputString.append(fx.getIndex());
        } else if(keyFrameProcessor instanceof MeicamCaptionClip) {
            MeicamCaptionClip fx = (MeicamCaptionClip)keyFrameProcessor;
            outputString.append(TYPE_CAPTION_STICKER);
            outputString.append("|");
            outputString.append(fx.getTrackIndex());
            outputString.append("|");
            outputString.append(fx.getIndex());
        } else if(keyFrameProcessor instanceof MeicamStickerClip) {
            MeicamStickerClip fx = (MeicamStickerClip)keyFrameProcessor;
            outputString.append(TYPE_CAPTION_STICKER);
            outputString.append("|");
            outputString.append(fx.getTrackIndex());
            outputString.append("|");
            outputString.append(fx.getIndex());
        } else if(keyFrameProcessor instanceof MeicamCompoundCaptionClip) {
            MeicamCompoundCaptionClip fx = (MeicamCompoundCaptionClip)keyFrameProcessor;
            outputString.append(TYPE_CAPTION_STICKER);
            outputString.append("|");
            outputString.append(fx.getTrackIndex());
            outputString.append("|");
            outputString.append(fx.getIndex());
        }

        return outputString.toString();
    }

    /**
     * Reverses getTag. The method drops every match of TAG, keeps the text after the last "[" (the
     * whole string when there is none, since -1 + 1 = 0), and splits it on "|". For example,
     * "timelineFx|1|3" resolves to clip 3 of timeline fx track 1 on the current timeline.
     */
    public static IKeyFrameProcessor<?> getItByTag(String tag) {
        try {
            tag = tag.replaceAll(TAG, "");
            int beginIndex = tag.lastIndexOf("[");
            String finalTag = tag.substring(beginIndex + 1);
            String[] array = finalTag.split("\\|");
            String type = array[0];
            if (TYPE_TIME_LINE_FX.equals(type)) {
                int trackIndex = Integer.parseInt(array[1]);
                int clipIndex = Integer.parseInt(array[2]);
                MeicamTimelineVideoFxTrack track = EditorEngine.getInstance().getCurrentTimeline().getTimelineFxTrack(trackIndex);
                if (track != null) {
                    return track.getClip(clipIndex);
                }
            } else if (TYPE_CAPTION_STICKER.equals(type)) {
                int trackIndex = Integer.parseInt(array[1]);
                int clipIndex = Integer.parseInt(array[2]);
                MeicamStickerCaptionTrack track = EditorEngine.getInstance().getCurrentTimeline().findStickCaptionTrack(trackIndex);
                if (track != null) {
                    // The result of getCaptionStickerClip is cast. A clip that is not a processor
                    // throws, and that exception is caught below.
                    return (IKeyFrameProcessor<?>) track.getCaptionStickerClip(clipIndex);
                }
            } else if (TYPE_VIDEO_FX.equals(type)) {
                String fxType = array[1];
                String fxSubType = array[2];
                String desc = array[3];
                String clipExtra = "";
                // When "[" is at position 0 or missing, clipExtra stays empty. Otherwise the text
                // before it is the clip's tag, which VideoClipCommand resolves.
                if (beginIndex > 0) {
                    clipExtra = tag.substring(0, beginIndex);
                }
                MeicamVideoClip clip = VideoClipCommand.getItByTag(clipExtra);
                if (clip != null) {
                    // The fx is matched first by type and subtype, then by treating desc as an id.
                    MeicamVideoFx fx = clip.getVideoFxByType(fxType, fxSubType);
                    if (fx == null) {
                        fx = clip.getVideoFxById(desc);
                    }
                    return fx;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
            LogUtils.e(tag);
        }
        return null;
    }
}
