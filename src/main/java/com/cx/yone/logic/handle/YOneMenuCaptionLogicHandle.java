/*
 * Drives a live caption preview on the editor engine from bundle entries. buildLogicBean records
 * the text-box style id once, and doEngineInfoLogic then creates, restyles or removes a single
 * caption kept in curCaption across calls. Each style entry found in the bundle goes to
 * changeCaptionParam, with the caption's current value as the from argument and the requested
 * value as the to argument. The track and preview callbacks do not touch the caption.
 */
package com.cx.yone.logic.handle;

import android.os.Bundle;
import android.text.TextUtils;

import com.cx.yone.edit.vo.YOneTransferBean;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.command.CaptionCommand;
import com.veltatix.engine.util.ColorUtil;
import com.veltatix.player.fragment.VideoFragment;

public class YOneMenuCaptionLogicHandle implements ILogicHandle {
    /**
     * Text shown in the preview caption when it is first created.
     */
    private final String defaultCaptionText = "预览文本";

    /**
     * Set only while it is still empty, so the first non-empty style id from the transfer bean is
     * kept for later calls.
     */
    private String boxStyleId;

    @Override
    public Bundle buildLogicBean(Bundle bundle, YOneTransferBean yOneTransferBean) {
        if (TextUtils.isEmpty(boxStyleId)) {
            boxStyleId = yOneTransferBean.getAICut().getTxtBoxStyleId();
        }
        return bundle;
    }


    @Override
    public void doTrackInfoLogic(MeicamTimeline currentTimeline, Bundle data) {
        YOneLogger.e("LogicHandle", "---doTrackInfoLogic----");
    }

    /**
     * The one preview caption. It is created on action 0 and cleared on a negative action, so
     * repeated action-0 calls restyle the same clip instead of adding another.
     */
    private MeicamCaptionClip curCaption;

    @Override
    public void doEngineInfoLogic(EditorEngine mEngine, Bundle data) {
        YOneLogger.e("LogicHandle", "---doEngineInfoLogic----");
        if (data.containsKey("menu_event_caption_preview")) {
            // Action 0 creates or updates the caption and applies styles; a negative value removes
            // it; a positive value changes nothing.
            int action = data.getInt("menu_event_caption_preview");
            if (action == 0) {
                if (curCaption == null) {
                    // Spans the timeline from 0 to its full duration, so the preview is visible
                    // wherever the playhead sits.
                    curCaption = mEngine.addCaption(defaultCaptionText, 0L, mEngine.getCurrentTimeline().getDuration(), true, 0, true);
                }
                // Reapplied on every action-0 call, so a newly created clip picks up the stored
                // style.
                curCaption.setStyleId(String.valueOf(this.boxStyleId));
            } else {
                if (data.getInt("menu_event_caption_preview") < 0) {
                    mEngine.removeCaptionStickClip(curCaption);
                    curCaption = null;
                }
                // Returns before the style steps, which only run for action 0.
                return;
            }

            if (data.containsKey("menu_event_caption_preview_stroke_style_bold")) {
                Boolean fromObj = null;
                if (curCaption != null) {
                    fromObj = curCaption.isBold();
                }
                // Any positive int turns the flag on, e.g. 1 gives true and 0 gives false; italics
                // and underline follow the same rule.
                Boolean toObj = data.getInt("menu_event_caption_preview_stroke_style_bold") > 0;
                mEngine.changeCaptionParam(curCaption, CaptionCommand.PARAM_IS_BOLD, fromObj, toObj);
            } else {
                // The key is absent here, so the caption's current bold setting is kept.
                Boolean toObj = curCaption.isBold();
                mEngine.changeCaptionParam(curCaption, CaptionCommand.PARAM_IS_BOLD, toObj, toObj);
            }

            if (data.containsKey("menu_event_caption_preview_stroke_style_italics")) {
                Boolean fromObj = null;
                if (curCaption != null) {
                    fromObj = curCaption.isItalic();
                }
                Boolean toObj = data.getInt("menu_event_caption_preview_stroke_style_italics") > 0;
                mEngine.changeCaptionParam(curCaption, CaptionCommand.PARAM_IS_ITALIC, fromObj, toObj);
            }

            if (data.containsKey("menu_event_caption_preview_stroke_style_underline")) {
                Boolean fromObj = null;
                if (curCaption != null) {
                    fromObj = curCaption.isUnderLine();
                }
                Boolean toObj = data.getInt("menu_event_caption_preview_stroke_style_underline") > 0;
                mEngine.changeCaptionParam(curCaption, CaptionCommand.PARAM_IS_UNDERLINE, fromObj, toObj);
            }

            if (data.containsKey("menu_event_caption_preview_stroke_color")) {
                String toColor = data.getString("menu_event_caption_preview_stroke_color");
                if (!TextUtils.isEmpty(toColor)) {
                    // The color string is converted to a float array before it is passed on.
                    float[] colors = ColorUtil.stringColorToColor(toColor);
                    float[] frColors = null;
                    if (curCaption != null) {
                        frColors = curCaption.getOutlineColor();
                    }
                    mEngine.changeCaptionParam(curCaption, CaptionCommand.PARAM_OUTLINE_COLOR, frColors, colors);
                }
            }

            if (data.containsKey("menu_event_caption_preview_txt_color")) {
                String toColor = data.getString("menu_event_caption_preview_txt_color");
                if (!TextUtils.isEmpty(toColor)) {
                    float[] colors = ColorUtil.stringColorToColor(toColor);
                    float[] frColors = null;
                    if (curCaption != null) {
                        frColors = curCaption.getTextColor();
                    }
                    mEngine.changeCaptionParam(curCaption, CaptionCommand.PARAM_TEXT_COLOR, frColors, colors);
                }
            }

            if (data.containsKey("menu_event_caption_preview_stroke_size")) {
                int toSize = data.getInt("menu_event_caption_preview_stroke_size");
                if (toSize > 0) {
                    Float fromSize = null;
                    if (curCaption != null) {
                        fromSize = curCaption.getOutlineWidth();
                    }
                    // The int is scaled down by ten before use, e.g. 15 becomes an outline width
                    // of 1.5f; zero or negative sizes never reach here.
                    mEngine.changeCaptionParam(curCaption, CaptionCommand.PARAM_OUTLINE_WIDTH, fromSize, toSize / 10f);
                }
            }

        }
    }

    @Override
    public void doPreviewInfoLogic(VideoFragment mPreviewFragment, Bundle data) {

    }
}
