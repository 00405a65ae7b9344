/*
 * Wraps each key frame setter. When recording is on, it records a command holding the old value
 * for undo and the new value for redo, then applies the new value. Commands are named by string
 * and built by CommandUtil. Their tag finds the key frame again through getItByTag, and the group
 * tag adds the value key so repeated edits of one key merge. Undo parameters carry a {false} flag
 * so taking a step back records nothing new.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.MeicamMaskRegionInfo;
import com.veltatix.engine.bean.MeicamPosition2D;
import com.veltatix.engine.interf.IKeyFrameProcessor;

/**
 * Edits of one key frame's values that record their undo step when the flags allow. A key
 * frame's tag is its holder's tag (its extra tag, see KeyFrameHolderCommand) and its time:
 * "holderTag@time". Repeated edits of one value of one key frame are one step.
 */
public class KeyFrameCommand {
    /**
     * Separates the holder tag from the key frame time; the part after it must parse as a long.
     */
    private static final String TIME_SEPARATOR = "@";

    public static void setIntVal(MeicamKeyFrame keyFrame, String key, int value, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            // The old value is read before the setter runs, so undo gets what was there.
            Object old = keyFrame.getValue(key);
            // A stored value that is not an Integer, or no value at all, is saved as 0 for undo.
            record("KeyFrameIntCommand", keyFrame, key, new Object[]{key, old instanceof Integer ? old : 0, new boolean[]{false}},
                    new Object[]{key, value});
        }
        keyFrame.setIntVal(key, value);
    }

    public static void setPosition2DVal(MeicamKeyFrame keyFrame, String key, MeicamPosition2D value, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            Object old = keyFrame.getValue(key);
            // The old position is passed as read, possibly null; null fits the reference parameter
            // in CommandUtil.
            record("KeyFramePosition2DCommand", keyFrame, key, new Object[]{key, old, new boolean[]{false}},
                    new Object[]{key, value});
        }
        keyFrame.setPosition2DVal(key, value);
    }

    public static void setArbDataVal(MeicamKeyFrame keyFrame, String key, MeicamMaskRegionInfo value, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            Object old = keyFrame.getValue(key);
            record("KeyFrameSetArbCommand", keyFrame, key, new Object[]{key, old, new boolean[]{false}},
                    new Object[]{key, value});
        }
        keyFrame.setArbDataVal(key, value);
    }

    public static void setBooleanVal(MeicamKeyFrame keyFrame, String key, boolean value, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            // Anything other than a stored TRUE, including no value, is saved as false.
            record("KeyFrameSetBooleanCommand", keyFrame, key,
                    new Object[]{key, Boolean.TRUE.equals(keyFrame.getValue(key)), new boolean[]{false}}, new Object[]{key, value});
        }
        keyFrame.setBooleanVal(key, value);
    }

    public static void setFloatVal(MeicamKeyFrame keyFrame, String key, float value, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            // floatOf gives 0 when the stored value is not a Float.
            record("KeyFrameSetFloatCommand", keyFrame, key, new Object[]{key, floatOf(keyFrame, key), new boolean[]{false}},
                    new Object[]{key, value});
        }
        keyFrame.setFloatVal(key, value);
    }

    /** Sets the value of the key frame at its time (atTime names that time). */
    public static void setFloatValAt(MeicamKeyFrame keyFrame, String key, float value, long atTime, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            // Undo keeps the key frame's own time, and redo keeps the given atTime. This call
            // itself sets the value on keyFrame whatever atTime is.
            record("KeyFrameSetFloatAtCommand", keyFrame, key,
                    new Object[]{key, floatOf(keyFrame, key), keyFrame.getAtTime(), new boolean[]{false}},
                    new Object[]{key, value, atTime});
        }
        keyFrame.setFloatVal(key, value);
    }

    public static void setOffsetTime(MeicamKeyFrame keyFrame, long offsetTime, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            // "offset" takes the place of the value key, so offset edits of one key frame form one
            // group.
            record("KeyFrameSetOffsetCommand", keyFrame, "offset", new Object[]{keyFrame.getOffsetTime(), new boolean[]{false}},
                    new Object[]{offsetTime});
        }
        keyFrame.setOffsetTime(offsetTime);
    }

    private static float floatOf(MeicamKeyFrame keyFrame, String key) {
        Object old = keyFrame.getValue(key);
        return old instanceof Float ? (Float) old : 0;
    }

    private static void record(String commandName, MeicamKeyFrame keyFrame, String key, Object[] undoArgs, Object[] redoArgs) {
        String tag = getTag(keyFrame);
        // Example: extra tag "clipA", time 2000 and key "x" give the tag "clipA@2000" and the
        // group tag "clipA@2000x".
        CommandUtil.saveOperate(commandName, undoArgs, redoArgs, tag, tag + key);
    }

    static String getTag(MeicamKeyFrame keyFrame) {
        // The time comes from getAtTime, so a key frame whose time changes later is no longer
        // found under an earlier tag.
        return keyFrame.getExtraTag() + TIME_SEPARATOR + keyFrame.getAtTime();
    }

    /** The key frame of the holder named in the tag, at the tag's time; null when there is none. */
    public static MeicamKeyFrame getItByTag(String tag) {
        // The split is at the last "@", so a holder tag that contains "@" still resolves.
        int at = tag.lastIndexOf(TIME_SEPARATOR);
        if (at < 0) {
            return null;
        }
        IKeyFrameProcessor<?> holder = KeyFrameHolderCommand.getItByTag(tag.substring(0, at));
        // A suffix that is not a number throws NumberFormatException; an unknown holder gives
        // null.
        return holder == null ? null : holder.keyFrameProcessor().getKeyFrame(Long.parseLong(tag.substring(at + 1)));
    }
}
