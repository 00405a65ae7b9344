/*
 * Static helpers that change a MeicamStickerClip and, when CommandUtil.needSaveOperate allows it,
 * record the change as an undoable command in the CommandManager singleton. A sticker is addressed
 * by a position tag. getTag builds it from the track index and clip index, and the command classes
 * turn it back into a clip with getItByTag, so a replay acts on whatever sticker now sits at that
 * position in the current timeline. Scale, rotate and translate get a fresh random key on each
 * call. Parameter and animation edits reuse a stable key, so repeated changes fold into one
 * command. The commands replay through these same helpers and pass false, or a stored flag array,
 * as needSaveOperate.
 */
package com.veltatix.engine.command;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;
import com.veltatix.engine.bean.MeicamStickerClip;
import com.veltatix.engine.bean.StickerAnimation;

import java.util.List;
import java.util.UUID;

public class StickerCommand {
    /**
     * Prefix of every tag built by getTag. getItByTag strips it with replaceAll, which treats it
     * as a regex, so it must contain no regex metacharacters and no "|".
     */
    private static final String TAG = "Sticker";
    /**
     *  缩放
     */
    public static final int PARAM_SCALE = 1;
    /**
     *  旋转角度
     */
    public static final int PARAM_ROTATION = 2;
    /**
     *  平移x坐标
     */
    public static final int PARAM_TRANS_X = 3;
    /**
     *  平移Y坐标
     */
    public static final int PARAM_TRANS_Y = 4;
    /**
     *  水平翻转
     */
    public static final int PARAM_HORIZONTAL_FLIP = 5;
    /**
     *  垂直翻转
     */
    public static final int PARAM_VERTICAL_FLIP = 6;
    /**
     *  音频音量
     */
    public static final int PARAM_VOLUME = 7;
    /**
     *  是否包含音频
     */
    public static final int PARAM_HAS_AUDIO = 8;
    /**
      *  是否为自定义贴纸
      */
    public static final int PARAM_IS_CUSTOM_STICKER = 9;
    /**
      *   自定义贴纸的封面图片路径
      */
    public static final int PARAM_COVER_IMAGE_PATH = 10;

    /**
      *  设置贴纸动画
      *
      * @param stickerClip 贴纸
      * @param packageId 动画包id
      * @param type      动画类型
      * @param duration  动画时长
      * @param needSaveOperate 是否保存到操作操作的集合中，true 保存<code>false</code>反之
      */
    public static void setAnimation(@NonNull MeicamStickerClip stickerClip, String packageId, @NonNull String type, long duration, boolean... needSaveOperate) {
        // The list is read before the clip's setAnimation call at the end of this method, so on
        // the first recorded call for this sticker it describes the animations as they were before
        // the change.
        final List<StickerAnimation> allAnimation = stickerClip.getAllAnimation();
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(stickerClip);
            // Keyed by the tag alone, so there is one animation command per sticker position. Its
            // undo list is fixed by the first call, and each later call replaces only the redo
            // package, type and duration.
            StickerAnimationCommand command = CommandManager.getInstance().getCommand(tag, StickerAnimationCommand.class);
            if (command == null) {
                command = new StickerAnimationCommand(tag, new StickerAnimationCommand.UndoParam(allAnimation));
                CommandManager.getInstance().putCommand(tag, command);
            }
            StickerAnimationCommand.RedoParam redoParam = new StickerAnimationCommand.RedoParam(packageId, type, duration );
            command.setRedoParam(redoParam);
        }
        stickerClip.setAnimation(packageId, type, duration);
    }



    /**
      *  改变贴纸动画时长
      *
      * @param stickerClip  贴纸
      * @param type  动画类型
      * @param duration 动画时长
      * @param needSaveOperate 是否保存到操作操作的集合中，true 保存<code>false</code>反之
      */
    public static void changeAnimationDuration(@NonNull MeicamStickerClip stickerClip, @NonNull String type, long duration, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(stickerClip);
            StickerAnimation animation = stickerClip.getAnimation(type);
            // If the clip has no animation of this type yet, the undo duration stays 0.
            long originDuration = 0;
            if (animation != null) {
                originDuration = animation.getDuration();
            }
            // There is one command per sticker tag and animation type. The undo duration comes
            // from the first call, and later calls only update the redo duration. The redo type
            // stays the one given on the first call.
            String key = tag + type;
            StickerAnimationDurationCommand command = CommandManager.getInstance().getCommand(key, StickerAnimationDurationCommand.class);
            if ( command == null) {
                command = new StickerAnimationDurationCommand(tag, new StickerAnimationDurationCommand.UndoParam(type, originDuration, false));
                CommandManager.getInstance().putCommand(key, command);
            }
            StickerAnimationDurationCommand.RedoParam redoParam = command.getRedoParam();
            if (redoParam != null) {
                redoParam.setDuration(duration);
            } else {
                command.setRedoParam(new StickerAnimationDurationCommand.RedoParam(type, duration));
            }

        }
        stickerClip.changeAnimationDuration(type, duration);
    }

    /**
     *  根据一定比例缩放缩放贴纸
     *
     * @param stickerClip   贴纸
     * @param scaleFactor   缩放比例
     * @param scaleCenterX  缩放中心点X坐标
     * @param scaleCenterY  缩放中心点Y坐标
     * @param needSaveOperate 是否保存到操作操作的集合中，true 保存<code>false</code>反之
     */
    public static void scaleAnimatedSticker(@NonNull MeicamStickerClip stickerClip, float scaleFactor, float scaleCenterX, float scaleCenterY, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(stickerClip);
            // A random UUID suffix gives every call its own key, unlike the fixed keys used by
            // setParam and the animation methods.
            String key = tag + UUID.randomUUID();
            PointF anchorForScale = stickerClip.getAnchorForScale();
            // 撤销时优先使用贴纸记录的缩放锚点
            float undoCenterX;
            float undoCenterY;
            if (anchorForScale != null) {
                undoCenterX = anchorForScale.x;
                undoCenterY = anchorForScale.y;
            } else {
                undoCenterX = scaleCenterX;
                undoCenterY = scaleCenterY;
            }
            // The undo factor is the reciprocal, so scaling by 2.0 is undone by scaling by 0.5
            // about the chosen centre. The undo array matches the
            // StickerScaleParamCommand.UndoParam constructor, including the trailing {false}, and
            // the redo array matches its RedoParam constructor.
            CommandUtil.saveOperate("StickerScaleParamCommand", new Object[]{1.0f / scaleFactor, undoCenterX, undoCenterY, new boolean[]{false}}, new Object[]{scaleFactor, scaleCenterX, scaleCenterY}, tag, key);
        }
        stickerClip.scaleAnimatedSticker(scaleFactor, new PointF(scaleCenterX, scaleCenterY));
    }

    /**
     *  根据指定的角度旋转贴纸
     *
     * @param stickerClip   贴纸
     * @param angle 旋转角度
     * @param needSaveOperate 是否保存到操作操作的集合中，true 保存<code>false</code>反之
     */
    public static void rotateAnimatedSticker(@NonNull MeicamStickerClip stickerClip, float angle, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(stickerClip);
            String key = tag + UUID.randomUUID();
            // Undo rotates by the negated angle, so a 15 degree turn is undone by -15. The two
            // arrays follow the StickerRotateParamCommand UndoParam and RedoParam constructors.
            CommandUtil.saveOperate("StickerRotateParamCommand", new Object[]{-angle, new boolean[]{false}}, new Object[]{angle}, tag, key);
        }
        stickerClip.rotateAnimatedSticker(angle);

    }

    /**
      *  根据指定的偏移量平移贴纸
      *
      * @param stickerClip  贴纸
      * @param transX 偏移量X
      * @param transY 偏移量Y
      * @param needSaveOperate 是否保存到操作操作的集合中，true 保存<code>false</code>反之
      */
    public static void translateAnimatedSticker(@NonNull MeicamStickerClip stickerClip, float transX, float transY, boolean... needSaveOperate) {
        // The move is applied before it is recorded here. The saved values come only from the
        // arguments, so this order does not change what is stored.
        stickerClip.translateAnimatedSticker(new PointF(transX, transY));
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(stickerClip);
            String key = tag + UUID.randomUUID();
            // A move of (12, -5) is stored with undo values (-12, 5).
            CommandUtil.saveOperate("StickerTranslateCommand", new Object[]{-transX, -transY, new boolean[]{false}}, new Object[]{transX, transY}, tag, key);
        }
    }

    /**
     *  设置贴纸参数
     *
     * @param stickerClip 贴纸对象
     * @param paramType 参数类型
     * @param param  参数对象
     * @param needSaveOperate 是否保存到操作操作的集合中，true 保存<code>false</code>反之
     */
    public static void setParam(@NonNull MeicamStickerClip stickerClip, int paramType, Object param, boolean... needSaveOperate) {
        // Stays null when paramType matches no case.
        Object originParam = null;
        try {
            // Each case reads the current value before writing the new one, so originParam holds
            // the value to restore. The casts expect Float for scale, rotation, translation and
            // volume, Boolean for the flip, audio and custom-sticker flags, and String for the
            // cover path.
            switch (paramType) {
                case PARAM_SCALE:
                    originParam = stickerClip.getScale();
                    stickerClip.setScale((Float) param);
                    break;
                case PARAM_ROTATION:
                    originParam = stickerClip.getRotation();
                    stickerClip.setRotation((Float) param);
                    break;
                case PARAM_TRANS_X:
                    originParam = stickerClip.getTranslationX();
                    stickerClip.setTranslationX((Float) param);
                    break;
                case PARAM_TRANS_Y:
                    originParam = stickerClip.getTranslationY();
                    stickerClip.setTranslationY((Float) param);
                    break;
                case PARAM_HORIZONTAL_FLIP:
                    originParam = stickerClip.isHorizontalFlip();
                    stickerClip.setHorizontalFlip((Boolean) param);
                    break;
                case PARAM_VERTICAL_FLIP:
                    originParam = stickerClip.isVerticalFlip();
                    stickerClip.setVerticalFlip((Boolean) param);
                    break;
                case PARAM_VOLUME:
                    // Only the left volume is read and written for PARAM_VOLUME.
                    originParam= stickerClip.getLeftVolume();
                    stickerClip.setLeftVolume((Float) param);
                    break;
                case PARAM_HAS_AUDIO:
                    originParam = stickerClip.isHasAudio();
                    stickerClip.setHasAudio((Boolean) param);
                    break;
                case PARAM_IS_CUSTOM_STICKER:
                    originParam = stickerClip.getIsCustomSticker();
                    stickerClip.setIsCustomSticker((Boolean)param);
                    break;
                case PARAM_COVER_IMAGE_PATH:
                    originParam = stickerClip.getCoverImagePath();
                    stickerClip.setCoverImagePath((String)param);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A param of the wrong type, or null for a primitive setter, throws inside the switch.
            // The exception is logged here, and the recording below still runs.
            LogUtils.e(e);
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(stickerClip);
            // The key is the tag plus the type. For example, "Sticker0|2" with PARAM_ROTATION
            // gives "Sticker0|22". Each sticker position therefore keeps one command per
            // parameter: the undo value comes from the first call, and each later call overwrites
            // only the redo value.
            String key = tag + paramType;
            StickerSetParamCommand command = CommandManager.getInstance().getCommand(key, StickerSetParamCommand.class);
            if (command == null) {
                command = new StickerSetParamCommand(tag, new StickerSetParamCommand.UndoParam(paramType, originParam, false));
                CommandManager.getInstance().putCommand(key, command);
            }
            StickerSetParamCommand.RedoParam redoParam = command.getRedoParam();
            if (redoParam != null) {
                redoParam.setParamType(paramType);
                redoParam.setParam(param);
            } else {
                command.setRedoParam(new StickerSetParamCommand.RedoParam(paramType, param));
            }
        }
    }

    /**
     * 设置贴纸动画集合
     *
     * @param stickerClip  贴纸对象
     * @param array      动画集合
     */
    static void setAnimation(@NonNull MeicamStickerClip stickerClip, List<StickerAnimation> array){
        // An empty list clears every animation on the clip. Otherwise each entry is applied in
        // order through the clip's setAnimation, without clearing first.
        if (CommonUtils.isEmpty(array)) {
            stickerClip.clearAllAnimation();
        } else {
            for (StickerAnimation animation : array) {
                stickerClip.setAnimation(animation.getPackageId(), animation.getType(), animation.getDuration());
            }
        }
    }

    /**
      * 获取贴纸标签
      *
     * @param stickerClip 贴纸
     */
    public static String getTag(@NonNull MeicamStickerClip stickerClip) {
        // Format is TAG, track index, "|", clip index; for example, "Sticker1|3" for clip 3 on
        // track 1. Because the tag is positional, moving or deleting a sticker changes which clip
        // a saved tag reaches.
        return new StringBuilder()
            .append(TAG)
            .append(stickerClip.getTrackIndex())
            .append("|")
            .append(stickerClip.getIndex())
            .toString();
    }

    /**
     *  通过标签获取贴纸对象
     *
     * @param tag 贴纸对象的标签信息
     */
    public static MeicamStickerClip getItByTag(String tag) {
        // "Sticker1|3" becomes "1|3". The pipe is escaped below because split takes a regex.
        tag = tag.replaceAll(TAG, "");
        String[] split = tag.split("\\|");
        // A tag that is not in getTag's form throws here instead of returning null.
        int trackIndex = Integer.parseInt(split[0]);
        int index = Integer.parseInt(split[1]);
        // Returns null when that track is no longer in the current timeline.
        MeicamStickerCaptionTrack stickerTrack = EditorEngine.getInstance().getCurrentTimeline().findStickCaptionTrack(trackIndex);
        if (stickerTrack == null) {
            return null;
        }
        ClipInfo clipInfo = stickerTrack.getCaptionStickerClip(index);
        // The clip at that index may be some other kind of ClipInfo, which also yields null.
        if (clipInfo instanceof MeicamStickerClip) {
            return (MeicamStickerClip) clipInfo;
        } else {
            return null;
        }
    }
}
