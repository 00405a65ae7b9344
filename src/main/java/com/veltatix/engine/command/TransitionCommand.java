/*
 * Sets one property of a video-track transition selected by a type code and, when asked, records
 * the old and new values so the change can be undone and redone. Transitions are named by a tag of
 * the prefix, track index and transition index, and getItByTag turns that tag back into the
 * transition on the current timeline.
 */
package com.veltatix.engine.command;

import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTransition;
import com.veltatix.engine.bean.MeicamVideoTrack;

public class TransitionCommand {
    private static final String TAG = "Transition";

    /**
     * Type codes chosen by setParam and stored in the saved undo and redo arguments.
     */
    public static final int PARAM_ICON_RESOURCE_ID = 1;
    public static final int PARAM_ICON_PATH = 2;
    public static final int PARAM_DURATION = 3;

    /**
     * 设置转场参数
     *
     * @param item
     * @param type
     * @param param
     * @param needSaveOperate
     */
    public static void setParam(MeicamTransition item, int type, Object param, boolean... needSaveOperate) {
        // Stays null for an unknown type code, in which case no property changes.
        Object oldVal = null;
        try {
            if (type == PARAM_ICON_RESOURCE_ID) {
                oldVal = item.getIconResourceId();
                item.setIconResourceId((int) param);
            } else if (type == PARAM_ICON_PATH) {
                oldVal = item.getIconPath();
                item.setIconPath((String) param);
            } else if (type == PARAM_DURATION) {
                oldVal = item.getDuration();
                // The cast needs a boxed Long; a boxed Integer, for example, throws
                // ClassCastException, which is caught and logged.
                item.setDuration((long) param);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        // Runs even if the cast above failed.
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(item);
            // The type is appended straight to the tag, e.g. track 0, transition 3 and
            // PARAM_DURATION give Transition0|33.
            String stateTag = tag + type;
            CommandUtil.saveOperate("TransitionSetParamCommand", new Object[]{type, oldVal, new boolean[]{false}},
                    new Object[]{type, param}, tag, stateTag);
        }
    }

    private static String getTag(MeicamTransition item) {
        return TAG + item.getTrackIndex() + "|" + item.getIndex();
    }

    public static MeicamTransition getItByTag(String tag) {
        // Removes the prefix so the rest splits into track index and transition index.
        tag = tag.replaceAll(TAG, "");
        String[] strings = tag.split("\\|");
        // Parse errors are not caught here, so a malformed tag throws to the caller.
        MeicamVideoTrack videoTrack = EditorEngine.getInstance().getCurrentTimeline()
                .getVideoTrack(Integer.parseInt(strings[0]));
        if (videoTrack != null) {
            return videoTrack.getTransition(Integer.parseInt(strings[1]));
        }
        // A missing video track gives null instead of an exception.
        return null;
    }
}
