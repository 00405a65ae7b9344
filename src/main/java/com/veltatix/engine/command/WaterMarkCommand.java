/*
 * Changes one watermark setting selected by a PARAM_ constant, remembers the old value, and
 * records the change with CommandUtil.saveOperate when the flags allow it; getItByTag returns the
 * current timeline's watermark whatever tag it gets.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamWaterMark;

public class WaterMarkCommand {
    private static final String TAG = "waterMark";
    /**
     * Type codes used as the switch cases in setParam and appended to the record tag.
     */
    public static final int PARAM_FILE_PATH = 1;
    public static final int PARAM_MARGIN_X = 2;
    public static final int PARAM_MARGIN_Y = 3;
    public static final int PARAM_WIDTH = 4;
    public static final int PARAM_HEIGHT = 5;

    public static void setParam(MeicamWaterMark meicamWaterMark, int paramType, Object param, boolean... needSaveOperate) {
        Object originParam = null;
        // Each case reads the old value before setting the new one. param must be a String for the
        // file path and an Integer otherwise, or the cast throws; an unknown type changes nothing
        // and leaves originParam null.
        switch (paramType) {
            case PARAM_FILE_PATH:
                originParam = meicamWaterMark.getWatermarkFilePath();
                meicamWaterMark.setWatermarkFilePath((String) param);
                break;
            case PARAM_HEIGHT:
                originParam = meicamWaterMark.getDisplayHeight();
                meicamWaterMark.setDisplayHeight((int) param);
                break;
            case PARAM_MARGIN_X:
                originParam = meicamWaterMark.getMarginX();
                meicamWaterMark.setMarginX((int) param);
                break;
            case PARAM_MARGIN_Y:
                originParam = meicamWaterMark.getMarginY();
                meicamWaterMark.setMarginY((int) param);
                break;
            case PARAM_WIDTH:
                originParam = meicamWaterMark.getDisplayWidth();
                meicamWaterMark.setDisplayWidth((int) param);
                break;
            default:
                break;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(meicamWaterMark);
            // Appending the type keeps each setting's record separate, so margin Y gives
            // "waterMark3".
            String tag_filter = tag + paramType;
            CommandUtil.saveOperate("WaterMarkSetList",
                    new Object[]{paramType, originParam, new boolean[]{false}},
                    new Object[]{paramType, param}, tag, tag_filter);
        }
    }

    public static MeicamWaterMark getItByTag(String tag) {
        return EditorEngine.getInstance().getCurrentTimeline().getMeicamWaterMark();
    }

    /**
     * Ignores its argument and always returns "waterMark".
     */
    private static String getTag(MeicamWaterMark meicamWaterMark) {
        return TAG;
    }
}
