/*
 * Applies edits to an audio clip and, when the caller's flag asks for it, records each edit
 * through CommandUtil.saveOperate. Each record carries a command class name, the prior values for
 * undo and the new values for redo. A clip is named by a tag built from its track and clip index:
 * getTag builds the tag, and getItByTag parses it back against the current timeline. The command
 * classes replay edits through these same methods with false as the flag. Every undo value array
 * ends in a boolean array holding false, which matches the needSaveOperate field that the commands
 * pass back here on undo.
 */
package com.veltatix.engine.command;

import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamAudioClip;
import com.veltatix.engine.bean.MeicamAudioFx;
import com.veltatix.engine.bean.MeicamAudioTrack;

/**
 * 音频命令集合
 */
public class AudioCommand {
    /**
     * Values of paramType for setParam. Any other value reaches the default case and changes
     * nothing.
     */
    public static final int PARAM_ADD_INDEX = 3;
    public static final int PARAM_AUDIO_TYPE = 1;
    public static final int PARAM_DRAW_TEXT = 2;

    /**
     * Prefix of every clip tag. getItByTag strips it with replaceAll, which reads the prefix as a
     * regular expression.
     */
    private static final String TAG = "audio";

    /**
     * 设置速度
     */
    public static void setSpeed(MeicamAudioClip self, double speed, boolean keepAudioPitch,
                                boolean... needSaveOperate) {
        // The record is made before the change so that getSpeed and isKeepAudioPitch still return
        // the values undo must restore.
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(self);
            CommandUtil.saveOperate("AudioSetSpeedCommand",
                    new Object[]{self.getSpeed(), self.isKeepAudioPitch(), new boolean[]{false}},
                    new Object[]{speed, keepAudioPitch}, tag, tag);
        }
        self.setSpeed(speed, keepAudioPitch);
    }

    /**
     * 更新入出点
     */
    public static void updateInAndOutPoint(MeicamAudioClip self, boolean...needSaveOperate) {
        // Here the clip is updated first, and the record holds only the save flag, with no prior
        // value.
        self.updateInAndOutPoint();
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(self);
            CommandUtil.saveOperate("AudioUpdateInAndOutPointCommand", new Object[]{new boolean[]{false}},
                    new Object[0], tag, tag);
        }
    }

    /**
     * 设置入点
     */
    public static void setTrimIn(MeicamAudioClip self, long trimIn, boolean...needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(self);
            CommandUtil.saveOperate("AudioSetTrimInCommand", new Object[]{self.getTrimIn(), new boolean[]{false}},
                    new Object[]{trimIn}, tag, tag);
        }
        self.setTrimIn(trimIn);
        // 更新位置
        if (!CommandUtil.needSaveOperate(needSaveOperate)) {
            MeicamAudioTrack track = EditorEngine.getInstance().getCurrentTimeline().
                    getAudioTrack(self.getTrackIndex());
            int audioClipSize = track.getClipCount();
            for (int i = self.getIndex(); i < audioClipSize; i++) {
                track.getAudioClip(i).updateInAndOutPoint();
            }
        } else {
            // 更新操作自身
            self.updateInAndOutPoint();
        }
    }

    /**
     * 设置出点
     */
    public static void setTrimOut(MeicamAudioClip self, long trimOut, boolean...needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(self);
            CommandUtil.saveOperate("AudioSetTrimOutCommand",
                    new Object[]{self.getTrimOut(), new boolean[]{false}}, new Object[]{trimOut}, tag, tag);
        }
        self.setTrimOut(trimOut);
        // Same split as setTrimIn: the whole tail of the track is refreshed when not saving, and
        // only this clip when saving.
        if (!CommandUtil.needSaveOperate(needSaveOperate)) {
            MeicamAudioTrack track = EditorEngine.getInstance().getCurrentTimeline().getAudioTrack(self.getTrackIndex());
            int audioClipSize = track.getClipCount();
            for (int i = self.getIndex(); i < audioClipSize; i++) {
                track.getAudioClip(i).updateInAndOutPoint();
            }
        } else {
            // 更新操作自身
            self.updateInAndOutPoint();
        }
    }

    /**
     * 设置渐现时长
     */
    public static void setFadeInDuration(MeicamAudioClip self, long fadeIn, boolean...needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(self);
            CommandUtil.saveOperate("AudioSetFadeInCommand",
                    new Object[]{self.getFadeInDuration(), new boolean[]{false}}, new Object[]{fadeIn}, tag, tag);
        }
        self.setFadeInDuration(fadeIn);
    }

    /**
     * 设置渐隐时长
     */
    public static void setFadeOutDuration(MeicamAudioClip self, long fadeOut, boolean...needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(self);
            CommandUtil.saveOperate("AudioSetFadeOutCommand",
                    new Object[]{self.getFadeOutDuration(), new boolean[]{false}}, new Object[]{fadeOut}, tag, tag);
        }
        self.setFadeOutDuration(fadeOut);
    }

    /**
     * 设置音量
     */
    public static void setVolume(MeicamAudioClip self, float volume, boolean...needSaveOperate) {
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(self);
            CommandUtil.saveOperate("AudioSetVolumeCommand", new Object[]{self.getVolume(), new boolean[]{false}},
                    new Object[]{volume}, tag, tag);
        }
        self.setVolume(volume);
    }

    /**
     * 设置音频的参数
     */
    public static void setParam(MeicamAudioClip self, int paramType, Object param, boolean...needSaveOperate) {
        // Stays null for an unknown paramType, and that null is then recorded as the undo value.
        Object lastValue = null;
        try {
            switch (paramType) {
                case PARAM_ADD_INDEX :
                    lastValue = self.getAddIndex();
                    // The value must be an Integer here and a String for the draw text. A wrong
                    // type throws ClassCastException after lastValue was already read, and the
                    // catch logs it.
                    self.setAddIndex((int)param);
                    break;
                case PARAM_AUDIO_TYPE :
                    lastValue = self.getAudioType();
                    self.setAudioType((int)param);
                    break;
                case PARAM_DRAW_TEXT :
                    lastValue = self.getDrawText();
                    self.setDrawText((String)param);
                    break;
                default :
                    break;
            }
        } catch (Exception e) {
            // 非法参数
            LogUtils.e(e);
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            // The extra tag is the clip tag plus the param type, so edits of different params of
            // one clip are kept apart.
            String tag = getTag(self);
            CommandUtil.saveOperate("AudioSetParamCommand", new Object[]{paramType, lastValue, new boolean[]{false}},
                    new Object[]{paramType, param}, tag, tag + paramType);
        }
    }

    /**
     * 给音频添加滤镜
     */
    public static MeicamAudioFx appendAudioFx(MeicamAudioClip self, String templatePackageName, boolean...needSaveOperate) {
        // A null result means nothing was appended, so nothing is recorded and null is returned.
        MeicamAudioFx meicamAudioFx = self.appendAudioFx(templatePackageName);
        if (meicamAudioFx == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(self);
            // The extra tag joins the clip tag and the filter id, such as "audio0|2" plus the id,
            // so records for different filters on one clip stay apart.
            String extraTag = tag + templatePackageName;
            // Undo and redo carry the same id, since undoing an append means removing that same
            // id.
            CommandUtil.saveOperate("AudioAppendAudioFxCommand",
                    new Object[]{templatePackageName, new boolean[]{false}},
                    new Object[]{templatePackageName}, tag, extraTag);
        }
        return meicamAudioFx;
    }

    /**
     * 移除音频的滤镜
     */
    public static MeicamAudioFx removeAudioFx(MeicamAudioClip self, String templatePackageName, boolean...needSaveOperate) {
        // Mirrors appendAudioFx: a failed removal returns null without a record, and undoing a
        // recorded removal appends the id back.
        MeicamAudioFx meicamAudioFx = self.removeAudioFx(templatePackageName);
        if (meicamAudioFx == null) {
            return null;
        }
        if (CommandUtil.needSaveOperate(needSaveOperate)) {
            String tag = getTag(self);
            String extraTag = tag + templatePackageName;
            CommandUtil.saveOperate("AudioRemoveAudioFxCommand",
                    new Object[]{templatePackageName, new boolean[]{false}},
                    new Object[]{templatePackageName}, tag, extraTag);
        }
        return meicamAudioFx;
    }

    public static String getTag(MeicamAudioClip self) {
        // For track 2, clip 5 this gives "audio2|5". The tag names a position, so it points
        // elsewhere once clips shift.
        return TAG + self.getTrackIndex() + "|" + self.getIndex();
    }

    public static MeicamAudioClip getItByTag(String tag) {
        // Trace of "audio2|5": stripping the prefix gives "2|5", and splitting on the escaped bar
        // gives "2" and "5". A tag with no bar or with non-numeric parts throws here, and nothing
        // in this method catches it.
        String[] params = tag.replaceAll(TAG, "").split("\\|");
        int trackIndex = Integer.parseInt(params[0]);
        int clipIndex = Integer.parseInt(params[1]);
        MeicamAudioTrack audioTrack = EditorEngine.getInstance().getCurrentTimeline().getAudioTrack(trackIndex);
        // A missing track gives null, which the command classes treat as nothing to do.
        if (audioTrack != null) {
            return audioTrack.getAudioClip(clipIndex);
        }
        return null;
    }
}
