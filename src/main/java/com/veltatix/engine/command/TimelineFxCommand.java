/*
 * Applies property edits to timeline effect clips and, when CommandUtil.needSaveOperate allows it,
 * records each edit as an undoable command in the shared CommandManager. Each setter builds a
 * position tag with getTag, finds or creates a per-property command under a key derived from that
 * tag, stores the clip's current value as the undo value when the command is first created,
 * refreshes the redo value, and then writes the new value to the clip. The command classes later
 * call getItByTag to find the clip again from the tag. They then call back into these same setters
 * with a false save flag.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamMaskRegionInfo;
import com.veltatix.engine.bean.MeicamPosition2D;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxTrack;

public class TimelineFxCommand {
    /**
     * TAG is the prefix of every tag built by getTag, and getItByTag strips it off again, so both
     * methods depend on this exact text.
     */
    private static final String TAG = "TimelineFx";

    // key-String-type
    public static void setStringVal(MeicamTimelineVideoFxClip timelineFx, String key, String val, boolean... needSaveOperate) {
        // 操作是否保存在历史记录
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(timelineFx);
            // The redo key is the clip's position tag followed by the property key, so each
            // property of each clip has its own command slot, and edits to two different keys on
            // one clip produce two commands.
            String redoKey = tag + key;

            // The lookup is by key and class. While the manager still holds a command under this
            // key, a repeated edit reuses that command instead of adding another.
            TimelineFxSetStringValCommand command = CommandManager.getInstance().getCommand(redoKey, TimelineFxSetStringValCommand.class);
            if (null == command) {
                // The undo value is read from the clip before the new value is written at the end
                // of the method, and its save flag is false so undoing does not register a fresh
                // command. Example: if a value goes from a to b and then from b to c while the
                // command is still held, that one command ends with undo a and redo c.
                command = new TimelineFxSetStringValCommand(tag,
                        new TimelineFxSetStringValCommand.UndoParam(key,
                                timelineFx.getStringVal(key), false));
                CommandManager.getInstance().putCommand(redoKey, command);
            }
            // A newly created command has no redo parameter yet. An existing command has its redo
            // parameter overwritten in place, so the redo side always ends with the latest value
            // passed in.
            TimelineFxSetStringValCommand.RedoParam redoParam = command.getRedoParam();
            if (null == redoParam) {
                redoParam = new TimelineFxSetStringValCommand.RedoParam(key, val);
                command.setRedoParam(redoParam);
            } else {
                redoParam.setKey(key);
                redoParam.setValue(val);
            }
        }
        // 正式操作
        timelineFx.setStringVal(key, val);
    }

    // key-boolean-type
    public static void setBooleanVal(MeicamTimelineVideoFxClip timelineFx, String key, boolean val, boolean... needSaveOperate) {
        // 操作是否保存在历史记录
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(timelineFx);
            // Same scheme as setStringVal, with the per-key command holding boolean values.
            String redoKey = tag + key;

            TimelineFxSetBooleanValCommand command = CommandManager.getInstance().getCommand(redoKey, TimelineFxSetBooleanValCommand.class);
            if (null == command) {
                command = new TimelineFxSetBooleanValCommand(tag,
                        new TimelineFxSetBooleanValCommand.UndoParam(key,
                                timelineFx.getBooleanVal(key), false));
                CommandManager.getInstance().putCommand(redoKey, command);
            }
            TimelineFxSetBooleanValCommand.RedoParam redoParam = command.getRedoParam();
            if (null == redoParam) {
                redoParam = new TimelineFxSetBooleanValCommand.RedoParam(key, val);
                command.setRedoParam(redoParam);
            } else {
                redoParam.setKey(key);
                redoParam.setValue(val);
            }
        }
        // 正式操作
        timelineFx.setBooleanVal(key, val);
    }

    // key-float-type
    public static void setFloatVal(MeicamTimelineVideoFxClip timelineFx, String key, float val, boolean... needSaveOperate) {
        // 操作是否保存在历史记录
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(timelineFx);
            String redoKey = tag + key;

            TimelineFxSetFloatValCommand command = CommandManager.getInstance().getCommand(redoKey, TimelineFxSetFloatValCommand.class);
            if (null == command) {
                // Unlike the other value getters here, getFloatVal is given 0.0f alongside the key
                // when the undo value is captured.
                command = new TimelineFxSetFloatValCommand(tag,
                        new TimelineFxSetFloatValCommand.UndoParam(key,
                                timelineFx.getFloatVal(key, 0.0f), false));
                CommandManager.getInstance().putCommand(redoKey, command);
            }
            TimelineFxSetFloatValCommand.RedoParam redoParam = command.getRedoParam();
            if (null == redoParam) {
                redoParam = new TimelineFxSetFloatValCommand.RedoParam(key, val);
                command.setRedoParam(redoParam);
            } else {
                redoParam.setKey(key);
                redoParam.setValue(val);
            }
        }
        // 正式操作
        timelineFx.setFloatVal(key, val);
    }

    // key-int-type
    public static void setIntVal(MeicamTimelineVideoFxClip timelineFx, String key, int val, boolean... needSaveOperate) {
        // 操作是否保存在历史记录
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(timelineFx);
            // Same per-key reuse as the other typed setters, with int values.
            String redoKey = tag + key;

            TimelineFxSetIntValCommand command = CommandManager.getInstance().getCommand(redoKey, TimelineFxSetIntValCommand.class);
            if (null == command) {
                command = new TimelineFxSetIntValCommand(tag,
                        new TimelineFxSetIntValCommand.UndoParam(key,
                                timelineFx.getIntVal(key), false));
                CommandManager.getInstance().putCommand(redoKey, command);
            }
            TimelineFxSetIntValCommand.RedoParam redoParam = command.getRedoParam();
            if (null == redoParam) {
                redoParam = new TimelineFxSetIntValCommand.RedoParam(key, val);
                command.setRedoParam(redoParam);
            } else {
                redoParam.setKey(key);
                redoParam.setValue(val);
            }
        }
        // 正式操作
        timelineFx.setIntVal(key, val);
    }

    // key-color-type
    public static void setColorVal(MeicamTimelineVideoFxClip timelineFx, String key, String val, boolean... needSaveOperate) {
        // 操作是否保存在历史记录
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(timelineFx);
            String redoKey = tag + key;

            TimelineFxSetColorValCommand command = CommandManager.getInstance().getCommand(redoKey, TimelineFxSetColorValCommand.class);
            if (null == command) {
                command = new TimelineFxSetColorValCommand(tag,
                        new TimelineFxSetColorValCommand.UndoParam(key,
                                timelineFx.getColor(key), false));
                CommandManager.getInstance().putCommand(redoKey, command);
            }
            TimelineFxSetColorValCommand.RedoParam redoParam = command.getRedoParam();
            if (null == redoParam) {
                redoParam = new TimelineFxSetColorValCommand.RedoParam(key, val);
                command.setRedoParam(redoParam);
            } else {
                redoParam.setKey(key);
                redoParam.setValue(val);
            }
        }
        // 正式操作
        timelineFx.setColor(key, val);
    }

    // key-menu-type
    public static void setMenuVal(MeicamTimelineVideoFxClip timelineFx, String key, String val, boolean... needSaveOperate) {
        // 操作是否保存在历史记录
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(timelineFx);
            String redoKey = tag + key;

            TimelineFxSetMenuValCommand command = CommandManager.getInstance().getCommand(redoKey, TimelineFxSetMenuValCommand.class);
            if (null == command) {
                command = new TimelineFxSetMenuValCommand(tag,
                        new TimelineFxSetMenuValCommand.UndoParam(key,
                                timelineFx.getMenuVal(key), false));
                CommandManager.getInstance().putCommand(redoKey, command);
            }
            TimelineFxSetMenuValCommand.RedoParam redoParam = command.getRedoParam();
            if (null == redoParam) {
                redoParam = new TimelineFxSetMenuValCommand.RedoParam(key, val);
                command.setRedoParam(redoParam);
            } else {
                redoParam.setKey(key);
                redoParam.setValue(val);
            }
        }
        // 正式操作
        timelineFx.setMenuVal(key, val);
    }

    // key-position2d-type
    public static void setPosition2DVal(MeicamTimelineVideoFxClip timelineFx, String key, MeicamPosition2D pos, boolean... needSaveOperate) {
        // 操作是否保存在历史记录
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(timelineFx);
            String redoKey = tag + key;


            TimelineFxSetPosition2DCommand command = CommandManager.getInstance().getCommand(redoKey, TimelineFxSetPosition2DCommand.class);
            if (null == command) {
                command = new TimelineFxSetPosition2DCommand(tag,
                        new TimelineFxSetPosition2DCommand.UndoParam(key,
                                timelineFx.getPosition2DVal(key), false));
                CommandManager.getInstance().putCommand(redoKey, command);
            }
            TimelineFxSetPosition2DCommand.RedoParam redoParam = command.getRedoParam();
            if (null == redoParam) {
                redoParam = new TimelineFxSetPosition2DCommand.RedoParam(key, pos);
                command.setRedoParam(redoParam);
            } else {
                redoParam.setKey(key);
                redoParam.setValue(pos);
            }
        }
        // 正式操作
        timelineFx.setPosition2DVal(key, pos);
    }

    // displayName
    public static void setDisplayName(MeicamTimelineVideoFxClip timelineFx, String displayName, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            // 同TimelineFx上只有一个 所以redoKey为tag
            String tag = getTag(timelineFx);
            // The tag alone serves as the key, so every recorded rename of the same clip goes into
            // one slot.
            TimelineFxSetDisplayNameCommand command = CommandManager.getInstance().getCommand(tag, TimelineFxSetDisplayNameCommand.class);
            if (null == command) {
                // The undo side keeps the name the clip had before the first recorded rename.
                command = new TimelineFxSetDisplayNameCommand(tag, new TimelineFxSetDisplayNameCommand.UndoParam(timelineFx.getDisplayName(), false));
                CommandManager.getInstance().putCommand(tag, command);
            }
            TimelineFxSetDisplayNameCommand.RedoParam redoParam = command.getRedoParam();
            if (null == redoParam) {
                redoParam = new TimelineFxSetDisplayNameCommand.RedoParam(displayName);
                command.setRedoParam(redoParam);
            } else {
                // Later renames only replace the target name stored in the redo parameter.
                redoParam.setName(displayName);
            }
        }
        timelineFx.setDisplayName(displayName);
    }

    public static void setIntensity(MeicamTimelineVideoFxClip timelineFx, float intensity, boolean... needSaveOperate) {
        // Only this setter checks for a null clip. A null clip skips both the recording and the
        // write.
        if (null != timelineFx) {
            if (CommandUtil.needSaveOperate(needSaveOperate)) {
                String tag = getTag(timelineFx);
                // The key is the tag plus the in-point rather than a property name. The command is
                // registered by class name through CommandUtil.saveOperate, with the old intensity
                // and a one-element false flag array as undo arguments and the new intensity as
                // the redo argument.
                String redoKey = tag + timelineFx.getInPoint();
                // 中间传入需要false,否则正向会需要存历史记录的值出现问题
                CommandUtil.saveOperate("TimelineFxSetIntensityCommand", new Object[]{timelineFx.getIntensity(), new boolean[]{false}}, new Object[]{intensity}, tag, redoKey);
            }
            timelineFx.setIntensity(intensity);
        }
    }

    public static void setObjectVal(MeicamTimelineVideoFxClip timelineFx, String key, Object val, boolean... needSaveOperate) {
        // 操作是否保存在历史记录
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(timelineFx);
            String redoKey = tag + key;

            // Same scheme as the typed setters, but the value is an arbitrary Object taken from
            // and given to getObjectVal and setObjectVal.
            TimelineFxSetObjectValCommand command = CommandManager.getInstance().getCommand(redoKey, TimelineFxSetObjectValCommand.class);
            if (null == command) {
                command = new TimelineFxSetObjectValCommand(tag,
                        new TimelineFxSetObjectValCommand.UndoParam(key,
                                timelineFx.getObjectVal(key), false));
                CommandManager.getInstance().putCommand(redoKey, command);
            }
            TimelineFxSetObjectValCommand.RedoParam redoParam = command.getRedoParam();
            if (null == redoParam) {
                redoParam = new TimelineFxSetObjectValCommand.RedoParam(key, val);
                command.setRedoParam(redoParam);
            } else {
                redoParam.setKey(key);
                redoParam.setValue(val);
            }
        }
        // 正式操作
        timelineFx.setObjectVal(key, val);
    }

    public static void setRegional(MeicamTimelineVideoFxClip timelineFx, boolean isRegional, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(timelineFx);
            // The in-point stands in for the property part of the key. setRegional, setRegionInfo,
            // setRegionData and setRegionalFeatherWidth all build this same redo key and differ
            // only in the command class passed to the lookup.
            String redoKey = tag + timelineFx.getInPoint();

            TimelineFxSetRegionalCommand command = CommandManager.getInstance().getCommand(redoKey, TimelineFxSetRegionalCommand.class);
            if (null == command) {
                command = new TimelineFxSetRegionalCommand(tag,
                        new TimelineFxSetRegionalCommand.UndoParam(timelineFx.isRegional(), false));
                CommandManager.getInstance().putCommand(redoKey, command);
            }
            TimelineFxSetRegionalCommand.RedoParam redoParam = command.getRedoParam();
            if (null == redoParam) {
                redoParam = new TimelineFxSetRegionalCommand.RedoParam(isRegional);
                command.setRedoParam(redoParam);
            } else {
                redoParam.setIsRegional(isRegional);
            }
        }
        timelineFx.setRegional(isRegional);
    }

    public static void setRegionInfo(MeicamTimelineVideoFxClip timelineFx, MeicamMaskRegionInfo regionInfo, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(timelineFx);
            String redoKey = tag + timelineFx.getInPoint();

            TimelineFxSetRegionInfoCommand command = CommandManager.getInstance().getCommand(redoKey, TimelineFxSetRegionInfoCommand.class);
            if (null == command) {
                command = new TimelineFxSetRegionInfoCommand(tag,
                        new TimelineFxSetRegionInfoCommand.UndoParam(timelineFx.getRegionInfo(), false));
                CommandManager.getInstance().putCommand(redoKey, command);
            }
            TimelineFxSetRegionInfoCommand.RedoParam redoParam = command.getRedoParam();
            if (null == redoParam) {
                redoParam = new TimelineFxSetRegionInfoCommand.RedoParam(regionInfo);
                command.setRedoParam(redoParam);
            } else {
                redoParam.setRegionInfo(regionInfo);
            }
        }
        timelineFx.setRegionInfo(regionInfo);
    }

    public static void setRegionData(MeicamTimelineVideoFxClip timelineFx, float[] regionData, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(timelineFx);
            String redoKey = tag + timelineFx.getInPoint();

            TimelineFxSetRegionDataCommand command = CommandManager.getInstance().getCommand(redoKey, TimelineFxSetRegionDataCommand.class);
            if (null == command) {
                command = new TimelineFxSetRegionDataCommand(tag,
                        new TimelineFxSetRegionDataCommand.UndoParam(timelineFx.getRegionData(), false));
                CommandManager.getInstance().putCommand(redoKey, command);
            }
            TimelineFxSetRegionDataCommand.RedoParam redoParam = command.getRedoParam();
            if (null == redoParam) {
                redoParam = new TimelineFxSetRegionDataCommand.RedoParam(regionData);
                command.setRedoParam(redoParam);
            } else {
                redoParam.setRegionData(regionData);
            }
        }
        timelineFx.setRegionData(regionData);
    }

    public static void setRegionalFeatherWidth(MeicamTimelineVideoFxClip timelineFx, float regionalFeatherWidth, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(timelineFx);
            String redoKey = tag + timelineFx.getInPoint();

            TimelineFxSetFeatherWidthCommand command = CommandManager.getInstance().getCommand(redoKey, TimelineFxSetFeatherWidthCommand.class);
            if (null == command) {
                command = new TimelineFxSetFeatherWidthCommand(tag,
                        new TimelineFxSetFeatherWidthCommand.UndoParam(timelineFx.getRegionalFeatherWidth(), false));
                CommandManager.getInstance().putCommand(redoKey, command);
            }
            TimelineFxSetFeatherWidthCommand.RedoParam redoParam = command.getRedoParam();
            if (null == redoParam) {
                redoParam = new TimelineFxSetFeatherWidthCommand.RedoParam(regionalFeatherWidth);
                command.setRedoParam(redoParam);
            } else {
                redoParam.setRegionalFeatherWidth(regionalFeatherWidth);
            }
        }
        timelineFx.setRegionalFeatherWidth(regionalFeatherWidth);
    }

    /**
     * The tag is built from the clip's position and description, not its object identity, so a
     * command can find a clip that was recreated at the same place. Example: track 1, index 3,
     * desc abc and subtype timelineFilter give TimelineFx1|3|abc|timelineFilter.
     */
    public static String getTag(MeicamTimelineVideoFxClip timelineFx) {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG)
                .append(timelineFx.getTrackIndex())
                .append("|")
                .append(timelineFx.getIndex())
                .append("|")
                .append(timelineFx.getDesc())
                .append("|")
                .append(timelineFx.getSubType());
        return sb.toString();
    }

    /**
     * Reverses getTag against the current timeline, returning null when there is no timeline, no
     * matching track or no matching clip.
     */
    public static MeicamTimelineVideoFxClip getItByTag(String tag) {
        // replaceAll takes TAG as a regular expression, which contains no special characters here.
        // The lowercase subtype timelineFx is not matched, so TimelineFx1|3|abc|timelineFx becomes
        // 1|3|abc|timelineFx.
        tag = tag.replaceAll(TAG, "");
        // The bar is escaped because split takes a regex. The example above yields 1, 3, abc and
        // timelineFx.
        String[] base = tag.split("\\|");
        int trackIndex = Integer.parseInt(base[0]);
        int index = Integer.parseInt(base[1]);
        String desc = base[2];
        String subType = base[3];
        MeicamTimeline timeline = EditorEngine.getInstance().getCurrentTimeline();
        if (null == timeline) {
            return null;
        }

        MeicamTimelineVideoFxTrack track;
        if ("timelineFx".equals(subType)) {
            // Plain timeline effects are looked up on the timeline fx track at the stored track
            // index.
            track = timeline.getTimelineFxTrack(trackIndex);
        } else if ("timelineMosaic".equals(subType)
                || "timelineBlur".equals(subType)) {
            // Mosaic and blur clips come straight from a timeline-level list by clip index alone,
            // ignoring the track index and desc.
            return timeline.getTimelineFxFromClipList(index);
        } else {
            // Every other subtype is resolved on a filter-and-adjust track.
            track = timeline.getFilterAndAdjustTimelineTrack(trackIndex);
        }
        if (null == track) {
            return null;
        }

        MeicamTimelineVideoFxClip timelineFx = null;
        if ("timelineFx".equals(subType)) {
            timelineFx = track.getClip(index);
        } else if ("timelineFilter".equals(subType)) {
            // For filter entries, the adjust fx is looked up under the fixed name timelineFilter
            // rather than desc.
            MeicamTimelineVideoFilterAndAdjustClip clip = timeline.getFilterAndAdjustTimelineTrack(trackIndex).getFilterAndAdjustClip(index);
            if (null != clip) {
                timelineFx = clip.getAdjustTimelineFx("timelineFilter");
            }
        } else {
            MeicamTimelineVideoFilterAndAdjustClip clip = track.getFilterAndAdjustClip(index);
            if (null != clip) {
                // Other adjust entries are found by the desc carried in the tag.
                timelineFx = clip.getAdjustTimelineFx(desc);
            }
        }
        return timelineFx;
    }
}
