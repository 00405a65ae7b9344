/*
 * Static helpers that change a MeicamVideoTrack by splitting, adding, inserting, removing or
 * moving clips and by building or removing transitions. When CommandUtil.needSaveOperate accepts
 * the trailing flags, each helper records the step with CommandUtil.saveOperate. Each record gives
 * a command name, an array of values to reverse the step, an array to repeat it, and two tags. The
 * first array holds old state, such as a clone of the removed clip or the previous transition
 * type; the second holds the call's own arguments. getTag names tracks "videoTrack" plus their
 * index, and getItByTag turns such a name back into a track of the current timeline. Some helpers
 * record before editing so old state can be read first, while others record only after the edit
 * succeeds.
 */
package com.veltatix.engine.command;

import android.text.TextUtils;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTransition;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoTrack;

import java.util.ArrayList;
import java.util.List;

public class VideoTrackCommand {
    private static final String TAG = "videoTrack";

    /**
     * The record is saved before the split; undo gets only clipIndex, redo gets clipIndex and
     * splitPoint, and both tags are the track tag.
     */
    public static MeicamVideoClip split(MeicamVideoTrack videoTrack, int clipIndex, long splitPoint, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(videoTrack);
            CommandUtil.saveOperate("SplitCommand",
                    new Object[]{clipIndex},
                    new Object[]{clipIndex, splitPoint},
                    tag, tag);
        }
        return videoTrack.splitVideoClip(clipIndex, splitPoint);
    }

    /**
     * Package-private and never records; it only calls mergeVideoClip.
     */
    static void merge(MeicamVideoTrack videoTrack, int leftClipIndex) {
        videoTrack.mergeVideoClip(leftClipIndex);
    }

    public static MeicamVideoClip addVideoClip(MeicamVideoTrack videoTrack, String videoClipPath, int trackIndex, long inPoint, long outPoint, boolean... needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(videoTrack);
            // The second tag appends trackIndex, so track 0 with trackIndex 3 gives
            // "videoTrack03".
            String tag_1 = tag + trackIndex;
            CommandUtil.saveOperate("AddClipCommand",
                    new Object[]{trackIndex, Boolean.FALSE, new boolean[]{false}},
                    new Object[]{videoClipPath, trackIndex, inPoint, outPoint},
                    tag, tag_1);
        }
        return videoTrack.addVideoClip(videoClipPath, trackIndex, inPoint, outPoint);
    }

    public static MeicamVideoClip removeVideoClip(MeicamVideoTrack videoTrack, int clipIndex, boolean leaveBlank, boolean... needSaveOperate) {
        MeicamVideoClip videoClip = videoTrack.getVideoClip(clipIndex);
        // A missing clip returns null before anything is recorded or removed.
        if (videoClip == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(videoTrack);
            String tag_clip = tag + clipIndex;
            // The clone and the clip's index are captured while the clip is still on the track,
            // because the removal only happens after this.
            CommandUtil.saveOperate("RemoveClipCommand",
                    new Object[]{videoClip.clone(), videoClip.getIndex()},
                    new Object[]{clipIndex, leaveBlank},
                    tag, tag_clip);
        }
        return videoTrack.removeVideoClip(clipIndex, leaveBlank);
    }

    /**
     * Always removes with leaveBlank set to true; the record keeps a clone plus the clip's
     * inPoint, trimIn and trimOut, read before the removal.
     */
    public static MeicamVideoClip removeVideoClipWidthSpace(MeicamVideoTrack videoTrack, int clipIndex, boolean... needSaveOperate) {
        MeicamVideoClip videoClip = videoTrack.getVideoClip(clipIndex);
        if (videoClip == null) return null;
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(videoTrack);
            CommandUtil.saveOperate("RemoveClipWidthSpaceCommand",
                    new Object[]{videoClip.clone(), videoClip.getInPoint(), videoClip.getTrimIn(), videoClip.getTrimOut(), new boolean[]{false}}
                    , new Object[]{clipIndex}
                    , tag, tag);
        }
        return videoTrack.removeVideoClip(clipIndex, true);
    }

    /**
     * Package-private counterpart that inserts an existing clip object without recording.
     */
    static MeicamVideoClip insertVideoClip(MeicamVideoTrack videoTrack, MeicamVideoClip clip, int clipIndex) {
        return videoTrack.insertVideoClip(clip, clipIndex);
    }

    public static MeicamVideoClip addVideoClip(MeicamVideoTrack videoTrack, MeicamVideoClip videoClip, long timelinePosition, long trimIn, long trimOut, boolean... needSaveOperate) {
        // Here the edit runs first, and a null result returns before recording, so a failed add
        // leaves no record.
        MeicamVideoClip newVideoClip = videoTrack.addVideoClip(videoClip, timelinePosition, trimIn, trimOut);
        if (newVideoClip == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(videoTrack);
            // Undo args are the new clip's index, whether the track index is above 0 (true for any
            // track but index 0), and a one-element flag array holding false.
            CommandUtil.saveOperate("AddClipCommand1",
                    new Object[]{newVideoClip.getIndex(), videoTrack.getIndex() > 0, new boolean[]{false}},
                    new Object[]{videoClip, timelinePosition, trimIn, trimOut},
                    tag, tag);
        }
        return newVideoClip;
    }

    public static MeicamVideoClip addVideoClip(MeicamVideoTrack videoTrack, String filePath, long timelinePosition, long trimIn, long trimOut, boolean... needSaveOperate) {
        MeicamVideoClip videoClip = videoTrack.addVideoClip(filePath, timelinePosition, trimIn, trimOut);
        if (videoClip == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(videoTrack);
            // The second tag appends the position, so clips added at other places in one
            // operation are each undone.
            CommandUtil.saveOperate("AddClipCommand2",
                    new Object[]{videoClip.getIndex(), videoTrack.getIndex() > 0, new boolean[]{false}},
                    new Object[]{filePath, timelinePosition, trimIn, trimOut},
                    tag, tag + timelinePosition);
        }
        return videoClip;
    }

    /**
     * A null track returns false without recording. Otherwise the move runs first, and undo gets
     * the indexes swapped, so moving 1 to 4 records an undo of 4 to 1.
     */
    public static boolean moveClip(MeicamVideoTrack videoTrack, int fromIndex, int toIndex, boolean... needSaveOperate) {
        boolean moveClip = false;
        if (videoTrack != null) {
            moveClip = videoTrack.moveClip(fromIndex, toIndex);
            if (CommandUtil.needSaveOperate(needSaveOperate)) {
                String tag = getTag(videoTrack);
                CommandUtil.saveOperate("MoveVideoClip",
                        new Object[]{toIndex, fromIndex, new boolean[]{false}},
                        new Object[]{fromIndex, toIndex}, tag, tag);
            }
        }
        return moveClip;
    }

    public static MeicamTransition buildTransition(MeicamVideoTrack videoTrack, int clipIndex, String type, String videoFxPackageId, boolean... needSaveOperate) {
        String originType, originPackageId;
        // The old type and package id are read before building so undo can restore them; with no
        // transition at clipIndex they default to "builtin" and an empty id.
        MeicamTransition transition = videoTrack.getTransition(clipIndex);
        if (transition != null) {
            originType = transition.getType();
            originPackageId = transition.getDesc();
        } else {
            originType = "builtin";
            originPackageId = "";
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(videoTrack);
            CommandUtil.saveOperate("BuildTransitionCommand",
                    new Object[]{clipIndex, originType, originPackageId, new boolean[]{false}},
                    new Object[]{clipIndex, type, videoFxPackageId}, tag, tag);
        }
        return videoTrack.buildTransition(clipIndex, type, videoFxPackageId);
    }

    public static MeicamTransition checkBuildTransition(MeicamVideoTrack videoTrack, int clipIndex, String type, String videoFxPackageId, boolean... needSaveOperate) {
        // TextUtils.isEmpty is true for null or "", so an empty package id removes the transition
        // at clipIndex instead of building one, passing the same flags on.
        if (TextUtils.isEmpty(videoFxPackageId)) {
            return removeTransition(videoTrack, clipIndex, needSaveOperate);
        }
        return buildTransition(videoTrack, clipIndex, type, videoFxPackageId, needSaveOperate);
    }

    public static MeicamTransition removeTransition(MeicamVideoTrack videoTrack, int clipIndex, boolean... needSaveOperate) {
        // Removes first; if nothing was there it returns null and records nothing, otherwise a
        // clone of the removed transition goes into the undo args.
        MeicamTransition transition = videoTrack.removeTransition(clipIndex);
        if (transition == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(videoTrack);
            CommandUtil.saveOperate("RemoveTransitionCommand",
                new Object[]{clipIndex, transition.clone(), new boolean[]{false}},
                new Object[]{clipIndex}, tag, tag);
        }
        return transition;
    }

    public static MeicamTransition buildTransition(MeicamVideoTrack videoTrack, int clipIndex, MeicamTransition cloneSrc, boolean... needSaveOperate) {
        // A null result returns before recording. Undo args are always "builtin" with an empty id,
        // whatever was at clipIndex before, and the method returns cloneSrc, not the built
        // transition.
        MeicamTransition transition = videoTrack.buildTransition(cloneSrc, clipIndex);
        if (transition == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(videoTrack);
            CommandUtil.saveOperate("BuildTransitionCommand",
                    new Object[]{clipIndex, "builtin", "", new boolean[]{false}},
                    new Object[]{clipIndex, cloneSrc.getType(), cloneSrc.getDesc()}, tag, tag);
        }
        return cloneSrc;
    }

    public static boolean applyTransitionToAll(MeicamVideoTrack videoTrack, MeicamTransition cloneSrc, boolean... needSaveOperate) {
        // 缓存现在的特效
        int size = videoTrack.getTransitionCount();
        // Clones of every non-null transition, collected before applyTransitionToAll changes the
        // track, become the undo snapshot.
        List<MeicamTransition> oldTransitions = new ArrayList<>();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                MeicamTransition transition = videoTrack.getTransitionByCollectionIndex(i);
                if (transition != null) {
                    oldTransitions.add((MeicamTransition) transition.clone());
                }
            }
        }
        boolean applyTransitionToAll = videoTrack.applyTransitionToAll(cloneSrc);
        // Recorded only when the track reports success.
        if (applyTransitionToAll) {
            if (CommandUtil.needSaveOperate(needSaveOperate)) {
                String tag = getTag(videoTrack);
                CommandUtil.saveOperate("ApplyToAllCommand",
                        new Object[]{oldTransitions},
                        new Object[]{cloneSrc}, tag, tag);
            }
        }
        return applyTransitionToAll;
    }

    /**
     * Clears every transition, then rebuilds each snapshot entry at its own getIndex(); an empty
     * snapshot leaves the track with none.
     */
    static void restoreTransition(MeicamVideoTrack videoTrack, List<MeicamTransition> snapshot) {
        videoTrack.removeAllTransition();
        if (CommonUtils.isEmpty(snapshot)) {
            return;
        }
        for (MeicamTransition transition : snapshot) {
            videoTrack.buildTransition(transition, transition.getIndex());
        }
    }

    public static MeicamVideoClip insertVideoClip(MeicamVideoTrack videoTrack, MeicamVideoClip videoClip, int trackIndex, long inPoint, long outPoint, boolean... needSaveOperate) {
        MeicamVideoClip insertVideoClip = videoTrack.insertVideoClip(videoClip, trackIndex, inPoint, outPoint);
        if (insertVideoClip == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(videoTrack);
            // One InsertClipCommand per track tag is reused. The first insert creates it with its
            // undo param, and later inserts under the same tag keep that undo param and only
            // replace the redo param with the latest call's values.
            InsertClipCommand insertClipCommand = CommandManager.getInstance().getCommand(tag, InsertClipCommand.class);
            if (insertClipCommand == null) {
                insertClipCommand = new InsertClipCommand(tag
                        , new InsertClipCommand.UndoParam(trackIndex, videoTrack.getIndex() > 0, false));
                CommandManager.getInstance().putCommand(tag, insertClipCommand);
            }
            InsertClipCommand.RedoParam redoParam = new InsertClipCommand.RedoParam(videoClip, trackIndex, inPoint, outPoint);
            insertClipCommand.setRedoParam(redoParam);
        }
        return insertVideoClip;
    }

    /**
     * Track 2 gives "videoTrack2"; getItByTag reverses this.
     */
    public static String getTag(MeicamVideoTrack videoTrack) {
        return TAG + videoTrack.getIndex();
    }

    public static MeicamVideoTrack getItByTag(String tag) {
        // replaceAll strips every "videoTrack", so "videoTrack2" becomes "2"; a remainder that is
        // not an integer makes Integer.parseInt throw NumberFormatException.
        tag = tag.replaceAll(TAG, "");
        MeicamTimeline currentTimeline = EditorEngine.getInstance().getCurrentTimeline();
        MeicamVideoTrack it = currentTimeline.getVideoTrack(Integer.parseInt(tag));
        // If the timeline has no track at that index, a new track is appended and returned
        // instead.
        if (it == null) {
            it = currentTimeline.appendVideoTrack();
        }
        return it;
    }
}
