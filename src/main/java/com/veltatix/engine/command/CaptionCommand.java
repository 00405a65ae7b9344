package com.veltatix.engine.command;

import android.graphics.PointF;

import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;

import java.util.UUID;

/**
 * 字幕scale,setParam指令
 * caption scale or {@link CaptionCommand#setParam(MeicamCaptionClip, int, Object, boolean...)} command
 */
public class CaptionCommand {

    /**
     * Static helpers that change a caption clip and, when needSaveOperate allows, record undo and
     * redo arguments through CommandUtil.saveOperate under a command name, the clip tag and a
     * create tag. The class also builds and resolves those tags.
     */
    private static final String TAG = "Caption";


    /**
     * These ids go into the saved undo and redo argument arrays, so each must stay unique and keep
     * its meaning.
     */
    public static final int PARAM_LETTER_SPACING = 1;//字幕间距
    public static final int PARAM_TEXT = 2;//字幕文本内容
    public static final int PARAM_CAPTION_STYLE = 3;// 字幕样式
    public static final int PARAM_SCALE_X = 4;//字幕x轴放大倍数
    public static final int PARAM_SCALE_Y = 5;//字幕y轴放大倍数
    public static final int PARAM_ROTATION = 6;//字幕旋转角度
    public static final int PARAM_TRANS_X = 7;//字幕x轴偏移量
    public static final int PARAM_TRANS_Y = 8; //字幕y轴偏移量
    public static final int PARAM_FONT = 9; //字幕字体id
    public static final int PARAM_FONT_PATH = 10;//字幕字体路径
    public static final int PARAM_TEXT_COLOR = 11;//字幕文字颜色
    public static final int PARAM_IS_BOLD = 12;//字幕是否粗体
    public static final int PARAM_IS_ITALIC = 13;//字幕是否斜体
    public static final int PARAM_IS_SHADOW = 14;//字体阴影
    public static final int PARAM_IS_OUTLINE = 15;//字幕描边
    public static final int PARAM_OUTLINE_COLOR = 16;//字幕描边颜色
    public static final int PARAM_BACKGROUND_COLOR = 17;//字幕背景颜色
    public static final int PARAM_OUTLINE_WIDTH = 18;//字幕描边宽度
    public static final int PARAM_BACKGROUND_RADIUS = 19;//字幕背景圆角
    public static final int PARAM_LINE_SPACING = 20;//字幕行间距
    public static final int PARAM_TEXT_ALIGNMENT = 21;//字幕对齐方式
    public static final int PARAM_RICH_WORD = 22;//图文特效
    public static final int PARAM_BUBBLE = 23;//气泡特效
    public static final int PARAM_COMP_ANIMATION = 24;//组合动画
    public static final int PARAM_COMP_ANIMATION_DURATION = 25;//组合动画持续时长

    public static final int PARAM_IN_ANIMATION = 26;//入场动画
    public static final int PARAM_IN_ANIMATION_DURATION = 27;//入场动画时长

    public static final int PARAM_OUT_ANIMATION = 28;//出场动画
    public static final int PARAM_OUT_ANIMATION_DURATION = 29;//出场动画时长

    public static final int PARAM_OPERATION_TYPE = 30;//AE模板预设功能

    public static final int PARAM_IS_UNDERLINE = 31;//设置下划线

    /**
     * 放大/缩小指定Caption.
     * <p>
     * Scale the specified caption.
     *
     * @param caption        放大或缩小的Caption | the specified caption.
     * @param scale          放大或缩小率 | scale It should be greater than 0.
     *                       When searching for factor &gt; 1, the original picture is enlarged,
     *                       when 0 &lt; searching for factor &lt; 1, the original picture is reduced.
     * @param transx         在进行缩放操作的时候，以transx，transy移动到的位置为中心，进行缩放，屏幕中心点的坐标为（0,0）点，靠下为负，靠左为负
     *                       when scaling, move to the position to scale, the center of the screen is (0,0),
     *                       the left or bottom is negative, and the right or top is positive.
     * @param transy         参见transx | see the transx
     * @param needSaveOperate 是否需要保存指令以用于撤销/重做操作 | need save to CommandManager for undo or redo operation
     */
    public static void scaleCaption(MeicamCaptionClip caption, float scale, float transx, float transy, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(caption);
            // A random suffix makes every scale call's create tag distinct.
            String createTag = tag + UUID.randomUUID();
            //undo时优先以字幕的缩放锚点为中心
            PointF anchor= caption.getAnchorForScale();
            float undoX = transx;
            float undoY = transy;
            // The anchor is read before the scaling below, so undo centers on the pre-scale
            // anchor. Without an anchor, undo reuses transx and transy.
            if(anchor!=null){
                undoX=anchor.x;
                undoY=anchor.y;
            }
            // Undo scales by the reciprocal: scale 2 saves 0.5, and scale 0.8 saves 1.25. A scale
            // of 0 gives an infinite factor in float arithmetic. Redo reuses the given center.
            CommandUtil.saveOperate("CaptionScaleParamCommand", new Object[]{1/scale, undoX, undoY, new boolean[]{false}}, new Object[]{scale, transx, transy}, tag, createTag);
        }
        caption.scaleCaption(scale, new PointF(transx,transy));
    }


    /**
     * 设置caption参数
     * <p>
     * << {@link #PARAM_LETTER_SPACING} | {@link #PARAM_TEXT}
     * << {@link #PARAM_CAPTION_STYLE} | {@link #PARAM_SCALE_X} | {@link #PARAM_SCALE_Y} | {@link #PARAM_ROTATION}
     * << {@link #PARAM_TRANS_X} | {@link #PARAM_TRANS_Y} | {@link #PARAM_FONT} | {@link #PARAM_FONT_PATH}
     * << {@link #PARAM_TEXT_COLOR} | {@link #PARAM_IS_BOLD} | {@link #PARAM_IS_ITALIC} | {@link #PARAM_IS_SHADOW}
     * << {@link #PARAM_IS_OUTLINE} | {@link #PARAM_OUTLINE_COLOR} | {@link PARAM_BACKGROUND_COLOR} | {@link PARAM_BACKGROUND_COLOR}
     * << {@link PARAM_OUTLINE_WIDTH} | {@link PARAM_BACKGROUND_RADIUS} | {@link #PARAM_LINE_SPACING}
     *
     * @param clip          操作的对象 | caption
     * @param paramId       paramId 待设置的属性 | the type of modification.
     * @param val           paramValue 待设置的属性的值 | modification value
     * @param needSaveOperate 是否需要保存该操作到强大的操作管理类中，以用于支持当前操作的撤销/重做
     *                      whether to save the current operation to the powerful operation management class
     *                      to support the undo/redo of the current operation
     * @return true 设置成功 | Setup successful
     * false 设置失败 | Setup failure
     */
    public static boolean setParam(MeicamCaptionClip clip, int paramId, Object val, boolean... needSaveOperate) {
        // With a null old value, undo uses the value read from the clip just before the change.
        return setParamWidthOld(clip, paramId, null, val, needSaveOperate);
    }

    /**
     * 设置caption参数
     * <p>
     * << {@link #PARAM_LETTER_SPACING} | {@link #PARAM_TEXT}
     * << {@link #PARAM_CAPTION_STYLE} | {@link #PARAM_SCALE_X} | {@link #PARAM_SCALE_Y} | {@link #PARAM_ROTATION}
     * << {@link #PARAM_TRANS_X} | {@link #PARAM_TRANS_Y} | {@link #PARAM_FONT} | {@link #PARAM_FONT_PATH}
     * << {@link #PARAM_TEXT_COLOR} | {@link #PARAM_IS_BOLD} | {@link #PARAM_IS_ITALIC} | {@link #PARAM_IS_SHADOW}
     * << {@link #PARAM_IS_OUTLINE} | {@link #PARAM_OUTLINE_COLOR} | {@link PARAM_BACKGROUND_COLOR} | {@link PARAM_BACKGROUND_COLOR}
     * << {@link PARAM_OUTLINE_WIDTH} | {@link PARAM_BACKGROUND_RADIUS} | {@link #PARAM_LINE_SPACING}
     *
     * @param clip          操作的对象 | caption
     * @param paramId       paramId 待设置的属性 | the type of modification.
     * @param oldValue      搜索该设置参数之前的值 | modification old value
     * @param val           paramValue 待设置的属性的值 | modification value
     * @param needSaveOperate 是否需要保存该操作到强大的操作管理类中，以用于支持当前操作的撤销/重做
     *                      whether to save the current operation to the powerful operation management class
     *                      to support the undo/redo of the current operation
     * @return true 设置成功 | Setup successful
     * false 设置失败 | Setup failure
     */
    public static boolean setParamWidthOld(MeicamCaptionClip clip, int paramId, Object oldValue, Object val, boolean... needSaveOperate) {
        // Each case reads the current value before writing, so lastValue holds the state to
        // restore.
        Object lastValue = null;
        boolean result = true;
        try {
            switch (paramId) {
                case CaptionCommand.PARAM_LETTER_SPACING: {
                    lastValue = clip.getLetterSpacing();
                    // val must be the exact boxed type each case casts to: Float for sizes,
                    // angles, offsets and spacing; float[] for colors; Integer for alignment,
                    // durations and operation type; Boolean for flags; String for text, ids and
                    // paths. A Double such as 1.0 fails the Float cast.
                    clip.setLetterSpacing((Float) val);
                    break;
                }
                case CaptionCommand.PARAM_TEXT: {
                    lastValue = clip.getText();
                    clip.setText((String) val);
                    break;
                }
                case CaptionCommand.PARAM_CAPTION_STYLE: {
                    lastValue = clip.getStyleId();
                    clip.setStyleId((String) val);
                    break;
                }
                case CaptionCommand.PARAM_SCALE_X: {
                    lastValue = clip.getScaleX();
                    clip.setScaleX((Float) val);
                    break;
                }
                case CaptionCommand.PARAM_SCALE_Y: {
                    lastValue = clip.getScaleY();
                    clip.setScaleY((Float) val);
                    break;
                }
                case CaptionCommand.PARAM_ROTATION: {
                    lastValue = clip.getRotation();
                    clip.setRotation((Float) val);
                    break;
                }
                case CaptionCommand.PARAM_TRANS_X: {
                    lastValue = clip.getTranslationX();
                    clip.setTranslationX((Float) val);
                    break;
                }
                case CaptionCommand.PARAM_TRANS_Y: {
                    lastValue = clip.getTranslationY();
                    clip.setTranslationY((Float) val);
                    break;
                }
                case CaptionCommand.PARAM_FONT: {
                    lastValue = clip.getFont();
                    clip.setFont((String) val);
                    break;
                }
                case CaptionCommand.PARAM_FONT_PATH: {
                    lastValue = clip.getFontPath();
                    clip.setFontByFilePath((String) val);
                    break;
                }
                case CaptionCommand.PARAM_TEXT_COLOR: {
                    lastValue = clip.getTextColor();
                    clip.setTextColor((float[]) val);
                    break;
                }
                case CaptionCommand.PARAM_IS_BOLD: {
                    lastValue = clip.isBold();
                    clip.setBold((Boolean) val);
                    break;
                }
                case CaptionCommand.PARAM_IS_ITALIC: {
                    lastValue = clip.isItalic();
                    clip.setItalic((Boolean) val);
                    break;
                }
                case CaptionCommand.PARAM_IS_SHADOW: {
                    lastValue = clip.isShadow();
                    clip.setShadow((Boolean) val);
                    break;
                }
                case CaptionCommand.PARAM_IS_OUTLINE: {
                    lastValue = clip.isOutline();
                    clip.setOutline((Boolean) val);
                    break;
                }
                case CaptionCommand.PARAM_OUTLINE_COLOR: {
                    lastValue = clip.getOutlineColor();
                    clip.setOutlineColor((float[]) val);
                    break;
                }
                case CaptionCommand.PARAM_BACKGROUND_COLOR: {
                    lastValue = clip.getBackgroundColor();
                    clip.setBackgroundColor((float[]) val);
                    break;
                }
                case CaptionCommand.PARAM_OUTLINE_WIDTH: {
                    lastValue = clip.getOutlineWidth();
                    clip.setOutlineWidth((Float) val);
                    break;
                }
                case CaptionCommand.PARAM_BACKGROUND_RADIUS: {
                    lastValue = clip.getBackgroundRadius();
                    clip.setBackgroundRadius((Float) val);
                    break;
                }
                case CaptionCommand.PARAM_LINE_SPACING: {
                    lastValue = clip.getLineSpacing();
                    clip.setLineSpacing((Float) val);
                    break;
                }
                case CaptionCommand.PARAM_TEXT_ALIGNMENT: {
                    lastValue = clip.getTextAlignment();
                    clip.setTextAlignment((Integer) val);
                    break;
                }
                case CaptionCommand.PARAM_RICH_WORD: {
                    lastValue = clip.getRichWordUuid();
                    // Only the uuid setters report a result. The other cases leave result true.
                    result = clip.setRichWordUuid((String) val);
                    break;
                }
                case CaptionCommand.PARAM_BUBBLE: {
                    lastValue = clip.getBubbleUuid();
                    result = clip.setBubbleUuid((String) val);
                    break;
                }
                case CaptionCommand.PARAM_COMP_ANIMATION: {
                    lastValue = clip.getCombinationAnimationUuid();
                    result = clip.setCombinationAnimationUuid((String) val);
                    break;
                }
                case CaptionCommand.PARAM_COMP_ANIMATION_DURATION: {
                    lastValue = clip.getCombinationAnimationDuration();
                    clip.setCombinationAnimationDuration((Integer) val);
                    break;
                }
                case CaptionCommand.PARAM_IN_ANIMATION: {
                    lastValue = clip.getMarchInAnimationUuid();
                    result = clip.setMarchInAnimationUuid((String) val);
                    break;
                }
                case CaptionCommand.PARAM_IN_ANIMATION_DURATION: {
                    lastValue = clip.getMarchInAnimationDuration();
                    clip.setMarchInAnimationDuration((Integer) val);
                    break;
                }
                case CaptionCommand.PARAM_OUT_ANIMATION: {
                    lastValue = clip.getMarchOutAnimationUuid();
                    result = clip.setMarchOutAnimationUuid((String) val);
                    break;
                }
                case CaptionCommand.PARAM_OUT_ANIMATION_DURATION: {
                    lastValue = clip.getMarchOutAnimationDuration();
                    clip.setMarchOutAnimationDuration((Integer) val);
                    break;
                }
                case CaptionCommand.PARAM_OPERATION_TYPE: {
                    lastValue = clip.getOperationType();
                    clip.setOperationType((Integer) val);
                    break;
                }
                case CaptionCommand.PARAM_IS_UNDERLINE:{
                    lastValue = clip.isUnderLine();
                    clip.setUnderLine((Boolean) val);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(e);
            result = true;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(clip);
            // The create tag is the clip tag plus the param id. For example, "Caption0|2000000|c1"
            // with id 11 gives "Caption0|2000000|c111", so repeated edits of one property on one
            // clip share it.
            String createTag = tag + paramId;
            Object[] undoParam ;
            // A non-null oldValue overrides the value read above, so undo can return to a value
            // set before earlier unsaved changes. A null oldValue means none was given, so null
            // itself cannot be passed as the value to restore.
            if(oldValue==null){
                undoParam = new Object[]{paramId, lastValue, new boolean[]{false}};
            }else{
                undoParam = new Object[]{paramId, oldValue, new boolean[]{false}};
            }
            LogUtils.d("needSaveOperate,oldParam="+oldValue+",lastParam="+lastValue);
            CommandUtil.saveOperate("CaptionSetParamCommand", undoParam, new Object[]{paramId, val}, tag, createTag);
        }
        return result;
    }

    /**
     * The tag format is "Caption<trackIndex>|<inPoint>|<createTag>". For example, track 1, in
     * point 500000 and create tag "a" give "Caption1|500000|a". The in point is the one at call
     * time.
     */
    public static String getTag(MeicamCaptionClip clip) {
        return TAG + clip.getTrackIndex() + "|" + clip.getInPoint() + "|" + clip.getCreateTag();
    }

    /**
     * Expects a tag built by getTag. A shorter or non-numeric tag throws from split indexing or
     * number parsing. Returns null when the track, or a clip with the create tag, is missing.
     */
    public static MeicamCaptionClip getItByTag(String tagName) {
        tagName = tagName.replaceAll(TAG, "");
        String[] split = tagName.split("\\|");
        int trackIndex = Integer.parseInt(split[0]);
        long inPoint = Long.parseLong(split[1]);
        String createTag = split[2];
        // Only the track index and create tag select the clip. The in point is parsed but appears
        // only in logs.
        MeicamStickerCaptionTrack track = EditorEngine.getInstance().getCurrentTimeline().findStickCaptionTrack(trackIndex);
        if (track != null) {
            LogUtils.d("tag=" + tagName + ",not find clip by inPoint=" + inPoint);
            int clipCount = track.getClipCount();
            for (int i = 0; i < clipCount; i++) {
                ClipInfo clip = track.getCaptionStickerClip(i);
                if (clip.sameCreateTag(createTag)) {
                    // Assumes the clip matching the create tag is a caption clip. Any other clip
                    // type throws ClassCastException here.
                    return (MeicamCaptionClip)clip;
                }
            }
            LogUtils.e("tag=" + tagName + ",not find clip by createTag");
        }
        return null;
    }


    /**
     * 平移指定Caption.
     * <p>
     * Operation to shift the specified caption
     *
     * @param caption         平移的Caption
     * @param transx          coordinate X
     * @param transy          coordinate Y
     * @param needSaveOperate 是否需要保存指令以用于撤销/重做操作
     *                        whether the command needs to be saved for undo/ redo operations
     */
    public static void translateCaption(MeicamCaptionClip caption, float transx, float transy, boolean... needSaveOperate) {
        // Translation is applied first. The offset is relative, so undo saves its negation: (10,
        // -5) is undone by (-10, 5).
        MeicamCaptionClip clip = caption;
        PointF oldTranslation = new PointF(transx, transy);
        clip.translateCaption(oldTranslation);

        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(caption);
            // The nanoTime suffix gives each translate call a separate create tag.
            String createTag = tag + System.nanoTime();
            CommandUtil.saveOperate("CaptionTranslateCommand", new Object[]{-oldTranslation.x, -oldTranslation.y, new boolean[]{false}}, new Object[]{oldTranslation.x, oldTranslation.y}, tag, createTag);
        }
    }

    /**
     * 当前Caption原基础上增加指定角度.
     * <p>
     * Rotate the specified caption.
     *
     * @param caption         caption 渲染区域 | the specified caption.
     * @param angle          原基础上增加的角度 | angle increased on the original basis
     * @param needSaveOperate 是否需要保存指令以用于撤销/重做操作 | need save to CommandManager for undo or redo operation
     */
    public static void rotateCaption(MeicamCaptionClip caption, float angle, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(caption);
            String createTag = tag + UUID.randomUUID();
            // Rotation is relative, so undo rotates by the negative angle: 30 is undone by -30.
            // This is saved before rotating, and the random suffix keeps create tags distinct.
            CommandUtil.saveOperate("CaptionRotateParamCommand", new Object[]{-angle, new boolean[]{false}}, new Object[]{angle}, tag, createTag);
        }
        caption.rotateCaption(angle);
    }
}
