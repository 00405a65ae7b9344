/*
 * Records and applies edits to a compound caption clip: one transform value, a relative scale,
 * rotation or move about an anchor, and the text or text color at an index. When the trailing flag
 * asks for saving, a method builds an undo array and a redo array and passes them to
 * CommandUtil.saveOperate with a command class name, the clip's tag and an id. The tag encodes the
 * clip's track index and position, and getItByTag turns it back into the clip, so the command
 * classes find their clip again by position when they replay. Each undo array ends with a {false}
 * flag array, which the command's undo passes back as andSaveOperate.
 */
package com.veltatix.engine.command;

import android.graphics.PointF;

import com.veltatix.base.bean.FloatPoint;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.ClipInfo;
import com.veltatix.engine.bean.MeicamCompoundCaptionClip;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;
import com.veltatix.engine.util.ColorUtil;

import java.util.UUID;

public class CompCaptionCommand {
    public static final int PARAM_SCALE = 1;
    public static final int PARAM_ROTATION = 2;
    public static final int PARAM_TRANS_X = 3;
    public static final int PARAM_TRANS_Y = 4;

    //=================================================api===============================================
    private static final String TAG = "compCaption";

    /**
     * 设置变换参数
     *
     * @param clip          要设置的复合字幕
     * @param paramType     类型，目前支持{@link #PARAM_SCALE},
     *                      {@link #PARAM_ROTATION},{@link #PARAM_TRANS_X},
     *                      {@link #PARAM_TRANS_Y}
     * @param param         The value of the parameter to be set
     * @param andSaveOperate 可变参数，是否保存指令操作，true表示保存，false表示不保存
     */
    public static void setParam(MeicamCompoundCaptionClip clip, int paramType,
                                Object param, boolean... andSaveOperate) {
        // Stays null when paramType matches none of the four cases, and the saved undo then
        // carries null.
        Float oldValue = null;
        try {
            switch (paramType) {
                case PARAM_SCALE:
                    // Each branch reads the old value before calling the setter. Scale keeps only
                    // X because both axes get the same value.
                    oldValue = clip.getScaleX();
                    clip.setScaleX((Float) param);
                    clip.setScaleY((Float) param);
                    break;
                case PARAM_ROTATION:
                    oldValue = clip.getRotation();
                    clip.setRotation((Float) param);
                    break;
                case PARAM_TRANS_X:
                    oldValue = clip.getTranslationX();
                    clip.setTranslationX((Float) param);
                    break;
                case PARAM_TRANS_Y:
                    oldValue = clip.getTranslationY();
                    clip.setTranslationY((Float) param);
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        if (CommandUtil.needSaveOperate(andSaveOperate)) {
            String tag = getTag(clip);
            // The id is the tag plus the type, e.g. "compCaption2|5" and PARAM_SCALE give
            // "compCaption2|51", so repeated edits of one property on one clip share an id.
            String id = tag + paramType;
            // Order matches CompCaptionSetParamCommand.UndoParam (type, value, flags); the redo
            // array matches its RedoParam.
            Object[] undoParam = new Object[]{paramType, oldValue, new boolean[]{false}};
            Object[] redoParam = new Object[]{paramType, param};
            CommandUtil.saveOperate("CompCaptionSetParamCommand", undoParam,
                    redoParam, tag, id);
        }
    }

    /**
     * 缩放字幕
     *
     * @param clip          要缩放的复合字幕
     * @param scaleFactor    缩放系数
     * @param anchor         缩放锚点
     * @param andSaveOperate 可变参数，是否保存指令操作，true表示保存，false表示不保存
     */
    public static void scaleCaption(MeicamCompoundCaptionClip clip, float scaleFactor,
                                    FloatPoint anchor, boolean... andSaveOperate) {
        if (CommandUtil.needSaveOperate(andSaveOperate)) {
            String tag = getTag(clip);
            // A random UUID gives each scale its own id, unlike the type- or index-based ids of
            // setParam and setText.
            String id = tag + UUID.randomUUID();
            PointF defaultAnchor = clip.getAssetAnchor();
            float x = 0.f, y = 0.f;
            if (defaultAnchor != null) {
                x = defaultAnchor.x;
                y = defaultAnchor.y;
            }
            // The reciprocal reverses the change: a factor of 2 is saved with 0.5 as its undo
            // factor. That undo uses the clip's asset anchor, or (0,0) when there is none, not the
            // gesture's anchor.
            Object[] undoParam = new Object[]{1 / scaleFactor,
                    new FloatPoint(x, y), new boolean[]{false}};
            Object[] redoParam = new Object[]{scaleFactor, anchor};
            CommandUtil.saveOperate("CompCaptionScaleCommand", undoParam,
                    redoParam, tag, id);
        }
        clip.scaleCaption(scaleFactor, new PointF(anchor.x, anchor.y));
    }

    /**
     * 旋转字幕
     *
     * @param clip          要旋转的复合字幕
     * @param angle          旋转角度
     * @param anchor         旋转锚点
     * @param andSaveOperate 可变参数，是否保存指令操作，true表示保存，false表示不保存
     */
    public static void rotateCaption(MeicamCompoundCaptionClip clip, float angle,
                                     FloatPoint anchor, boolean... andSaveOperate) {
        if (CommandUtil.needSaveOperate(andSaveOperate)) {
            String tag = getTag(clip);
            String id = tag + UUID.randomUUID();
            PointF defaultAnchor = clip.getAssetAnchor();
            // Unlike scale and translate, the fallback when the clip has no asset anchor is the
            // anchor passed in, not (0,0).
            float x = anchor.x, y = anchor.y;
            if (defaultAnchor != null) {
                x = defaultAnchor.x;
                y = defaultAnchor.y;
            }
            // The negated angle reverses the change: a rotation of 30 is saved with an undo of -30
            // about the asset anchor.
            Object[] undoParam = new Object[]{-angle,
                    new FloatPoint(x, y), new boolean[]{false}};
            Object[] redoParam = new Object[]{angle, anchor};
            CommandUtil.saveOperate("CompCaptionRotateCommand", undoParam,
                    redoParam, tag, id);
        }
        clip.rotateCaption(angle, new PointF(anchor.x, anchor.y));
    }

    /**
     * 移动字幕
     *
     * @param clip          要移动的复合字幕
     * @param trans          位移矢量
     * @param anchor         位移锚点
     * @param andSaveOperate 可变参数，是否保存指令操作，true表示保存，false表示不保存
     */
    public static void translateCaption(MeicamCompoundCaptionClip clip,
                                        FloatPoint trans, FloatPoint anchor, boolean... andSaveOperate) {
        if (CommandUtil.needSaveOperate(andSaveOperate)) {
            String tag = getTag(clip);
            String id = tag + UUID.randomUUID();
            PointF defaultAnchor = clip.getAssetAnchor();
            float x = 0.f, y = 0.f;
            if (defaultAnchor != null) {
                x = defaultAnchor.x;
                y = defaultAnchor.y;
            }
            // Negating both components gives the inverse move, e.g. a move of (10, -4) is undone
            // by (-10, 4).
            Object[] undoParam = new Object[]{new FloatPoint(-trans.x, -trans.y),
                    new FloatPoint(x, y), new boolean[]{false}};
            Object[] redoParam = new Object[]{trans, anchor};
            CommandUtil.saveOperate("CompCaptionTranslateCommand", undoParam,
                    redoParam, tag, id);
        }
        clip.translateCaption(new PointF(trans.x, trans.y),
                new PointF(anchor.x, anchor.y));
    }

    /**
     * 设置字幕文本
     *
     * @param clip          要设置字幕文本的复合字幕
     * @param index          字幕文本索引
     * @param text           要设置的字幕文本
     * @param andSaveOperate 可变参数，是否保存指令操作，true表示保存，false表示不保存
     */
    public static void setText(MeicamCompoundCaptionClip clip, int index,
                               String text, boolean... andSaveOperate) {
        if (CommandUtil.needSaveOperate(andSaveOperate)) {
            String tag = getTag(clip);
            String id = tag + index;
            // The current text is read here, before clip.setText below overwrites it; saving after
            // the set would record the new text as the undo value.
            Object[] undoParam = new Object[]{index, clip.getText(index), new boolean[]{false}};
            Object[] redoParam = new Object[]{index, text};
            CommandUtil.saveOperate("CompCaptionSetTextCommand", undoParam,
                    redoParam, tag, id);
        }
        clip.setText(index, text);
    }

    /**
     * 设置字幕文本颜色
     *
     * @param clip          要设置字幕文本颜色的复合字幕
     * @param index          字幕文本索引
     * @param colorValue     字幕文本要设置的颜色值
     * @param andSaveOperate 可变参数，是否保存指令操作，true表示保存，false表示不保存
     */
    public static void setTextColor(MeicamCompoundCaptionClip clip,
                                    int index, String colorValue, boolean... andSaveOperate) {
        if (CommandUtil.needSaveOperate(andSaveOperate)) {
            String tag = getTag(clip);
            String id = tag + index;
            // As in setText, the existing color is captured before it is replaced. The redo keeps
            // the caller's color string, which is converted with ColorUtil.colorToNvsColor only
            // when applied.
            Object[] undoParam = new Object[]{index, clip.getTextColor(index), new boolean[]{false}};
            Object[] redoParam = new Object[]{index, colorValue};
            CommandUtil.saveOperate("CompCaptionSetTextColorCommand", undoParam,
                    redoParam, tag, id);
        }
        clip.setTextColor(index, ColorUtil.colorToNvsColor(colorValue));
    }

    //=================================================inner api===========================================

    public static String getTag(MeicamCompoundCaptionClip clip) {
        // Builds the prefix, the track index, a bar and the position, e.g. track 2, clip 5 gives
        // "compCaption2|5". The clip is identified by position, so a tag points to whatever clip
        // later sits there.
        return TAG + clip.getTrackIndex() + "|" + clip.getIndex();
    }

    public static MeicamCompoundCaptionClip getItByTag(String tag) {
        // Inverse of getTag: "compCaption2|5" loses its prefix to "2|5" and splits into "2" and
        // "5".
        String temp = tag.replaceAll(TAG, "");
        // The bar is escaped because split takes a regular expression.
        String[] args = temp.split("\\|");
        // A tag without two integer parts throws here or at the array access, and nothing in this
        // method catches it.
        int trackIndex = Integer.parseInt(args[0]);
        int index = Integer.parseInt(args[1]);
        MeicamStickerCaptionTrack track = EditorEngine.getInstance().getCurrentTimeline()
                .findStickCaptionTrack(trackIndex);
        // Returns null when the track is missing or the clip at that position is not a compound
        // caption; the command classes treat null as nothing to do.
        if (track != null) {
            ClipInfo info = track.getCaptionStickerClip(index);
            if (info instanceof MeicamCompoundCaptionClip) {
                return (MeicamCompoundCaptionClip) info;
            }
        }
        return null;
    }
}
