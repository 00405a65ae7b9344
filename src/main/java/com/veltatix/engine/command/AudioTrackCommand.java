/*
 * Provides static helpers for track-level audio edits on MeicamAudioTrack. Removal and copy also
 * record an operation through CommandUtil so the edit can be reverted. Tracks are named by tags
 * made of "audioTrack" plus the track index, and getItByTag reverses that against the current
 * timeline from EditorEngine. Recording happens only after the track edit returns a clip and only
 * when CommandUtil.needSaveOperate accepts the flags. The command classes call back in with false
 * so that replay records nothing.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamAudioClip;
import com.veltatix.engine.bean.MeicamAudioTrack;
import com.veltatix.engine.bean.MeicamTimeline;

public class AudioTrackCommand {
    /**
     * Prefix of every track tag. Track 3 becomes "audioTrack3".
     */
    private static String TAG = "audioTrack";

    /**
     * Delegates straight to the track. Unlike removeAudioClip and copyClip, it records no
     * operation.
     */
    public static MeicamAudioClip addAudioClip(MeicamAudioTrack audioTrack, String filePath, long inPoint, long trimIn, long trimOut, boolean... needSaveOperate) {
        return audioTrack.addAudioClip(filePath, inPoint, trimIn, trimOut);
    }


    public static MeicamAudioClip removeAudioClip(MeicamAudioTrack audioTrack, int index, boolean keepSpace, boolean... needSaveOperate) {
        MeicamAudioClip recyleAudioClip = audioTrack.removeAudioClip(index, keepSpace);
        if (recyleAudioClip == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(audioTrack);
            String innerTag = tag + recyleAudioClip.getIndex();
            // The first array holds what re-adding the removed clip needs, ending with {false} for
            // the save flag. The second holds this call's index and keepSpace. innerTag joins the
            // track tag and clip index, so "audioTrack1" and clip 4 give "audioTrack14".
            CommandUtil.saveOperate("RemoveAudioClipCommand", new Object[]{recyleAudioClip, recyleAudioClip.getInPoint(), recyleAudioClip.getTrimIn(), recyleAudioClip.getTrimOut(), new boolean[]{false}}, new Object[]{index, keepSpace}, tag, innerTag);
        }
        return recyleAudioClip;
    }


    public static MeicamAudioClip addAudioClip(MeicamAudioTrack audioTrack, MeicamAudioClip audioClip, long inPoint, long trimIn, long trimOut, boolean... needSaveOperate) {
        audioTrack.addAudioClip(audioClip, inPoint, trimIn, trimOut);
        return audioClip;
    }

    public static MeicamAudioClip copyClip(MeicamAudioTrack audioTrack, MeicamAudioClip oldAudioClip, long inPoint, boolean... needSaveOperate) {
        MeicamAudioClip newAudioClip = audioTrack.copyClip(inPoint, oldAudioClip);
        if (newAudioClip == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(audioTrack);
            // The first array holds the new clip's index, true and {false}, shaped like
            // removeAudioClip's arguments. The second holds the source clip and inPoint. The track
            // tag fills both tag slots.
            CommandUtil.saveOperate("CopyAudioClipCommand", new Object[]{newAudioClip.getIndex(), true, new boolean[]{false}}, new Object[]{oldAudioClip, inPoint}, tag, tag);
        }
        return newAudioClip;
    }

    public static boolean splitClip(MeicamAudioTrack audioTrack, int index, long splitPoint, boolean... needSaveOperate) {
        return audioTrack.splitClip(index, splitPoint);
    }

    /**
     * Used by AudioSplitCommand.undo; it delegates to the track's mergeVideoClip.
     */
    static void mergeClip(MeicamAudioTrack audioTrack, int index) {
        audioTrack.mergeVideoClip(index);
    }

    private static String getTag(MeicamAudioTrack audioTrack) {
        return TAG + audioTrack.getIndex();
    }

    public static MeicamAudioTrack getItByTag(String tag) {
        // Removes every occurrence of the prefix and parses the remainder, so "audioTrack2" gives
        // 2. The prefix contains no regex metacharacters.
        int index = Integer.parseInt(tag.replaceAll(TAG, ""));
        MeicamAudioTrack meicamAudioTrack = null;
        MeicamTimeline timeline = EditorEngine.getInstance().getCurrentTimeline();
        meicamAudioTrack = timeline.getAudioTrack(index);
        //轨道为空时，添加空的音频轨
        if (meicamAudioTrack == null) {
            meicamAudioTrack = timeline.appendAudioTrack();
        }
        return meicamAudioTrack;
    }
}
