/*
 * Records parameter changes on MeicamVideoFx effects so they can be undone and redone, and applies
 * the changes. When needOperate asks for saving, each typed setter builds a tag for the effect
 * with getTag, adds the parameter key, and looks for a pending command under that key in
 * CommandManager. The first call stores the current value as the undo state; later calls only
 * overwrite the redo state, so a run of edits to one parameter shares one command while it stays
 * registered. The command classes keep only the tag and find the effect again through getItByTag,
 * then replay through these same setters with saving turned off.
 */
package com.veltatix.engine.command;

import android.text.TextUtils;

import com.meicam.sdk.NvsVideoFx;
import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.KeyFrameProcessor;
import com.veltatix.engine.bean.MeicamFxParam;
import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.MeicamMaskRegionInfo;
import com.veltatix.engine.bean.MeicamPosition2D;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 视频特效相关操作命令工具类
 */
public class VideoFxCommand {
    /**
     * Text that getItByTag removes from a tag before splitting it into fields.
     */
    private static final String TAG = "videoFx";

    /**
     * 设置视频特效中字符串参数
     *
     * @param videoFx     视频特效
     * @param key         要修改的参数的key
     * @param value       要修改的参数的值
     * @param needOperate 是否需要保存操作到堆栈
     */
    public static void setStringVal(MeicamVideoFx videoFx, String key, String value, boolean... needOperate) {
        // Recording happens only when the needOperate flag asks for it; the value itself is
        // written at the end of the method either way.
        if (CommandUtil.needSaveOperate(needOperate)) {
            String oldTag = getTag(videoFx);
            // The "string" suffix keeps this command's key apart from commands that the bare-key
            // setters record for the same parameter key.
            String extraTag = oldTag + key + "string";
            // Reusing a pending command keeps the undo value from the first edit: three calls
            // setting "a", "b" and "c" over an original "x" leave undo "x" and redo "c".
            VideoFxSetStringValCommand findCommand = CommandManager.getInstance().getCommand(extraTag, VideoFxSetStringValCommand.class);
            if (findCommand == null) {
                String temp = videoFx.getStringVal(key);
                // The undo parameter carries false as its needOperate flag, so replaying the undo
                // writes the old value without recording another command.
                VideoFxSetStringValCommand.UndoParam undoParam = new VideoFxSetStringValCommand.UndoParam(key, temp, false);
                findCommand = new VideoFxSetStringValCommand(oldTag, undoParam);
                CommandManager.getInstance().putCommand(extraTag, findCommand);
            }
            // A fresh command has no redo state yet, so one is created; an existing command has
            // its redo key and value overwritten in place.
            VideoFxSetStringValCommand.RedoParam redoParam = findCommand.getRedoParam();
            if (redoParam == null) {
                findCommand.setRedoParam(new VideoFxSetStringValCommand.RedoParam(key, value));
            } else {
                redoParam.setKey(key);
                redoParam.setValue(value);
            }
        }
        // The write comes after the bookkeeping, so the getter above still read the old value;
        // swapping the order would store the new value as the undo state.
        videoFx.setStringVal(key, value);
    }

    /**
     * 设置视频特效中布尔类型参数
     *
     * @param videoFx     视频特效
     * @param key         要修改的参数的key
     * @param value       要修改的参数的值
     * @param needOperate 是否需要保存操作到堆栈
     */
    public static void setBooleanVal(MeicamVideoFx videoFx, String key, boolean value, boolean... needOperate) {
        if (CommandUtil.needSaveOperate(needOperate)) {
            String oldTag = getTag(videoFx);
            // Bare key with no type suffix, unlike the string, color and menu setters.
            String extraTag = oldTag + key;
            VideoFxSetBooleanValCommand findCommand = CommandManager.getInstance().getCommand(extraTag, VideoFxSetBooleanValCommand.class);
            if (findCommand == null) {
                // Read before the write at the end of the method, which is what makes it the old
                // value.
                boolean temp = videoFx.getBooleanVal(key);
                VideoFxSetBooleanValCommand.UndoParam undoParam = new VideoFxSetBooleanValCommand.UndoParam(key, temp, false);
                findCommand = new VideoFxSetBooleanValCommand(oldTag, undoParam);
                CommandManager.getInstance().putCommand(extraTag, findCommand);
            }
            VideoFxSetBooleanValCommand.RedoParam redoParam = findCommand.getRedoParam();
            if (redoParam == null) {
                findCommand.setRedoParam(new VideoFxSetBooleanValCommand.RedoParam(key, value));
            } else {
                redoParam.setKey(key);
                redoParam.setValue(value);
            }
        }
        videoFx.setBooleanVal(key, value);
    }

    /**
     * 设置视频特效中Object类型参数
     *
     * @param videoFx     视频特效
     * @param key         要修改的参数的key
     * @param value       要修改的参数的值
     * @param needOperate 是否需要保存操作到堆栈
     */
    public static void setObjectVal(MeicamVideoFx videoFx, String key, Object value, boolean... needOperate) {
        if (CommandUtil.needSaveOperate(needOperate)) {
            String oldTag = getTag(videoFx);
            // Same find-or-create pattern as setStringVal, keyed by the tag plus the bare
            // parameter key.
            String extraTag = oldTag + key;
            VideoFxSetObjectValCommand findCommand = CommandManager.getInstance().getCommand(extraTag, VideoFxSetObjectValCommand.class);
            if (findCommand == null) {
                // The old object is stored as the getter returned it.
                Object temp = videoFx.getObjectVal(key);
                VideoFxSetObjectValCommand.UndoParam undoParam = new VideoFxSetObjectValCommand.UndoParam(key, temp, false);
                findCommand = new VideoFxSetObjectValCommand(oldTag, undoParam);
                CommandManager.getInstance().putCommand(extraTag, findCommand);
            }
            VideoFxSetObjectValCommand.RedoParam redoParam = findCommand.getRedoParam();
            if (redoParam == null) {
                findCommand.setRedoParam(new VideoFxSetObjectValCommand.RedoParam(key, value));
            } else {
                redoParam.setKey(key);
                redoParam.setValue(value);
            }
        }
        videoFx.setObjectVal(key, value);
    }

    /**
     * 设置视频特效中浮点类型参数
     *
     * @param videoFx     视频特效
     * @param key         要修改的参数的key
     * @param value       要修改的参数的值
     * @param needOperate 是否需要保存操作到堆栈
     */
    public static void setFloatVal(MeicamVideoFx videoFx, String key, float value, boolean... needOperate) {
        if (CommandUtil.needSaveOperate(needOperate)) {
            String oldTag = getTag(videoFx);
            String extraTag = oldTag + key;
            VideoFxSetFloatValCommand findCommand = CommandManager.getInstance().getCommand(extraTag, VideoFxSetFloatValCommand.class);
            if (findCommand == null) {
                // 0F is passed to the getter as its default, and that value is what undo restores
                // when no float was read.
                float temp = videoFx.getFloatVal(key, 0F);
                VideoFxSetFloatValCommand.UndoParam undoParam = new VideoFxSetFloatValCommand.UndoParam(key, temp, false);
                findCommand = new VideoFxSetFloatValCommand(oldTag, undoParam);
                CommandManager.getInstance().putCommand(extraTag, findCommand);
            }
            VideoFxSetFloatValCommand.RedoParam redoParam = findCommand.getRedoParam();
            if (redoParam == null) {
                findCommand.setRedoParam(new VideoFxSetFloatValCommand.RedoParam(key, value));
            } else {
                redoParam.setKey(key);
                redoParam.setValue(value);
            }
        }
        videoFx.setFloatVal(key, value);
    }

    /**
     * 设置视频特效中Int类型参数
     *
     * @param videoFx     视频特效
     * @param key         要修改的参数的key
     * @param value       要修改的参数的值
     * @param needOperate 是否需要保存操作到堆栈
     */
    public static void setIntVal(MeicamVideoFx videoFx, String key, int value, boolean... needOperate) {
        if (CommandUtil.needSaveOperate(needOperate)) {
            String oldTag = getTag(videoFx);
            // Bare key with no suffix, as in the float, boolean and object setters.
            String extraTag = oldTag + key;
            VideoFxSetIntValCommand findCommand = CommandManager.getInstance().getCommand(extraTag, VideoFxSetIntValCommand.class);
            if (findCommand == null) {
                int temp = videoFx.getIntVal(key);
                VideoFxSetIntValCommand.UndoParam undoParam = new VideoFxSetIntValCommand.UndoParam(key, temp, false);
                findCommand = new VideoFxSetIntValCommand(oldTag, undoParam);
                CommandManager.getInstance().putCommand(extraTag, findCommand);
            }
            VideoFxSetIntValCommand.RedoParam redoParam = findCommand.getRedoParam();
            if (redoParam == null) {
                findCommand.setRedoParam(new VideoFxSetIntValCommand.RedoParam(key, value));
            } else {
                redoParam.setKey(key);
                redoParam.setValue(value);
            }
        }
        videoFx.setIntVal(key, value);
    }

    /**
     * 设置视频特效中Position2D类型参数
     *
     * @param videoFx     视频特效
     * @param key         要修改的参数的key
     * @param value       要修改的参数的值
     * @param needOperate 是否需要保存操作到堆栈
     */
    public static void setPosition2DVal(MeicamVideoFx videoFx, String key, MeicamPosition2D value, boolean... needOperate) {
        if (CommandUtil.needSaveOperate(needOperate)) {
            String oldTag = getTag(videoFx);
            String extraTag = oldTag + key;
            // Repeated position edits under one tag and key reuse this command, so only the first
            // position is kept for undo.
            VideoFxSetPosition2DCommand findCommand = CommandManager.getInstance().getCommand(extraTag, VideoFxSetPosition2DCommand.class);
            if (findCommand == null) {
                MeicamPosition2D temp = videoFx.getPosition2DVal(key);
                VideoFxSetPosition2DCommand.UndoParam undoParam = new VideoFxSetPosition2DCommand.UndoParam(key, temp, false);
                findCommand = new VideoFxSetPosition2DCommand(oldTag, undoParam);
                CommandManager.getInstance().putCommand(extraTag, findCommand);
            }
            VideoFxSetPosition2DCommand.RedoParam redoParam = findCommand.getRedoParam();
            if (redoParam == null) {
                findCommand.setRedoParam(new VideoFxSetPosition2DCommand.RedoParam(key, value));
            } else {
                redoParam.setKey(key);
                redoParam.setValue(value);
            }
        }
        videoFx.setPosition2DVal(key, value);
    }

    /**
     * 设置视频特效中Color类型参数
     *
     * @param videoFx     视频特效
     * @param key         要修改的参数的key
     * @param value       要修改的参数的值
     * @param needOperate 是否需要保存操作到堆栈
     */
    public static void setColorVal(MeicamVideoFx videoFx, String key, String value, boolean... needOperate) {
        if (CommandUtil.needSaveOperate(needOperate)) {
            String oldTag = getTag(videoFx);
            // The "color" suffix separates this command's key from one recorded under the same
            // parameter key by a bare-key setter.
            String extraTag = oldTag + key + "color";
            VideoFxSetColorCommand findCommand = CommandManager.getInstance().getCommand(extraTag, VideoFxSetColorCommand.class);
            if (findCommand == null) {
                String temp = videoFx.getColor(key);
                VideoFxSetColorCommand.UndoParam undoParam = new VideoFxSetColorCommand.UndoParam(key, temp, false);
                findCommand = new VideoFxSetColorCommand(oldTag, undoParam);
                CommandManager.getInstance().putCommand(extraTag, findCommand);
            }
            VideoFxSetColorCommand.RedoParam redoParam = findCommand.getRedoParam();
            if (redoParam == null) {
                findCommand.setRedoParam(new VideoFxSetColorCommand.RedoParam(key, value));
            } else {
                redoParam.setKey(key);
                redoParam.setValue(value);
            }
        }
        // Colors are passed as strings and forwarded unchanged to setColor.
        videoFx.setColor(key, value);
    }

    /**
     * 设置视频特效中Menu类型参数
     *
     * @param videoFx     视频特效
     * @param key         要修改的参数的key
     * @param value       要修改的参数的值
     * @param needOperate 是否需要保存操作到堆栈
     */
    public static void setMenuVal(MeicamVideoFx videoFx, String key, String value, boolean... needOperate) {
        if (CommandUtil.needSaveOperate(needOperate)) {
            String oldTag = getTag(videoFx);
            // The "menu" suffix keeps menu commands apart from other commands on the same
            // parameter key.
            String extraTag = oldTag + key + "menu";
            VideoFxSetMenuValCommand findCommand = CommandManager.getInstance().getCommand(extraTag, VideoFxSetMenuValCommand.class);
            if (findCommand == null) {
                String temp = videoFx.getMenuVal(key);
                VideoFxSetMenuValCommand.UndoParam undoParam = new VideoFxSetMenuValCommand.UndoParam(key, temp, false);
                findCommand = new VideoFxSetMenuValCommand(oldTag, undoParam);
                CommandManager.getInstance().putCommand(extraTag, findCommand);
            }
            VideoFxSetMenuValCommand.RedoParam redoParam = findCommand.getRedoParam();
            if (redoParam == null) {
                findCommand.setRedoParam(new VideoFxSetMenuValCommand.RedoParam(key, value));
            } else {
                redoParam.setKey(key);
                redoParam.setValue(value);
            }
        }
        videoFx.setMenuVal(key, value);
    }

    /**
     * 设置视频特效中表达式相关的参数
     *
     * @param videoFx     视频特效
     * @param key         要修改的参数的key
     * @param value       要修改的参数的值
     * @param needOperate 是否需要保存操作到堆栈
     */
    public static void setExprVar(MeicamVideoFx videoFx, String key, double value, boolean... needOperate) {
        if (CommandUtil.needSaveOperate(needOperate)) {
            String oldTag = getTag(videoFx);
            String extraTag = oldTag + key;
            VideoFxSetExprValCommand findCommand = CommandManager.getInstance().getCommand(extraTag, VideoFxSetExprValCommand.class);
            if (findCommand == null) {
                // The old value is read as a string. Null or empty gives 0. Otherwise the string
                // must parse as a double, so "1.5" gives 1.5. Text that does not parse throws
                // NumberFormatException before any command is registered.
                double temp = 0;
                String tempStr = videoFx.getStringVal(key);
                if (!TextUtils.isEmpty(tempStr)) {
                    temp = Double.parseDouble(tempStr);
                }
                VideoFxSetExprValCommand.UndoParam undoParam = new VideoFxSetExprValCommand.UndoParam(key, temp, false);
                findCommand = new VideoFxSetExprValCommand(oldTag, undoParam);
                CommandManager.getInstance().putCommand(extraTag, findCommand);
            }
            VideoFxSetExprValCommand.RedoParam redoParam = findCommand.getRedoParam();
            if (redoParam == null) {
                findCommand.setRedoParam(new VideoFxSetExprValCommand.RedoParam(key, value));
            } else {
                redoParam.setKey(key);
                redoParam.setValue(value);
            }
        }
        // The value is written through setExprVar, while the old value came from getStringVal, so
        // undo restores it as a number.
        videoFx.setExprVar(key, value);
    }

    /**
     * 设置视频特效的强度
     *
     * @param videoFx     视频特效
     * @param intensity   强度
     * @param needOperate 是否需要保存操作到堆栈
     */
    public static void setIntensity(MeicamVideoFx videoFx, float intensity, boolean... needOperate) {
        // Only this setter checks for a null effect, and in that case it does nothing at all.
        if (videoFx != null) {
            if (CommandUtil.needSaveOperate(needOperate)) {
                String oldTag = getTag(videoFx);
                // This setter records through CommandUtil.saveOperate by command name instead of
                // the find-or-create pattern. The undo arguments are the current intensity plus a
                // {false} flag array, the redo argument is the new intensity, and the same tag is
                // passed both as the tag and as the lookup key.
                CommandUtil.saveOperate("VideoFxSetIntensityCommand", new Object[]{videoFx.getIntensity(), new boolean[]{false}}, new Object[]{intensity}, oldTag, oldTag);
            }
            videoFx.setIntensity(intensity);
        }
    }

    /**
     * 抠像去除背景
     *
     * @param videoFx     视频特效
     * @param needOperate 是否需要保存操作到堆栈
     */
    public static void deleteBackground(MeicamVideoFx videoFx, boolean... needOperate) {
        if (CommandUtil.needSaveOperate(needOperate)) {
            String oldTag = getTag(videoFx);
            String extraTag = oldTag + "deleteBackground";
            // A clone of the whole effect is saved as the undo state with an empty redo list;
            // restoreFx copies the background parameters back from such a snapshot.
            CommandUtil.saveOperate("DeleteBackgroundCommand", new Object[]{videoFx.clone()}, new Object[0], oldTag, extraTag);
        }
        // These two writes change exactly the two parameters that restoreFx copies back.
        videoFx.setMenuVal("Background Mode", "Color Solid");
        videoFx.setColor("Background Color", "#00000000");
    }

    /**
     * 修改遮罩点
     *
     * @param videoFx     视频特效
     * @param key         参数的key
     * @param scaleX      x轴缩放系数
     * @param scaleY      y轴缩放系数
     * @param needOperate 是否需要保存操作到堆栈
     */
    public static void adjustMaskGeneratorData(MeicamVideoFx videoFx, String key, float scaleX, float scaleY, boolean... needOperate) {
        if (CommandUtil.needSaveOperate(needOperate)) {
            String oldTag = getTag(videoFx);
            String extraTag = oldTag + "deleteBackground";
            // The undo factors are the reciprocals of the redo factors: scaleX 2 and scaleY 0.5
            // record undo factors 0.5 and 2, so applying both returns the mask to its size. This
            // holds only for nonzero scales, since 1F / 0 gives infinity.
            CommandUtil.saveOperate("AdjustMaskGeneratorCommand", new Object[]{key, 1F / scaleX, 1F / scaleY, new boolean[]{false}}, new Object[]{key, scaleX, scaleY}, oldTag, extraTag);
        }
        KeyFrameProcessor<NvsVideoFx> keyFrameProcessor = videoFx.keyFrameProcessor();
        Map<Long, MeicamKeyFrame> keyFrameInfo = keyFrameProcessor.getKeyFrameMap("Mask Region Info");
        // Without keyframes for the mask region, only the static value stored under key is
        // rescaled and written back, and only if it is a MeicamMaskRegionInfo that has a region
        // list.
        if (keyFrameInfo.isEmpty()) {
            Object objectVal = videoFx.getObjectVal(key);
            if (objectVal instanceof MeicamMaskRegionInfo) {
                MeicamMaskRegionInfo info = adjustMaskRegionInfo(scaleX, scaleY, (MeicamMaskRegionInfo) objectVal);
                if (info != null) {
                    videoFx.setObjectVal(key, info);
                }
            }
        } else {
            // With keyframes, each keyframe's "Mask Region Info" parameter is scaled whatever key
            // was passed, and the static value is left unchanged.
            Set<Map.Entry<Long, MeicamKeyFrame>> entries = keyFrameInfo.entrySet();
            if (!entries.isEmpty()) {
                for (Map.Entry<Long, MeicamKeyFrame> entry : entries) {
                    MeicamKeyFrame frame = entry.getValue();
                    if (frame != null) {
                        for (MeicamFxParam param : frame.getParams()) {
                            if (param == null) {
                                continue;
                            }
                            String paramKey = param.getKey();
                            if ("Mask Region Info".equals(paramKey)) {
                                Object paramValue = param.getValue();
                                if (paramValue instanceof MeicamMaskRegionInfo) {
                                    // The return value is ignored because adjustMaskRegionInfo
                                    // changes the object it is given in place.
                                    adjustMaskRegionInfo(scaleX, scaleY, (MeicamMaskRegionInfo) paramValue);
                                }
                            }
                        }
                    }
                }
            }
            // Runs once, after every keyframe has been scaled, so the processor binds the edited
            // keyframes in one pass.
            keyFrameProcessor.bindToTimeline();
        }
    }

    /**
     * Scales the last region in the list in place and returns the same info object. It returns
     * null when the region list is null or the check on index size - 1 fails, as it must for an
     * empty list. Type 2 goes through its ellipse: A, B, the center and the transform anchor are
     * multiplied by the x or y factor. Any other type scales each point: (0.4, -0.2) with scaleX 2
     * and scaleY 0.5 becomes (0.8, -0.1), and the same point objects are set back as a new list.
     * Earlier regions stay unchanged.
     */
    private static MeicamMaskRegionInfo adjustMaskRegionInfo(float scaleX, float scaleY, MeicamMaskRegionInfo maskRegionInfo) {
        List<MeicamMaskRegionInfo.RegionInfo> regionInfoList = maskRegionInfo.getLocalRegionInfoArray();
        if (regionInfoList == null) {
            return null;
        }
        if (!CommonUtils.isIndexAvailable(regionInfoList.size() - 1, regionInfoList)) {
            return null;
        }
        MeicamMaskRegionInfo.RegionInfo regionInfo = regionInfoList.get(regionInfoList.size() - 1);
        int type = regionInfo.getType();
        if (2 == type) {
            MeicamMaskRegionInfo.Ellipse2D ellipse2D = regionInfo.getEllipse2D();
            MeicamMaskRegionInfo.Transform2D transform2D = regionInfo.getTransform2D();
            ellipse2D.setA(ellipse2D.getA() * scaleX);
            ellipse2D.setB(ellipse2D.getB() * scaleY);
            MeicamPosition2D center = ellipse2D.getCenter();
            center.x = center.x * scaleX;
            center.y = center.y * scaleY;
            MeicamPosition2D anchor = transform2D.getAnchor();
            anchor.x = anchor.x * scaleX;
            anchor.y = anchor.y * scaleY;
            regionInfo.setEllipse2D(ellipse2D);
        } else {
            List<MeicamPosition2D> points = regionInfo.getPoints();
            List<MeicamPosition2D> list = new ArrayList<>();
            for (MeicamPosition2D point : points) {
                point.x = point.x * scaleX;
                point.y = point.y * scaleY;
                list.add(point);
            }
            regionInfo.setPoints(list);
        }
        return maskRegionInfo;
    }

    /**
     * Copies the background mode and color, the two parameters that deleteBackground overwrites,
     * from a snapshot such as the clone it records onto the live effect. It is package-private so
     * that commands in this package can call it.
     */
    static void restoreFx(MeicamVideoFx videoFx, MeicamVideoFx videoFxTemp) {
        videoFx.setMenuVal("Background Mode", videoFxTemp.getMenuVal("Background Mode"));
        videoFx.setColor("Background Color", videoFxTemp.getColor("Background Color"));
    }

    /**
     * Builds the identity string used as a command tag: the extra tag followed by "|" when the
     * extra tag is non-empty, then type|subType|desc|index. With an empty extra tag, type "T",
     * subType "S", desc "D" and index 3, the tag is "T|S|D|3". Any exception, including one from a
     * null effect, is logged and the text built so far is returned, which may be empty.
     */
    private static String getTag(MeicamVideoFx videoFx) {

        StringBuilder sb = new StringBuilder();
        try {
            String extraTag = videoFx.getExtraTag();
            if (!TextUtils.isEmpty(extraTag)) {
                sb.append(extraTag)
                        .append("|");
            }
            sb.append(videoFx.getType())
                    .append("|")
                    .append(videoFx.getSubType())
                    .append("|")
                    .append(videoFx.getDesc())
                    .append("|")
                    .append(videoFx.getIndex());
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return sb.toString();
    }

    /**
     * Reverses getTag. Every "videoFx" substring is removed, then the tag is split on "|" and must
     * have at least six fields: track index, clip index, type, subType, id and index. Fewer
     * fields, or a non-numeric index field, throws. In getTag's format the extra tag must
     * therefore supply the two leading index fields, and the slot filled with desc is read back as
     * the id. Returns null when the clip is not found.
     */
    public static MeicamVideoFx getItByTag(String oldTag) {
        String replaceAll = oldTag.replaceAll(TAG, "");
        String[] split = replaceAll.split("\\|");
        int trackIndex = Integer.parseInt(split[0]);
        int clipIndex = Integer.parseInt(split[1]);
        String type = split[2];
        String subType = split[3];
        String id = split[4];
        int index = Integer.parseInt(split[5]);

        MeicamVideoClip videoClip = EditorEngine.getInstance().getVideoClip(trackIndex, clipIndex);
        if (videoClip != null) {
            MeicamVideoFx videoFx = videoClip.getVideoFx(type, subType, id, index);
            // If no effect matches all four values, the lookup is logged and falls back to the id
            // alone, which can still return null.
            if (videoFx == null) {
                LogUtils.e("find video error!,tag=" + oldTag);
                videoFx = videoClip.getVideoFxById(id);
            }
            return videoFx;
        }
        return null;
    }
}
